/*
 * A Conversation subtype whose save looks for existing rows in the SystemConversation model. An
 * empty friendId returns false, and a match is updated with onOff marked when it is 0. Otherwise
 * Conversation.save runs its own empty check and its own lookup on the Conversation model before
 * inserting or updating.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Des:系统消息会话
 */
public class SystemConversation extends Conversation {

    @Override
    public synchronized boolean save() {
        if (StringUtil.isEmpty(getFriendId())) {
            return false;
        }
        //查找本地数据库是否已经存在该会话，如果存在则更新
        List<SystemConversation> conversations = DataSupport.where("friendId = ?", getFriendId()).find(SystemConversation.class);
        if (!conversations.isEmpty()) {
            if (getOnOff() == 0) {
                setToDefault("onOff");
            }
            updateAll("friendId = ?", getFriendId());
            return true;
        }
        return super.save();
    }
}
