/*
 * Extends LitePal's DataSupport, so each instance can be saved as a row of a local table with the
 * word, seq and hotWordType. The setters do no checking, and hotWordType stays 0 unless it is set.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

import org.litepal.crud.DataSupport;

/**
 * A word to search for: a row of the local search history (seq is the server's log id), or a tapped
 * hot word posted on the EventBus with its HotWords.HotWordType.
 */
public class SearchWords extends DataSupport {

    private String searchWord;

    private int seq;

    private int hotWordType;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getHotWordType() {
        return hotWordType;
    }

    public void setHotWordType(int hotWordType) {
        this.hotWordType = hotWordType;
    }
}
