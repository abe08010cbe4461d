/*
 * A song sheet record that LitePal can store and that can be passed along as Serializable, holding
 * id, name, picture, description, tag, song count, and integer type and source codes.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Sheet extends DataSupport implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized sheets readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 850244516747720590L;
    private String sheetId;
    private String sheetName;
    private String sheetPic;
    /**
     * A stored count kept apart from any song list; nothing in this class updates it when songs
     * change.
     */
    private int musicCount;
    /**
     * sheetType and sheetSource are plain ints; no values for them are defined or checked in this
     * class.
     */
    private int sheetType;
    private int sheetSource;
    private String sheetDesc;//简介
    private String sheetTag;

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getSheetPic() {
        return sheetPic;
    }

    public void setSheetPic(String sheetPic) {
        this.sheetPic = sheetPic;
    }

    public int getSheetType() {
        return sheetType;
    }

    public void setSheetType(int sheetType) {
        this.sheetType = sheetType;
    }

    public int getSheetSource() {
        return sheetSource;
    }

    public void setSheetSource(int sheetSource) {
        this.sheetSource = sheetSource;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public String getSheetDesc() {
        return sheetDesc;
    }

    public void setSheetDesc(String sheetDesc) {
        this.sheetDesc = sheetDesc;
    }

    public String getSheetTag() {
        return sheetTag;
    }

    public void setSheetTag(String sheetTag) {
        this.sheetTag = sheetTag;
    }

    @Override
    public String toString() {
        // The text leaves out sheetDesc and sheetTag, so neither appears in logged output.
        return "Sheet{" +
                "sheetId='" + sheetId + '\'' +
                ", sheetName='" + sheetName + '\'' +
                ", sheetPic='" + sheetPic + '\'' +
                ", musicCount=" + musicCount +
                ", sheetType=" + sheetType +
                ", sheetSource=" + sheetSource +
                '}';
    }
}
