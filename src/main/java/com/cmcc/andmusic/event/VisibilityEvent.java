/*
 * Event holding a private visible flag that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class VisibilityEvent extends BaseEvent {

    private boolean visible = false;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

}
