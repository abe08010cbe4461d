/*
 * Wraps one speaker's channel list as received, exposed read-only through getList.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.device.bean.Channel;

import java.io.Serializable;
import java.util.List;

/**
 * A speaker's channels: the favourites channel first, then the numbered channels. Serializable
 * because screens cache it.
 */
public class DeviceAlbumAck implements Serializable {

    /**
     * Null when the reply carried no list, since nothing here sets a default.
     */
    private List<Channel> list;

    public List<Channel> getList() {
        return list;
    }
}
