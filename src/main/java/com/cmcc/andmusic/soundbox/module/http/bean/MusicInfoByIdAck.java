/*
 * Carries nine string fields for one song: names, size, four link fields, lyrics and picture, with
 * plain accessors and a toString that prints every field. It implements Serializable without
 * declaring serialVersionUID, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value and stops instances serialized before the change from being
 * read back.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import java.io.Serializable;

/**
 * Description: 通过歌曲ID获取歌曲链接的返回bean对象
 */

public class MusicInfoByIdAck implements Serializable{

    private String songname;
    private String singername;
    /**
     * Stored as text; nothing in this class parses it as a number, so callers that need a numeric
     * size must convert it themselves.
     */
    private String filesize;
    /**
     * The four link fields are independent; this class sets no order of preference among them, and
     * any of them stays null until set.
     */
    private String durl;
    private String durl2;
    private String durl3;
    private String durl4;
    private String lrc;
    private String picurl;

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSingername() {
        return singername;
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getDurl() {
        return durl;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public String getDurl2() {
        return durl2;
    }

    public void setDurl2(String durl2) {
        this.durl2 = durl2;
    }

    public String getDurl3() {
        return durl3;
    }

    public void setDurl3(String durl3) {
        this.durl3 = durl3;
    }

    public String getDurl4() {
        return durl4;
    }

    public void setDurl4(String durl4) {
        this.durl4 = durl4;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * Null fields appear as the word null inside quotes, for example durl='null'.
     */
    @Override
    public String toString() {
        return "MusicInfoByIdAck{" +
                "songname='" + songname + '\'' +
                ", singername='" + singername + '\'' +
                ", filesize='" + filesize + '\'' +
                ", durl='" + durl + '\'' +
                ", durl2='" + durl2 + '\'' +
                ", durl3='" + durl3 + '\'' +
                ", durl4='" + durl4 + '\'' +
                ", lrc='" + lrc + '\'' +
                ", picurl='" + picurl + '\'' +
                '}';
    }
}
