/*
 * Wraps a paged play log: the entries of one page and a total across all pages.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import java.util.List;

/**
 * One page of the sheet and book play log, with the total number of entries.
 */
public class GetPlayHistoryAck {

    private List<SheetPlayInfo> list;

    /**
     * Total across all pages, so callers can compare it with the entries already loaded to tell
     * whether more remain.
     */
    private int sum;

    public List<SheetPlayInfo> getList() {
        return list;
    }

    public int getSum() {
        return sum;
    }
}
