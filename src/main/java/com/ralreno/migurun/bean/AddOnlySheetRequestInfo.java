/*
 * Holds only an array of music sheet ids; the setter for it is named setMusicIds, while the getter
 * is getMusicSheetIds.
 */
package com.ralreno.migurun.bean;

public class AddOnlySheetRequestInfo {

    private String[] musicSheetIds;

    public AddOnlySheetRequestInfo(){

    }

    public AddOnlySheetRequestInfo(String[] musicSheetIds) {
        this.musicSheetIds = musicSheetIds;
    }

    public String[] getMusicSheetIds() {
        return musicSheetIds;
    }

    public void setMusicIds(String[] musicSheetIds) {
        this.musicSheetIds = musicSheetIds;
    }
}
