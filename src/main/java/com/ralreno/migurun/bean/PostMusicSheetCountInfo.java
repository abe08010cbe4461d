/*
 * A request body with no getters or setters; the constructor is the only place the sheet id, song
 * id and count are set.
 */
package com.ralreno.migurun.bean;

/**
 * Counts a play of a song in a sheet; the field names are the JSON keys.
 */
public class PostMusicSheetCountInfo {

    private String musicSheetId;

    private String musicId;

    private int count;

    public PostMusicSheetCountInfo(String musicSheetId, String musicId, int count) {
        this.musicSheetId = musicSheetId;
        this.musicId = musicId;
        this.count = count;
    }
}
