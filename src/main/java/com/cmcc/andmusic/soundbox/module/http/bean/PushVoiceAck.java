/*
 * Pairs an untyped raw value with a Message object; both are plain settable fields, and toString
 * prints them both.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.message.bean.Message;

/**
 * Description: 消息推送之音箱推送一条消息至其他设备的返回对象
 */

public class PushVoiceAck {

    /**
     * Declared as Object, so its shape is decided by whoever sets it; check the type before
     * casting.
     */
    private Object raw;
    private Message msgInfo;

    public Object getRaw() {
        return raw;
    }

    public void setRaw(Object raw) {
        this.raw = raw;
    }

    public Message getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(Message msgInfo) {
        this.msgInfo = msgInfo;
    }

    @Override
    public String toString() {
        return "PushVoiceAck{" +
                "raw=" + raw +
                ", msgInfo=" + msgInfo +
                '}';
    }

}
