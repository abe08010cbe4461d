/*
 * Holds the user search reply as a list of ListBean matches, each with an id, name, phone, icon
 * and friend flag, all set only by parsing.
 */
package com.cmcc.andmusic.soundbox.module.friends.bean;

import java.util.List;

/**
 * Data of /friend/searchUserInfo: the users matching the search term.
 */
public class SearchFriendInfo {

    /**
     * list stays null when the reply carries none, since nothing here creates it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String phone;
        private String icon;
        /**
         * 1 when the user is already a friend, 0 otherwise.
         */
        private int isFriend;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsFriend() {
            return isFriend;
        }
    }
}
