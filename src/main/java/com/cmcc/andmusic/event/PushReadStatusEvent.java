/*
 * Event carrying msgSeq, which is set on the public field and shown by toString.
 */
package com.cmcc.andmusic.event;

public class PushReadStatusEvent extends BaseEvent {

    public int msgSeq;

    @Override
    public String toString() {
        return "PushReadStatusEvent{" +
                "msgSeq=" + msgSeq +
                '}';
    }
}
