/*
 * Pairs one sheet id with an array of music ids, and through Result also carries a response code
 * and message.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;

public class AddCollection extends Result implements Serializable {

    private String sheetId;

    private String[] musicIds;

    public AddCollection(){

    }

    /**
     * The array reference is kept as passed, so later changes the caller makes to it show through
     * getMusicIds.
     */
    public AddCollection(String sheetId, String[] musicIds) {
        this.sheetId = sheetId;
        this.musicIds = musicIds;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String[] getMusicIds() {
        return musicIds;
    }

    public void setMusicIds(String[] musicIds) {
        this.musicIds = musicIds;
    }
}
