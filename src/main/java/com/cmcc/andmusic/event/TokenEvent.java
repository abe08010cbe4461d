package com.cmcc.andmusic.event;

public final class TokenEvent extends BaseEvent {

    /**
     * Stored as given, with no checking.
     */
    public String token;

    public TokenEvent(String token) {
        this.token = token;
    }

}
