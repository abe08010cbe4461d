/*
 * Base for event objects sent on the default EventBus; the event name is the class's full name.
 */
package com.cmcc.andmusic.event;

import org.greenrobot.eventbus.EventBus;

public class BaseEvent {

    public String getEventname() {
        return this.getClass().getName();
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
