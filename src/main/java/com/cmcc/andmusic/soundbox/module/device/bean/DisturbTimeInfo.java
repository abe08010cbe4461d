/*
 * Holds one do-not-disturb period's start, end and on/off flag as a LitePal row. The times stay
 * text and are not parsed here, and mDid has no getter or setter in this class.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import org.litepal.crud.DataSupport;

/**
 * A speaker's do-not-disturb period as the server sends it ("22:00" style times, isOnOff 1 on)
 * and as it is kept locally for the speaker mDid.
 */
public class DisturbTimeInfo extends DataSupport {

    private String mDid;
    private String startTime;
    private String endTime;
    /**
     * isOnOff is an int flag; values other than the on value are not checked or mapped here.
     */
    private int isOnOff;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsOnOff() {
        return isOnOff;
    }

    public void setIsOnOff(int isOnOff) {
        this.isOnOff = isOnOff;
    }
}
