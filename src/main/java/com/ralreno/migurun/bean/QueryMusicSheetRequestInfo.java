/*
 * Query parameters for sheets: an int type id and a BPM range given as strings. typeId is an int
 * here while MusicSheetInfo stores its typeId as a string; the no-argument constructor leaves
 * typeId 0 and both bounds null.
 */
package com.ralreno.migurun.bean;

public class QueryMusicSheetRequestInfo {

    private int typeId;

    private String minBpm;

    private String maxBpm;

    public QueryMusicSheetRequestInfo(){

    }

    public QueryMusicSheetRequestInfo(int typeId, String minBpm, String maxBpm) {
        this.typeId = typeId;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getMinBpm() {
        return minBpm;
    }

    public void setMinBpm(String minBpm) {
        this.minBpm = minBpm;
    }

    public String getMaxBpm() {
        return maxBpm;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }
}
