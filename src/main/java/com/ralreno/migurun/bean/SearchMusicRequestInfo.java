/*
 * A request body set once in the constructor with the search keyword, a type string passed through
 * as given, and the page number and size.
 */
package com.ralreno.migurun.bean;

/**
 * Request for one page of songs matching a keyword; the field names are the JSON keys.
 */
public class SearchMusicRequestInfo {

    private String keyword;

    private String type;

    private int pageNum;

    private int pageSize;

    public SearchMusicRequestInfo(String keyword, String type, int pageNum, int pageSize) {
        this.keyword = keyword;
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
