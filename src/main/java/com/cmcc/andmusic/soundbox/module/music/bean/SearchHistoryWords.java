/*
 * A read-only pair of a search word and its seq number, both exposed only through getters.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

/**
 * One entry of the server's search log: the searched word and its log id.
 */
public class SearchHistoryWords {

    private int seq;

    private String searchWord;

    public int getSeq() {
        return seq;
    }

    public String getSearchWord() {
        return searchWord;
    }
}
