/*
 * Event carrying a count, which the sender sets on the public field.
 */
package com.cmcc.andmusic.event;

public final class CountEvent extends BaseEvent {

    public int count;

}
