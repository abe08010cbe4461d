/*
 * Holds the per-friend state list returned by getFriendStateList, with one FriendStateBean per
 * entry.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import java.util.List;

public class GetFriendStateListAck {

    private List<FriendStateBean> list;

    public List<FriendStateBean> getList() {
        return list;
    }

    public void setList(List<FriendStateBean> list) {
        this.list = list;
    }


    /**
     * Pairs an mDid string with an onOff integer code. They are null and 0 until set.
     */
    public static class FriendStateBean {

        private String mDid;
        private int onOff;

        public String getmDid() {
            return mDid;
        }

        public void setmDid(String mDid) {
            this.mDid = mDid;
        }

        public int getOnOff() {
            return onOff;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }
    }
}
