/*
 * Event carrying a public enabled flag that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class FlagEvent extends BaseEvent {

    public boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
