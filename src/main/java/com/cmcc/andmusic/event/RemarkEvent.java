/*
 * Event carrying remark, did, toUser and a type code. These are set together by the four-argument
 * constructor, or one by one after the empty constructor. toString lists every field except type.
 */
package com.cmcc.andmusic.event;

public final class RemarkEvent extends BaseEvent {

    public String remark;
    public String did;
    public String toUser;
    public int type;

    public RemarkEvent(String remark, String did, String toUser, int type) {
        this.remark = remark;
        this.did = did;
        this.toUser = toUser;
        this.type = type;
    }

    public RemarkEvent() {
    }

    @Override
    public final String toString() {
        return "RemarkEvent{" +
                "remark='" + remark + '\'' +
                ", did='" + did + '\'' +
                ", toUser='" + toUser + '\'' +
                '}';
    }
}
