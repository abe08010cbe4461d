/*
 * Holds a parsed list of friend invitations and lets data-bound views show each one and act on it.
 * The outer object only wraps the list. Each ListBean carries one invitation's fields, which its
 * setters store directly. loadInternetImage rewrites an avatar URL before handing it to the image
 * loader. clickKeywords opens the reply screen, but only for an invitation whose state is 0.
 */
package com.cmcc.andmusic.soundbox.module.friends.bean;

import android.databinding.BaseObservable;
import android.view.View;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.message.ui.FriendResponseRemarkActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.List;

public class NewFriendInfo extends BaseObservable {

    /**
     * list : [{"fromUser":"","inviteContent":"添加好友","inviterId":0,"inviteSeq":588,"inviteType":2,"userIcon":"","userName":"","inviteState":0}]
     */

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One invitation entry, filled field by field through its setters and read by binding
     * expressions through its getters.
     */
    public static class ListBean extends BaseObservable {

        private static final int AGREE = 1;
        /**
         * fromUser :
         * inviteContent : 添加好友
         * inviterId : 0
         * inviteSeq : 588
         * inviteType : 2
         * userIcon :
         * userName :
         * inviteState : 0
         */

        private String fromUser;
        private String inviteContent;
        private int inviterId;
        private int inviteSeq;
        private int inviteType;
        private String userIcon;
        private String userName;
        private int inviteState;

        /**
         * Static so a binding adapter or layout expression can call it without an instance. The
         * URL first goes through replaceXWithM and then toHttpsUrl. When StringUtil.isEmpty
         * reports it empty, no load starts and the view keeps whatever image it already shows.
         */
        public static void loadInternetImage(RoundImageView view, String imgUrl) {
            if (!StringUtil.isEmpty(imgUrl)) {
                ImageLoader.loadHead(view, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(imgUrl)));
            }
        }

        public String getFromUser() {
            return fromUser;
        }

        public void setFromUser(String fromUser) {
            this.fromUser = fromUser;
        }

        public String getInviteContent() {
            return inviteContent;
        }

        public void setInviteContent(String inviteContent) {
            this.inviteContent = inviteContent;
        }

        public int getInviterId() {
            return inviterId;
        }

        public void setInviterId(int inviterId) {
            this.inviterId = inviterId;
        }

        public int getInviteSeq() {
            return inviteSeq;
        }

        public void setInviteSeq(int inviteSeq) {
            this.inviteSeq = inviteSeq;
        }

        public int getInviteType() {
            return inviteType;
        }

        public void setInviteType(int inviteType) {
            this.inviteType = inviteType;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getInviteState() {
            return inviteState;
        }

        public void setInviteState(int inviteState) {
            this.inviteState = inviteState;
        }

        /**
         * The View argument is not read. The reply screen is started from the top activity in
         * ActivityStack rather than the view's context, and it receives fromUser, inviteType and
         * userName.
         */
        public void clickKeywords(View view) {
            // 0 表示邀请尚未处理
            if(inviteState == 0) {
                FriendResponseRemarkActivity.start(ActivityStack.getInstance().getTopActivity(),fromUser,inviteType,userName);
            }
        }

        @Override
        public String toString() {
            // Puts all eight fields into the text and quotes the string ones, so an empty name
            // shows as userName=''.
            return "ListBean{" +
                "fromUser='" + fromUser + '\'' +
                ", inviteContent='" + inviteContent + '\'' +
                ", inviterId=" + inviterId +
                ", inviteSeq=" + inviteSeq +
                ", inviteType=" + inviteType +
                ", userIcon='" + userIcon + '\'' +
                ", userName='" + userName + '\'' +
                ", inviteState=" + inviteState +
                '}';
        }
    }
}
