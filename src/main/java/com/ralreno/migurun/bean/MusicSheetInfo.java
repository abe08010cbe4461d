/*
 * Describes one music sheet: its id, a type id, title, description, two image URLs, and four more
 * values named as counts and a BPM range, all kept as strings. It extends Result, but toString
 * prints only this class's own fields, not the response code or message. QueryMusicSheetInfo and
 * SheetList hold lists of it.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;

public class MusicSheetInfo extends Result implements Serializable {

    private String musicSheetId;

    private String typeId;

    private String title;

    private String description;

    private String imgUrl;

    private String smallImgUrl;

    /**
     * auditionCount, minBpm, maxBpm and musicCount are strings, so any numeric use needs parsing
     * by the caller and must cope with null, which the no-argument constructor leaves in every
     * field.
     */
    private String auditionCount;

    /**
     * minBpm and maxBpm are stored independently; nothing here checks that minBpm is not above
     * maxBpm.
     */
    private String minBpm;

    private String maxBpm;

    private String isCollection;

    private String musicCount;

    public MusicSheetInfo(){

    }

    /**
     * smallImgUrl has no argument; it stays null until its setter is called.
     */
    public MusicSheetInfo(String musicSheetId, String typeId, String title, String description, String imgUrl, String auditionCount, String minBpm, String maxBpm, String isCollection, String musicCount) {
        // Arguments come in the order id, typeId, title, description, imgUrl, auditionCount,
        // minBpm, maxBpm, isCollection, musicCount; all are strings, so swapping two compiles
        // without warning.
        this.musicSheetId = musicSheetId;
        this.typeId = typeId;
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.auditionCount = auditionCount;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
        this.isCollection = isCollection;
        this.musicCount = musicCount;
    }

    public String getMusicSheetId() {
        return musicSheetId;
    }

    public void setMusicSheetId(String musicSheetId) {
        this.musicSheetId = musicSheetId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    @Override
    public String toString() {
        // Each field prints in single quotes, with isCollection placed between minBpm and maxBpm
        // rather than in declaration order; resCode and resMsg from Result are not included.
        return "MusicSheetInfo{" +
                "musicSheetId='" + musicSheetId + '\'' +
                ", typeId='" + typeId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", smallImgUrl='" + smallImgUrl + '\'' +
                ", auditionCount='" + auditionCount + '\'' +
                ", minBpm='" + minBpm + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", maxBpm='" + maxBpm + '\'' +
                ", musicCount='" + musicCount + '\'' +
                '}';
    }

    public String getAuditionCount() {
        return auditionCount;
    }

    public void setAuditionCount(String auditionCount) {
        this.auditionCount = auditionCount;
    }

    public String getMinBpm() {
        return minBpm;
    }

    public void setMinBpm(String minBpm) {
        this.minBpm = minBpm;
    }

    public String getMaxBpm() {
        return maxBpm;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }
}
