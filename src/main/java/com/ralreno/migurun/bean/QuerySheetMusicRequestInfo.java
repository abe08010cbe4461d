/*
 * A request body set once in the constructor; pageNum and pageSize choose which slice of the
 * sheet's songs is asked for.
 */
package com.ralreno.migurun.bean;

/**
 * Request for one page of a sheet's songs; the field names are the JSON keys.
 */
public class QuerySheetMusicRequestInfo {

    private String musicSheetId;

    private int pageNum;

    private int pageSize;

    public QuerySheetMusicRequestInfo(String musicSheetId, int pageNum, int pageSize) {
        this.musicSheetId = musicSheetId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
