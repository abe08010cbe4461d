/*
 * A generic holder for the server's answer envelope, with getters only; T is the type of the data
 * field.
 */
package com.cmcc.andmusic.common.httpmodule.bean;

/**
 * Envelope of every answer of the app's API: {"recode": 1, "msg": "...", "data": ...}.
 * recode 1 is success; -99/-999 session expired, -93 logged in on another device, -10001 device
 * removed.
 */
public class BaseAckMsg<T> {
    private int recode;
    private String msg;
    private T data;

    /**
     * Compare with 1 before reading getData.
     */
    public int getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
