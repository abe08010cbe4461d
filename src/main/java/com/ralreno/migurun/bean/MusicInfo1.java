/*
 * Carries the same nine string fields as MusicInfo, plus Result's response code and message, but
 * its full constructor also takes listenUrl, placed fifth between picUrl and lrcUrl. A caller
 * moving between the two constructors must shift its arguments to match. QueryIDMusic holds this
 * type rather than MusicInfo.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;

public class MusicInfo1 extends Result implements Serializable {

    private String musicId;

    private String musicName;

    private String singerName;

    private String picUrl;

    /**
     * listenUrl sits between picUrl and lrcUrl, matching the constructor's parameter order.
     */
    private String listenUrl;

    private String lrcUrl;

    private String bmp;

    /**
     * Like isCpAuth, this flag is a string, so callers compare text rather than booleans.
     */
    private String isCollection;

    private String isCpAuth;

    public MusicInfo1(){

    }

    /**
     * All nine fields are set in parameter order with no checks, so nulls pass straight through;
     * since every parameter is a String, swapping two compiles silently.
     */
    public MusicInfo1(String musicId, String musicName, String singerName, String picUrl, String listenUrl, String lrcUrl,String bmp, String isCollection, String isCpAuth) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.singerName = singerName;
        this.picUrl = picUrl;
        this.listenUrl = listenUrl;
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

    public String getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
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
        // Prints resCode and resMsg from Result first, then every field of this class in single
        // quotes, with a null shown as 'null'.
        return "MusicInfo{" +
                "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", listenUrl='" + listenUrl + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", bmp='" + bmp + '\'' +
                ", isCpAuth='" + isCpAuth + '\'' +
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
}
