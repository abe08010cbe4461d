/*
 * Event holding a private enabled flag that starts as true.
 */
package com.cmcc.andmusic.event;

public final class EnabledEvent extends BaseEvent {

    private boolean enabled = true;

}
