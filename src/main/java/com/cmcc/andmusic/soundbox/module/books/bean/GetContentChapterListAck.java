/*
 * Carries a reply's chapter page; the list stays null when the reply holds none.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import java.util.List;

/**
 * One page of an audiobook's chapters.
 */
public class GetContentChapterListAck {

    private List<ChapterInfo> chapterList;

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }
}
