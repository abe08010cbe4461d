/*
 * Event holding a private muted flag that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class MuteEvent extends BaseEvent {

    private boolean muted;

    public MuteEvent(boolean muted) {
        this.muted = muted;
    }

}
