/*
 * A request body holding just the song id, which is set once in the constructor.
 */
package com.ralreno.migurun.bean;

/**
 * Request for one song by its id; the field name is the JSON key.
 */
public class QueryIDMusicRequestInfo {

    private String musicId;

    public QueryIDMusicRequestInfo(String musicId) {
        this.musicId = musicId;
    }
}
