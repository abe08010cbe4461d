/*
 * Plain record of one activity entry: a time string, user and song ids, several integer codes and
 * two double readings. Every field is public and also has a getter and setter, so callers may read
 * or write it either way; toString prints every field except _id.
 */
package com.ralreno.migurun.bean;

public class ActData {

    /**
     * _id is set by neither constructor, so it stays 0 until assigned directly; it has no getter
     * or setter.
     */
    public int _id;
    public String actTime;
    public String userId;
    public String songId;
    public int localList;
    public int sportType;
    public double speed;
    public double freq;
    public int powerStatus;
    public int actType;


    public ActData() {
    }

    /**
     * Fills every field except _id, in parameter order; values are stored as given with no checks,
     * so null strings and any numbers are accepted.
     */
    public ActData(String actTime, String userId, String songId, int localList,
                   int sportType, double speed, double freq, int powerStatus, int actType) {
        this.actTime = actTime;
        this.userId = userId;
        this.songId = songId;
        this.localList = localList;
        this.sportType = sportType;
        this.speed = speed;
        this.freq = freq;
        this.powerStatus = powerStatus;
        this.actType = actType;
    }

    public String getActTime() {
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public int getLocalList() {
        return localList;
    }

    public void setLocalList(int localList) {
        this.localList = localList;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getFreq() {
        return freq;
    }

    public void setFreq(double freq) {
        this.freq = freq;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, numbers included, so a speed of 3.5 prints as
        // speed='3.5'; _id is left out.
        return "ActData{" +
                ", actTime='" + actTime + '\'' +
                ", userId='" + userId + '\'' +
                ", songId='" + songId + '\'' +
                ", localList='" + localList + '\'' +
                ", sportType='" + sportType + '\'' +
                ", speed='" + speed + '\'' +
                ", freq='" + freq + '\'' +
                ", powerStatus='" + powerStatus + '\'' +
                ", actType='" + actType + '\'' +
                '}';
    }
}
