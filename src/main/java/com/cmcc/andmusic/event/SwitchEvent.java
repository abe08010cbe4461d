/*
 * Event carrying a checked flag that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class SwitchEvent extends BaseEvent {

    public boolean checked;

    public SwitchEvent(boolean checked) {
        this.checked = checked;
    }

}
