/*
 * Wraps the single count returned by the recent-plays query.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Answer of /musesapp/sheet/getLatestPlayNum: how many songs the user played lately.
 */
public class GetLatestPlayNumAck {

    /**
     * Stays 0 until set.
     */
    private int sum;

    public int getSum() {
        return sum;
    }
}
