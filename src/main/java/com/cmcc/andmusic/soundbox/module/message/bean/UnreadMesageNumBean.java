/*
 * Holds an unread message count as a string, exactly as it is set.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

public class UnreadMesageNumBean {
    private String msgNum;

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }
}
