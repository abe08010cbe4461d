/*
 * Holds one reply that lists system messages: a total count and a list of ListBean entries. Each
 * entry has a type number, a sequence id, a creation time and a body typed only as Object. Three
 * nested classes, SystemNotifyMessage, UpgradeMessage and InviteMessage, give shapes a body can
 * take, but nothing here maps sysMsgType to one of them; the caller must read the type and convert
 * msgBody itself. Every class is a plain holder with getters and setters, and only UpgradeMessage
 * and InviteMessage have a toString.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import java.util.List;

/**
 * Description:获取消息列表的返回对象
 */

public class SystemMessageAck {

    /**
     * Set independently of list, so it need not equal list.size().
     */
    private int sum; //总的消息数
    /**
     * Null until setList is called; check before iterating.
     */
    private List<ListBean> list;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances exist on their own without an outer SystemMessageAck.
     */
    public static class ListBean {

        /**
         * Tells which kind of body msgBody holds; the numbers are not defined in this class.
         */
        private int sysMsgType;
        /**
         * Declared as Object, so its runtime type depends on how the reply was built; check the
         * type before casting it or converting it to one of the body classes below.
         */
        private Object msgBody;
        private int msgSeq;     //消息id
        /**
         * Kept as text; this class does no date parsing or ordering.
         */
        private String createTime; //消息创建时间

        public int getSysMsgType() {
            return sysMsgType;
        }

        public void setSysMsgType(int sysMsgType) {
            this.sysMsgType = sysMsgType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMsgSeq() {
            return msgSeq;
        }

        public void setMsgSeq(int msgSeq) {
            this.msgSeq = msgSeq;
        }

        public Object getMsgBody() {
            return msgBody;
        }

        public void setMsgBody(Object msgBody) {
            this.msgBody = msgBody;
        }

        /**
         * Body shape with a single text field; it has no toString, so logging shows only the class
         * name and hash code.
         */
        public static class SystemNotifyMessage {
            private String textInfo;

            public String getTextInfo() {
                return textInfo;
            }

            public void setTextInfo(String textInfo) {
                this.textInfo = textInfo;
            }
        }

        public static class UpgradeMessage {
            /**
             * An int code whose meanings are not defined here; it is 0 until set.
             */
            private int upgradeState;
            private String upgradeNotice;

            public int getUpgradeState() {
                return upgradeState;
            }

            public void setUpgradeState(int upgradeState) {
                this.upgradeState = upgradeState;
            }

            public String getUpgradeNotice() {
                return upgradeNotice;
            }

            public void setUpgradeNotice(String upgradeNotice) {
                this.upgradeNotice = upgradeNotice;
            }

            @Override
            public String toString() {
                return "UpgradeMessage{" +
                        "upgradeState=" + upgradeState +
                        ", upgradNotice='" + upgradeNotice + '\'' +
                        '}';
            }
        }

        /**
         * Body shape for an invitation; several fields describe the invited user rather than the
         * sender.
         */
        public static class InviteMessage {
            private String fromUser;
            private String inviteContent;
            /**
             * Separate from ListBean.msgSeq; the two ids are stored apart, and nothing here links
             * them.
             */
            private int inviteSeq;  //邀请id标识
            private String userPhone; //被邀请人的手机号
            private int inviteType;    //邀请类型
            private String userIcon; // 被邀请人的头像地址
            private String userName;  // 被邀请人的用户名
            /**
             * An int code whose values are not defined in this class; it is 0 until set.
             */
            private int inviteState;   //邀请消息的状态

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

            public int getInviteSeq() {
                return inviteSeq;
            }

            public void setInviteSeq(int inviteSeq) {
                this.inviteSeq = inviteSeq;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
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

            @Override
            public String toString() {
                return "InviteMessage{" +
                        "fromUser='" + fromUser + '\'' +
                        ", inviteContent='" + inviteContent + '\'' +
                        ", inviteSeq=" + inviteSeq +
                        ", userPhone='" + userPhone + '\'' +
                        ", inviteType=" + inviteType +
                        ", userIcon='" + userIcon + '\'' +
                        ", userName='" + userName + '\'' +
                        ", inviteState=" + inviteState +
                        '}';
            }
        }
    }
}
