package com.cmcc.andmusic.event;

public final class TokenEvent extends BaseEvent {

    /**
     * Stored as given, with no checking.
     */
    public String token;
    /** The did of the device whose call target the event is about. */
    public String did;

    public TokenEvent(String token) {
        this.token = token;
    }

}
