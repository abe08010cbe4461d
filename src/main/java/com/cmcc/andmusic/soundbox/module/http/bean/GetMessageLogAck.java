/*
 * Holds one chat history page and a count, both readable and writable.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.message.bean.Message;

import java.util.List;

/**
 * Data of /message/getMessageLog: one page of a chat, newest first, and the number of messages
 * older than the requested cursor (0 when there is no more history).
 */
public class GetMessageLogAck {

    private int sum;
    /**
     * Null until set; nothing here creates an empty list, so callers must check before iterating.
     */
    private List<Message> list;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public List<Message> getList() {
        return list;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }
}
