/*
 * Stores typed Wi-Fi names as LitePal rows tagged with idName, and findId reads back the names
 * saved by one screen.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * A Wi-Fi name the user typed during network setup, kept as history. idName tells which setup
 * screen saved it ("1" LAN setup, "2" Bluetooth setup).
 */
public class WifiNameInfo extends DataSupport {

    private String name;
    private String idName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    /** The saved names of one setup screen, oldest first. */
    public List<WifiNameInfo> findId(String idName) {
        // Binds idName as a query parameter and ignores this instance's own fields, so any
        // WifiNameInfo can run it; an idName with no rows gives an empty list.
        return DataSupport.where("idName = ?", idName).find(WifiNameInfo.class);
    }
}
