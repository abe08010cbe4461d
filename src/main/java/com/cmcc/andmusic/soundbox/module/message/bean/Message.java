/*
 * Stores chat messages through LitePal, one row per msgSeq, which is both a unique column and the
 * ordering key. findMessageBySeq and save work by sequence, and save updates an existing row
 * rather than inserting a second one. findConversationByUser and deleteConversationByUser take the
 * current member id from BaseApplication and cover both directions between that member and another
 * user. Both return early when no user info is loaded. MessageSeqComparator orders the merged
 * history with the lowest sequence first.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

import com.cmcc.andmusic.base.BaseApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 消息类
 */
public class Message extends DataSupport {

    /**
     * Converts the sequence to text to fill the placeholder and returns null when no row has it.
     */
    public static Message findMessageBySeq(int msgSeq) {

        List<Message> messages = DataSupport.where("msgSeq = ?", String.valueOf(msgSeq)).find(Message.class);//msgSeq做了唯一索引
        if (messages.size() == 0) {
            return null;
        }
        return messages.get(0);
    }

    /**
     * Builds the history with one user. It takes up to 100 newest messages from them to me and,
     * unless they are me, up to 100 from me to them, then merges and sorts them by msgSeq
     * ascending. For example, incoming seqs 101..200 plus outgoing 1..100 give 200 entries sorted
     * 1..200, which are trimmed to 101..200. Returns null when BaseApplication has no user info.
     */
    public static List<Message> findConversationByUser(String userId) {

        List<Message> conversation = null;
        if (BaseApplication.getInstance().getUserInfo() == null) {
            return null;
        }
        String me = "" + BaseApplication.getInstance().getUserInfo().getMemberId();
        conversation = DataSupport.where("fromUser = ? and toUser = ?", userId, me).order("msgSeq desc").limit(100).find(Message.class);
        // When userId equals the current member id, both queries are identical, so the second is
        // skipped to keep each message from appearing twice.
        if (!userId.equalsIgnoreCase(me)) {
            conversation.addAll(DataSupport.where("fromUser = ? and toUser = ?", me, userId).order("msgSeq desc").limit(100).find(Message.class));
        }
        Collections.sort(conversation, new MessageSeqComparator());
        // Keeps the newest 100 entries, the highest sequences. The result is a view backed by the
        // merged list.
        if (conversation.size() > 100) {
            conversation = conversation.subList(conversation.size() - 100, conversation.size());
        }
        return conversation;
    }

    static class MessageSeqComparator implements Comparator<Message> {

        @Override
        public int compare(Message m1, Message m2) {

            int number1 = m1.getMsgSeq();
            int number2 = m2.getMsgSeq();
            // Integer.compare gives ascending msgSeq order without the overflow that subtracting
            // two far-apart values could cause.
            return Integer.compare(number1, number2);
        }
    }

    /**
     * Deletes every message in both directions between userId and the current member. It does
     * nothing when BaseApplication has no user info.
     */
    public static void deleteConversationByUser(String userId) {

        if (BaseApplication.getInstance().getUserInfo() == null) {
            return;
        }
        String me = "" + BaseApplication.getInstance().getUserInfo().getMemberId();

        DataSupport.deleteAll(Message.class, "fromUser = ? and toUser = ?", userId, me);
        DataSupport.deleteAll(Message.class, "fromUser = ? and toUser = ?", me, userId);
    }

    private int memberId;
    private int msgType;
    private String fromUser;
    private String musicUrl;
    private int msgState;
    private Integer musicNum;// 对方的消息的默认为空
    private String toUser;
    private String picUrl;
    private String msgContent;
    private String createTime;
    private int msgTime;
    /**
     * save and findMessageBySeq use this as the unique key, and its ascending order is the display
     * order in findConversationByUser.
     */
    @Column(unique = true)
    private int msgSeq;
    private String remsgId;//重发消息用的id
    private int msgSendStatus;//消息发送状态
    private int musicSource;//歌曲来源
    private int msgNum;//@消息时，告诉用户有多少条此用户的消息没看

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public Integer getMusicNum() {
        return musicNum;
    }

    public void setMusicNum(Integer musicNum) {
        this.musicNum = musicNum;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(int msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(int msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getRemsgId() {
        return remsgId;
    }

    public void setRemsgId(String remsgId) {
        this.remsgId = remsgId;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    /**
     * Upserts by msgSeq. It inserts when no row has this sequence; otherwise it overwrites the
     * matching row with this object's non-default fields and returns true. On that update path,
     * fields left at 0 or null keep their stored values.
     */
    @Override
    public synchronized boolean save() {
        List<Message> messages = DataSupport.where("msgSeq = ?", msgSeq + "").find(Message.class);
        if (messages.isEmpty()) {
            return super.save();
        } else {
            updateAll("msgSeq = ?", msgSeq + "");
            return true;
        }
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    @Override
    public String toString() {
        return "Message{" +
                "msgType=" + msgType +
                ", fromUser='" + fromUser + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", msgState=" + msgState +
                ", musicNum=" + musicNum +
                ", toUser='" + toUser + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", createTime='" + createTime + '\'' +
                ", msgTime=" + msgTime +
                ", msgSeq=" + msgSeq +
                ", remsgId='" + remsgId + '\'' +
                '}';
    }
}
