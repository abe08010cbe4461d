/*
 * Event carrying a text string that is set at construction.
 */
package com.cmcc.andmusic.event;

public final class NameEvent extends BaseEvent {

    public String text;

    public NameEvent(String text) {
        this.text = text;
    }

}
