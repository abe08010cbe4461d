/*
 * Carries the friend id of a badFriend push; the conversation list reloads every chat when one
 * arrives.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

/**
 * Push "badFriend": the friend who blocked the current member.
 */
public class PushBadFriend {

    private String friendId;

    public String getFriendId() {
        return friendId;
    }
}
