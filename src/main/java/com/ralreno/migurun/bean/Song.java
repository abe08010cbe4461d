/*
 * Six-string description of a playable song: name, singer, duration, URL, icon URL and BPM. It has
 * no no-argument constructor and does not extend Result, so it carries no response code or
 * message.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;

public class Song implements Serializable {
    private String songName;
    private String singer;
    private String songDuration;
    private String songURL;
    private String songIconURL;
    private String songBPM;

    /**
     * All six values are strings stored as given, duration and BPM included, so callers must parse
     * those themselves; since every parameter is a String, passing two in the wrong order compiles
     * without warning.
     */
    public Song(String songName, String singer, String songDuration, String songURL, String songIconURL, String songBPM) {
        this.songName = songName;
        this.singer = singer;
        this.songDuration = songDuration;
        this.songURL = songURL;
        this.songIconURL = songIconURL;
        this.songBPM = songBPM;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(String songDuration) {
        this.songDuration = songDuration;
    }

    public String getSongURL() {
        return songURL;
    }

    public void setSongURL(String songURL) {
        this.songURL = songURL;
    }

    public String getSongIconURL() {
        return songIconURL;
    }

    public void setSongIconURL(String songIconURL) {
        this.songIconURL = songIconURL;
    }

    public String getSongBPM() {
        return songBPM;
    }

    public void setSongBPM(String songBPM) {
        this.songBPM = songBPM;
    }
}
