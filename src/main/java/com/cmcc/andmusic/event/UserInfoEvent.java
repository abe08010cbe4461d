/*
 * Event carrying a user id and a nickname, both set at construction.
 */
package com.cmcc.andmusic.event;

public final class UserInfoEvent extends BaseEvent {

    public String userId;
    public String nickname;

    public UserInfoEvent(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

}
