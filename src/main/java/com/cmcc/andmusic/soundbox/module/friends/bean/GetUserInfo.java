/*
 * Wraps the UserInfo field of a user-info reply; it stays null when the reply lacks it.
 */
package com.cmcc.andmusic.soundbox.module.friends.bean;

import com.cmcc.andmusic.bean.UserInfo;

/**
 * Data of /appuser/getUserInfo.action.
 */
public class GetUserInfo {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
