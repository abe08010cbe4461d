/*
 * Holds one integer device state code, which is 0 until set.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

public class GetDeviceStateAck {

    private int devState;

    public int getDevState() {
        return devState;
    }

    public void setDevState(int devState) {
        this.devState = devState;
    }
}
