/*
 * Plain stand-in for the Getui push SDK's transmitted message (com.igexin.sdk.message), which no registry serves.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
