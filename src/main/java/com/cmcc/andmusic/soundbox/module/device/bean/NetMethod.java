/*
 * Lists the three network pairing methods, each with a display name and string resource ids for
 * its title and description.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import com.cmcc.andmusic.R;

/**
 * 配网方式
 */
public enum NetMethod {
    BLUE("蓝牙配网", R.string.bluetooth_net, R.string.bluetooth_desc),

    LAN("网线在身边配网", R.string.lan_net, R.string.lan_net_desc),

    /**
     * LAN_REMOTE reuses LAN's title and description resources, so the two differ only in name.
     */
    LAN_REMOTE("网线远程配网", R.string.lan_net, R.string.lan_net_desc);


    private String name;
    private int titleId;
    private int descId;

    NetMethod(String name, int titleId, int descId) {
        this.name = name;
        this.titleId = titleId;
        this.descId = descId;
    }


    public final String getName() {
        return name;
    }

    /**
     * Enum constants are shared single instances, so these setters change the value for every user
     * of the constant for the rest of the process.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final int getTitleId() {
        return titleId;
    }

    public final void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public final int getDescId() {
        return descId;
    }

    public final void setDescId(int descId) {
        this.descId = descId;
    }
}
