package com.cmcc.andmusic.soundbox.module.books.bean;

import java.io.Serializable;

/**
 * The type Chapter info.
 */
@SuppressWarnings("All")
public class ChapterInfo implements Serializable {

    /**
     * The Long recommend.描述内容明细
     */
    private String longRecommend;
    /**
     * The Chapter name.节目名称
     */
    private String chapterName;
    /**
     * The Chapter ranking.集排行
     */
    private String chapterRanking;
    /**
     * The Content id.节目id
     */
    private String contentId;
    /**
     * The Chapter pic url.
     */
    private String chapterPicUrl;
    /**
     * The Next chapter id.下一频道id
     */
    private String nextChapterId;
    /**
     * The Chapter id.频道id
     */
    private String chapterId;

    /**
     * The Chapter url.
     */
    private String chapterUrl;

    /**
     * The Prev chapter id.上一频道id
     */
    private String prevChapterId;
    /**
     * The Content name.节目名称
     */
    private String contentName;
    /**
     * The Content pic url.
     */
    private String contentPicUrl;

    /**
     * Gets chapter url.
     *
     * @return the chapter url
     */
    public String getChapterUrl() {
        // Every field in this bean is a plain string and may be null when the response omits it.
        return chapterUrl;
    }

    /**
     * Sets chapter url.
     *
     * @param chapterUrl the chapter url
     */
    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    /**
     * Gets content pic url.
     *
     * @return the content pic url
     */
    public String getContentPicUrl() {
        return contentPicUrl;
    }

    /**
     * Sets content pic url.
     *
     * @param contentPicUrl the content pic url
     */
    public void setContentPicUrl(String contentPicUrl) {
        this.contentPicUrl = contentPicUrl;
    }

    /**
     * Gets chapter id.
     *
     * @return the chapter id
     */
    public String getChapterId() {
        // Identifies this chapter; the previous and next ids link neighbouring chapters by the
        // same kind of id.
        return chapterId;
    }

    /**
     * Sets chapter id.
     *
     * @param chapterId the chapter id
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Gets prev chapter id.
     *
     * @return the prev chapter id
     */
    public String getPrevChapterId() {
        // Presumably empty or null at the first chapter, so check before using it to move
        // backwards.
        return prevChapterId;
    }

    /**
     * Sets prev chapter id.
     *
     * @param prevChapterId the prev chapter id
     */
    public void setPrevChapterId(String prevChapterId) {
        this.prevChapterId = prevChapterId;
    }

    /**
     * Gets long recommend.
     *
     * @return the long recommend
     */
    public String getLongRecommend() {
        return longRecommend;
    }

    /**
     * Sets long recommend.
     *
     * @param longRecommend the long recommend
     */
    public void setLongRecommend(String longRecommend) {
        this.longRecommend = longRecommend;
    }

    /**
     * Gets chapter name.
     *
     * @return the chapter name
     */
    public String getChapterName() {
        return chapterName;
    }

    /**
     * Sets chapter name.
     *
     * @param chapterName the chapter name
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * Gets content id.
     *
     * @return the content id
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * Sets content id.
     *
     * @param contentId the content id
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Gets chapter pic url.
     *
     * @return the chapter pic url
     */
    public String getChapterPicUrl() {
        return chapterPicUrl;
    }

    /**
     * Sets chapter pic url.
     *
     * @param chapterPicUrl the chapter pic url
     */
    public void setChapterPicUrl(String chapterPicUrl) {
        this.chapterPicUrl = chapterPicUrl;
    }

    /**
     * Gets next chapter id.
     *
     * @return the next chapter id
     */
    public String getNextChapterId() {
        // Presumably empty or null at the last chapter, so check before using it to move forwards.
        return nextChapterId;
    }

    /**
     * Sets next chapter id.
     *
     * @param nextChapterId the next chapter id
     */
    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    /**
     * Gets content name.
     *
     * @return the content name
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * Sets content name.
     *
     * @param contentName the content name
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * Gets chapter ranking.
     *
     * @return the chapter ranking
     */
    public String getChapterRanking() {
        // Chapter ranking is kept as a string, so parse it before comparing numerically.
        return chapterRanking;
    }

    /**
     * Sets chapter ranking.
     *
     * @param chapterRanking the chapter ranking
     */
    public void setChapterRanking(String chapterRanking) {
        this.chapterRanking = chapterRanking;
    }
}
