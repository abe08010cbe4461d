/*
 * A reply that holds a sheet's song list and count on top of the resCode and resMsg inherited from
 * Result. The list stays null until setMusicInfos is called.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The songs of one sheet plus the sheet's song count, which is set separately from the list size.
 */
public class QuerySheetMusicInfo extends Result implements Serializable {

    private ArrayList<MusicInfo> musicInfos;

    private int count;

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
