/*
 * Plain holder for the common fields of a push message: the sender's id and type, a description,
 * the creation time as text, a state code and a sequence number. It has no persistence and no
 * checks, so each setter stores its argument exactly as given.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

/***
 * push消息基本类
 */
public class BasicPushMessage {
    private String desc;
    private int friendType;
    private String friendId;
    private String createTime;
    private int msgState;
    private int msgSeq;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMsgState() {
        return msgState;
    }

    /**
     * Prints all six fields, including msgSeq, whose accessors come further down, so a logged
     * message shows every value it carries.
     */
    @Override
    public String toString() {
        return "BasicPushMessage{" +
                "desc='" + desc + '\'' +
                ", friendType=" + friendType +
                ", friendId='" + friendId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", msgState=" + msgState +
                ", msgSeq=" + msgSeq +
                '}';
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(int msgSeq) {
        this.msgSeq = msgSeq;
    }
}
