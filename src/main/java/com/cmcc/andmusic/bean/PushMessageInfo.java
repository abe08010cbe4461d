/*
 * Holds one push message as plain fields with getters and setters. data stays an unparsed
 * JSONObject, so whoever handles a given msgType reads its own keys from it.
 */
package com.cmcc.andmusic.bean;

import org.json.JSONObject;

/**
 * A transmitted push payload: its msgType, its data object and its desc text.
 */
public class PushMessageInfo {

    private String msgType;
    private JSONObject data;
    private String desc;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
