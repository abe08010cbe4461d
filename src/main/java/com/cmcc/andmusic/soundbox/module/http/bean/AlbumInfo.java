/*
 * Describes one album: name, cover picture, item count, id, sheet source and album type. It
 * implements Serializable so it can be written with Java serialization, and its constructors let
 * callers fill it from sheet data.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import java.io.Serializable;

public class AlbumInfo implements Serializable {
    /**
     * Fixed version id. Keeping it unchanged lets previously serialized instances still be read
     * after fields are added.
     */
    private static final long serialVersionUID = 3137547949982617825L;
    private String albumName;
    private String albumPic;
    private int sum;
    private String albumId;
    private int sheetSource;
    private int albumType;

    public AlbumInfo() {
    }

    /**
     * Maps sheet-style arguments onto album fields, sheetName to albumName and pic to albumPic.
     * albumType stays at its default of 0.
     */
    public AlbumInfo(String albumId, String sheetName, String pic, int sum, int sheetSource) {
        this.albumId = albumId;
        this.albumName = sheetName;
        this.albumPic = pic;
        this.sum = sum;
        this.sheetSource = sheetSource;
    }

    /**
     * Uses the same mapping as the five-argument constructor and also sets albumType explicitly.
     */
    public AlbumInfo(String albumId, String sheetName, String pic, int sum, int sheetSource, int albumType) {
        this.albumId = albumId;
        this.albumName = sheetName;
        this.albumPic = pic;
        this.sum = sum;
        this.sheetSource = sheetSource;
        this.albumType = albumType;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getSheetSource() {
        return sheetSource;
    }

    public void setSheetSource(int sheetSource) {
        this.sheetSource = sheetSource;
    }

    /**
     * Lists name, picture, sum, id and type. sheetSource does not appear in the text.
     */
    @Override
    public String toString() {
        return "AlbumInfo{" +
                "albumName='" + albumName + '\'' +
                ", albumPic='" + albumPic + '\'' +
                ", sum=" + sum +
                ", albumId=" + albumId +
                ", albumType=" + albumType +
                '}';
    }
}
