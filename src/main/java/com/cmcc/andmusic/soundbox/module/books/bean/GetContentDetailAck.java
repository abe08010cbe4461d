/*
 * Adds the play mark and chapter list of one audiobook to the BookInfo fields. The chapter list
 * alone has a setter, so a caller can replace the chapters while every other field keeps its
 * parsed value.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of an audiobook: its content fields, the long description, the play mark
 * ("chapterId|..." of the last played chapter) and its chapters.
 */
public class GetContentDetailAck extends BookInfo implements Serializable {

    private String playMark;
    private List<ChapterInfo> chapterList;

    public String getPlayMark() {
        return playMark;
    }

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterInfo> chapterList) {
        this.chapterList = chapterList;
    }
}
