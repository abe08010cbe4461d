/*
 * Event carrying a did with its online flag, both set at construction.
 */
package com.cmcc.andmusic.event;

public final class StatusEvent extends BaseEvent {

    public String did;
    public boolean online;

    public StatusEvent(String did, boolean online) {
        this.did = did;
        this.online = online;
    }

}
