/*
 * Describes one played sheet and is stored by LitePal as a database row because it extends
 * DataSupport. sheetPlayInfo2JSONObject turns the fields into a JSONObject whose numbers are
 * written as strings.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.text.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class SheetPlayInfo extends DataSupport {

    /**
     * unique = true puts a unique constraint on this column, so the table holds at most one row
     * per sheetId.
     */
    @Column(unique = true)
    private String sheetId;    //清单id
    private String sheetName;    //此id下的歌单名称
    private String sheetPic;    // 歌单的图片
    private String playMark;    // 歌单的播放标志
    private String author; //歌单作者

    private int unitNum; //歌单中的单元数，即歌单中有多少首歌
    private int type; //清单类型
    private int source;
    /**
     * Stored with the row but left out of the JSON built below.
     */
    private int logId; //记录该条纪录的id

    private String playTime; //记录播放时间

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

    public String getPlayMark() {
        return playMark;
    }

    public void setPlayMark(String playMark) {
        this.playMark = playMark;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        return "SheetPlayInfo{" +
                "sheetId='" + sheetId + '\'' +
                ", sheetName='" + sheetName + '\'' +
                ", sheetPic='" + sheetPic + '\'' +
                ", playMark='" + playMark + '\'' +
                ", author='" + author + '\'' +
                ", unitNum=" + unitNum +
                ", type=" + type +
                ", source=" + source +
                ", logId=" + logId +
                ", playTime='" + playTime + '\'' +
                '}';
    }

    /**
     * Builds a JSONObject from the fields, writing numbers as strings and never including logId or
     * playTime. With org.json, put with a null value removes the key, so a null sheetId,
     * sheetName, sheetPic or playMark leaves that key out.
     */
    public JSONObject sheetPlayInfo2JSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sheetId", getSheetId());
            jsonObject.put("sheetName", getSheetName());
            jsonObject.put("sheetPic", getSheetPic());
            jsonObject.put("playMark", getPlayMark());
            // author is added only when StringUtil.isEmpty reports that it has content.
            if (!StringUtil.isEmpty(getAuthor())) {
                jsonObject.put("author", getAuthor());
            }
            // A count of zero or less is left out; a count of 12 is written as the string "12".
            if (getUnitNum() > 0) {
                jsonObject.put("unitNum", getUnitNum() + "");
            }
            // type and source are always written, even when zero; type 0 becomes "0".
            jsonObject.put("type", getType() + "");
            jsonObject.put("source", getSource() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
