/*
 * Wraps the session list reply, holding the conversations as one list with a getter and a setter.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;

import java.util.List;

/**
 * Data of /message/getSessionList: the conversations of the current member.
 */
public class MessageListAck {

    /**
     * Null until set; nothing here defaults it to an empty list.
     */
    private List<Conversation> list;

    public List<Conversation> getList() {
        return list;
    }

    public void setList(List<Conversation> list) {
        this.list = list;
    }
}
