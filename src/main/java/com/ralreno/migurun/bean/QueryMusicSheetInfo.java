/*
 * Carries a list of MusicSheetInfo and an int count alongside Result's code and message. count is
 * set separately from the list, so nothing here keeps it equal to the list's size.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryMusicSheetInfo extends Result implements Serializable {

    private ArrayList<MusicSheetInfo> musicSheetInfos;

    private int count;

    public QueryMusicSheetInfo() {
    }

    public QueryMusicSheetInfo(ArrayList<MusicSheetInfo> musicSheetInfos, int count) {
        this.musicSheetInfos = musicSheetInfos;
        this.count = count;
    }


    public void setMusicSheetInfos(ArrayList<MusicSheetInfo> musicSheetInfos) {
        this.musicSheetInfos = musicSheetInfos;
    }

    public ArrayList<MusicSheetInfo> getMusicSheetInfos() {
        return musicSheetInfos;
    }

    @Override
    public String toString() {
        // resCode and resMsg from Result are appended after the closing brace, following the list
        // and count.
        return "QueryMusicSheetInfo{" +
                "musicSheetInfos='" + musicSheetInfos + '\'' +
                "count='" + count + '\'' +
                '}' + "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'';
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
