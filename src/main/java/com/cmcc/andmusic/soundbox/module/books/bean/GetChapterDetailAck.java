package com.cmcc.andmusic.soundbox.module.books.bean;

/**
 * The type Get chapter detail ack.章节信息
 */
@SuppressWarnings("All")
public class GetChapterDetailAck {
    /**
     * The Chapter info.存放章节主要的信息
     */
    private ChapterInfo chapterInfo;

    /**
     * Gets chapter info.
     *
     * @return the chapterInfo
     */
    public ChapterInfo getChapterInfo() {
        // May be null when the response has no chapter block.
        return chapterInfo;
    }

    /**
     * Sets chapter info.
     *
     * @param chapterInfo the chapterInfo to set
     */
    public void setChapterInfo(ChapterInfo chapterInfo) {
        // Replaces the whole chapter block rather than merging fields into it.
        this.chapterInfo = chapterInfo;
    }
}
