package com.cmcc.andmusic.soundbox.module.books.bean;

import java.io.Serializable;

/**
 * An audiobook as it is sent to a speaker channel or pushed for playback.
 */
public class ContentInfo implements Serializable {

    private String contentId;
    private String contentName;
    private String contentPicUrl;
    private String readerName;
    private String author;
    private String chapterCount;
    private String shortRecommend;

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

    public String getChapterCount() {
        return chapterCount;
    }

    public String getShortRecommend() {
        return shortRecommend;
    }
}
