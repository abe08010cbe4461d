/*
 * Holds one returned sheet id, read through its only getter.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

/**
 * Reply of putting songs or a sheet on a speaker channel: the id of the channel's sheet.
 */
public class SheetToChannelInfo {

    private String sheetId;

    public String getSheetId() {
        return sheetId;
    }
}
