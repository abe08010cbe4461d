/*
 * Event carrying an online flag that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class OnlineEvent extends BaseEvent {

    public boolean online;

    public OnlineEvent(boolean online) {
        this.online = online;
    }

}
