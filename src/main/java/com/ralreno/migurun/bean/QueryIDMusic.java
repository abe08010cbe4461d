/*
 * Wraps a single MusicInfo1 with Result's response code and message; toString prints only the
 * nested track, whose own toString supplies its fields.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;

public class QueryIDMusic extends Result implements Serializable {

    private MusicInfo1 musicInfo;

    public QueryIDMusic() {
    }

    public QueryIDMusic(MusicInfo1 musicInfo) {
        this.musicInfo = musicInfo;
    }

    public MusicInfo1 getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo1 musicInfo) {
        this.musicInfo = musicInfo;
    }


    @Override
    public String toString() {
        return "QueryIDMusic{" +
                "musicInfo='" + musicInfo + '\'' +
                '}';
    }
}
