/*
 * Holds a list of MusicInfo and a count alongside Result's code and message. Unlike
 * QueryMusicSheetInfo and SheetList, count here is a String, and the constructor takes it before
 * the list; the two are set independently, so count is not derived from the list size.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchMusic extends Result implements Serializable {

    private String count;

    private ArrayList<MusicInfo> musicInfos;

    public SearchMusic(){

    }

    public SearchMusic(String count, ArrayList<MusicInfo> musicInfos) {
        this.count = count;
        this.musicInfos = musicInfos;
    }

    @Override
    public String toString() {
        return "RecommendMusic{" +
                "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", count='" + count + '\'' +
                ", musicInfos='" + musicInfos + '\'' +
                '}';
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
