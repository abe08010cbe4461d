/*
 * Bundles a sheet name with the music ids that go with it; the no-argument constructor leaves both
 * null, and the other stores them as given.
 */
package com.ralreno.migurun.bean;

public class AddSheetRequestInfo {

    private String[] musicIds;

    private String sheetName;

    public AddSheetRequestInfo(){

    }

    public AddSheetRequestInfo(String[] musicIds, String sheetName) {
        this.musicIds = musicIds;
        this.sheetName = sheetName;
    }

    public String[] getMusicIds() {
        return musicIds;
    }

    public void setMusicIds(String[] musicIds) {
        this.musicIds = musicIds;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }
}
