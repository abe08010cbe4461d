/*
 * Serializable value object for a music-sheet channel: name, picture, type, id, source, update
 * time, channel number and track count, with plain getters and setters and no validation. Int
 * fields read as 0 when never set, and String fields read as null.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import java.io.Serializable;

public class Channel implements Serializable {
    /**
     * 乐单名称
     */
    private String sheetName;
    /**
     * 乐单图片
     */
    private String sheetPic;
    /**
     * 乐单类型
     */
    private String sheetType;

    /**
     * 专辑ID
     */
    private String sheetId;
    /**
     * 源类型
     */
    private int sheetSource;
    /**
     * 时间
     */

    private String updateTime;
    /**
     * 通道编号
     */
    private int channelCode;
    /**
     * 歌单音乐数量
     */
    private int musicCount;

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

    public String getSheetType() {
        return sheetType;
    }

    public void setSheetType(String sheetType) {
        this.sheetType = sheetType;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public int getSheetSource() {
        return sheetSource;
    }

    public void setSheetSource(int sheetSource) {
        this.sheetSource = sheetSource;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(int channelCode) {
        this.channelCode = channelCode;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * compatible. Changing fields without care can break reading older serialized data.
     */
    private static final long serialVersionUID = 4586371306218237028L;

    @Override
    public String toString() {
        // Lists every field for logging; String values are single-quoted, so a null shows as
        // 'null'.
        return "Channel{" +
                "sheetName='" + sheetName + '\'' +
                ", sheetPic='" + sheetPic + '\'' +
                ", sheetType='" + sheetType + '\'' +
                ", sheetId='" + sheetId + '\'' +
                ", sheetSource=" + sheetSource +
                ", updateTime='" + updateTime + '\'' +
                ", channelCode=" + channelCode +
                ", musicCount=" + musicCount +
                '}';
    }
}
