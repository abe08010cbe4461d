/*
 * Holds one page of book results together with the page count used for paging.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;

import java.util.List;

/**
 * One page of books found by a search or listed by type, with the number of pages.
 */
public class SearchBookAck {

    private List<BookInfo> contentList;

    /**
     * Counts pages, not books; compare it with the page index to decide whether to fetch more.
     */
    private int pageTotal;

    public List<BookInfo> getContentList() {
        return contentList;
    }

    public int getPageTotal() {
        return pageTotal;
    }
}
