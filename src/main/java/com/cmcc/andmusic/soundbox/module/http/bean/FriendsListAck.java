/*
 * Wraps the list of Friend objects carried in the payload of the friend-list reply.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.base.BaseBean;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;

import java.util.List;

public class FriendsListAck extends BaseBean {
    private static final long serialVersionUID = 5090695997617709649L;
    private List<Friend> friendList;

    public FriendsListAck() {
    }

    public List<Friend> getFriendsList() {
        return friendList;
    }

    public void setFriendsList(List<Friend> friendList) {
        this.friendList = friendList;
    }

    /**
     * Prints the list through the toString of each Friend.
     */
    @Override
    public String toString() {
        return "FriendsListAck{" +
                "friendList=" + friendList +
                '}';
    }


}
