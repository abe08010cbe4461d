/*
 * Event holding a private loading flag that starts as false.
 */
package com.cmcc.andmusic.event;

public final class LoadingEvent extends BaseEvent {

    private boolean loading = false;

}
