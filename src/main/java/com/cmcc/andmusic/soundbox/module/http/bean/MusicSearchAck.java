package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Song search reply; only its singer rows are named by the search screens, which count them.
 */
public class MusicSearchAck {

    /**
     * A singer row of a song search.
     */
    public static class SingerListBean {
    }
}
