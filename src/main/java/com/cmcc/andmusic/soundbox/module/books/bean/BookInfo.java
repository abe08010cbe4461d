/*
 * A bean for one book with eight String fields and their getters and setters. Extending
 * DataSupport lets LitePal store each field as a column of the cached row, and Serializable lets
 * the bean travel in an Intent or Bundle.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * An audiobook as listed (my books, search results); kept in LitePal as the cache of my books.
 */
public class BookInfo extends DataSupport implements Serializable {

    /**
     * Every field is a String and starts null until its setter runs.
     */
    private String contentId;
    private String contentName;
    private String contentPicUrl;
    private String readerName;
    private String author;
    /**
     * chapterCount is a String, so it must be parsed before any arithmetic, and it may not be
     * numeric.
     */
    private String chapterCount;
    private String shortRecommend;
    private String longRecommend;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentPicUrl() {
        return contentPicUrl;
    }

    public void setContentPicUrl(String contentPicUrl) {
        this.contentPicUrl = contentPicUrl;
    }

    public String getReaderName() {
        return readerName;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(String chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getShortRecommend() {
        return shortRecommend;
    }

    public void setShortRecommend(String shortRecommend) {
        this.shortRecommend = shortRecommend;
    }

    public String getLongRecommend() {
        return longRecommend;
    }

    public void setLongRecommend(String longRecommend) {
        this.longRecommend = longRecommend;
    }
}
