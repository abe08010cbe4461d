/*
 * Event carrying a progress flag that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class ProgressEvent extends BaseEvent {

    public boolean progress;

    public ProgressEvent(boolean progress) {
        this.progress = progress;
    }

}
