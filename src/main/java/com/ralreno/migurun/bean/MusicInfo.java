/*
 * Describes one track: ids, names, image, lyric and listen URLs, and two flags, all held as
 * strings. It extends Result, so one object carries the response code and message alongside the
 * track fields, and toString prints both groups. Values are stored as given; no field is parsed or
 * checked.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;

public class MusicInfo extends Result implements Serializable {

    private String musicId;

    private String musicName;

    private String singerName;

    private String picUrl;

    private String lrcUrl;

    private String bmp;

    /**
     * isCollection and isCpAuth are strings, not booleans, so whatever text was stored is kept as
     * is and callers must compare strings.
     */
    private String isCollection;

    private String isCpAuth;

    private String listenUrl;

    public MusicInfo(){

    }

    /**
     * Sets eight of the nine fields; listenUrl has no parameter and stays null until setListenUrl
     * is called.
     */
    public MusicInfo(String musicId, String musicName, String singerName, String picUrl, String lrcUrl, String bmp, String isCollection, String isCpAuth) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.singerName = singerName;
        this.picUrl = picUrl;
        this.lrcUrl = lrcUrl;
        this.bmp = bmp;
        this.isCollection = isCollection;
        this.isCpAuth = isCpAuth;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    @Override
    public String toString() {
        // resCode and resMsg are inherited from Result; every field of this class is printed, each
        // in single quotes, so a null shows as 'null'.
        return "MusicInfo{" +
                "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", bmp='" + bmp + '\'' +
                ", isCpAuth='" + isCpAuth + '\'' +
                ", listenUrl='" + listenUrl + '\'' +
                '}';
    }

    public String getBmp() {
        return bmp;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public String getIsCpAuth() {
        return isCpAuth;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }
}
