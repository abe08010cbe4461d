/*
 * Event carrying an int index that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class IndexEvent extends BaseEvent {

    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }

}
