/*
 * Holds the single field of the speaker upgrade check reply, exposed through one getter.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Reply of the speaker upgrade check; msgContent is the notice text shown to the user.
 */
public class CheckUpAck {

    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }
}
