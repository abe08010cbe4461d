package com.cmcc.andmusic.soundbox.module.books.bean;

import java.util.List;

/**
 * The type Reco book list info.推荐图书模块信息
 */
@SuppressWarnings("All")
public class RecoBookListInfo {

    /**
     * The Content bean list.
     */
    private List<BookInfo> contentList;

    /**
     * Gets content bean list.
     *
     * @return the content bean list
     */
    public List<BookInfo> getContentList() {
        // May be null when the response omits the content list.
        return contentList;
    }

    /**
     * Sets content bean list.
     *
     * @param contentList the content bean list
     */
    public void setContentList(List<BookInfo> contentList) {
        this.contentList = contentList;
    }
}
