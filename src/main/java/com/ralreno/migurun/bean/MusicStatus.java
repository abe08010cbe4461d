/*
 * Holds play state for one track: an id, start and end markers and a play length, all strings.
 * fromCursor builds one from the current row of a database cursor; toString prints the four fields
 * but not Result's code or message.
 */
package com.ralreno.migurun.bean;

import android.database.Cursor;

import java.io.Serializable;

public class MusicStatus extends Result implements Serializable {

    private String musicId;

    private String isStart;

    private String isEnd;

    private String playLength;

    public static MusicStatus fromCursor(Cursor c) {
        // Columns are read from index 1 upward, so musicId, isStart, isEnd and playLength come
        // from indexes 1, 2, 3 and 4 and column 0 is skipped. The cursor must already sit on a
        // row, and a query with a different column order fills the wrong fields.
        int n = 1;
        MusicStatus ms = new MusicStatus();
        ms.setMusicId(c.getString(n++));
        ms.setIsStart(c.getString(n++));
        ms.setIsEnd(c.getString(n++));
        ms.setPlayLength(c.getString(n++));
        return ms;
    }

    public MusicStatus(){

    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getIsStart() {
        return isStart;
    }

    public void setIsStart(String isStart) {
        this.isStart = isStart;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public String getPlayLength() {
        return playLength;
    }

    public void setPlayLength(String playLength) {
        this.playLength = playLength;
    }

    @Override
    public String toString() {
        return "MusicStatus{" +
                "musicId='" + musicId + '\'' +
                ", isStart='" + isStart + '\'' +
                ", isEnd='" + isEnd + '\'' +
                ", playLength='" + playLength + '\'' +
                '}';
    }
}
