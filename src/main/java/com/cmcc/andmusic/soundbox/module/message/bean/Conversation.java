/*
 * Persists one conversation per friendId through LitePal, pairing a friend's display data with
 * message fields such as content, type, state and sequence. The static helpers look up a row by
 * friendId, delete it, or list every row with a positive msgSeq in descending order. save turns an
 * insert into an update when a row with the same friendId already exists. setMsgState and setOnOff
 * mark a value of 0 with setToDefault, because LitePal's updateAll skips fields still at their
 * default and would otherwise leave an old nonzero value in place. SystemConversation extends this
 * class with its own save.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

import com.cmcc.andmusic.text.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 会话类
 */
public class Conversation extends DataSupport implements Serializable {

    private static final long serialVersionUID = 656566564654655L;

    /**
     * Returns null rather than an empty result when no row matches.
     */
    public static Conversation findByFriendId(String friendId) {

        List<Conversation> conversations = DataSupport.where("friendId = ? ", friendId).find(Conversation.class);//Conversation类里的friendId做过唯一性约束，所以查找的结果集最多只有一条信息
        if (!conversations.isEmpty()) {
            return conversations.get(0);
        }
        return null;

    }

    /**
     * Removes every row with this friendId and does nothing when none match.
     */
    public static void deleteByFriendId(String friendId) {
        DataSupport.deleteAll(Conversation.class, "friendId = ? ", friendId);
    }

    /**
     * Returns only rows whose msgSeq is above 0, highest sequence first, so conversations with no
     * ordering value are left out. The threshold is passed as the string "0" to fill the SQL
     * placeholder.
     */
    public static List<Conversation> findAllConversation(int memberId) {
        return DataSupport.where("msgSeq >? ", "0").order("msgSeq desc").find(Conversation.class);
    }

    /**
     * save, findByFriendId and deleteByFriendId all key on this column.
     */
    @Column(unique = true)
    private String friendId;        //唯一性约束
    private String friendRemark;
    private String friendName;
    private int msgType;
    private int msgState;
    private String friendIcon;
    private String msgContent;
    private int friendType;
    private String createTime;
    private int msgSeq;  //会话之间消息排序
    private int memberId;
    private int onOff;// 是否消息免扰
    private int msgTag; //消息标记
    private String fromUser; //来自谁的信息
    private String mDid;
    private int msgNum; //别人@我时的未读消息数

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }


    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getDid() {
        return mDid;
    }

    public void setDid(String did) {
        this.mDid = did;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        // updateAll ignores fields at their default value, so a 0 is marked with setToDefault.
        // That lets an update overwrite a stored nonzero state with 0.
        if (msgState == 0) {
            setToDefault("msgState");
        }
        this.msgState = msgState;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public void setFriendIcon(String friendIcon) {
        this.friendIcon = friendIcon;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String sonaId) {
        this.friendId = sonaId;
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

    public int getOnOff() {
        return onOff;
    }

    /**
     * Same rule as msgState: 0 is only written to the database through setToDefault; the field
     * itself is set to 0 as well in that branch.
     */
    public void setOnOff(int onOff) {
        if (onOff == 0) {
            setToDefault("onOff");
        }
        this.onOff = onOff;
    }

    public int getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(int msgTag) {
        this.msgTag = msgTag;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "friendId='" + friendId + '\'' +
                ", friendRemark='" + friendRemark + '\'' +
                ", friendName='" + friendName + '\'' +
                ", msgType=" + msgType +
                ", msgState=" + msgState +
                ", friendIcon='" + friendIcon + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", friendType=" + friendType +
                ", createTime='" + createTime + '\'' +
                ", msgSeq=" + msgSeq +
                ", memberId=" + memberId +
                ", onOff=" + onOff +
                ", msgTag=" + msgTag +
                ", fromUser='" + fromUser + '\'' +
                ", mDid='" + mDid + '\'' +
                ",msgNum='" + msgNum + '\'' +
                '}';
    }

    /**
     * Upserts by friendId. It returns false without touching the database when friendId is empty,
     * inserts when no row has this friendId, and otherwise updates every matching row and returns
     * true.
     */
    @Override
    public synchronized boolean save() {

        if (StringUtil.isEmpty(friendId)) {
            return false;
        }
        //查找本地数据库是否已经存在该会话，如果存在则更新
        List<Conversation> conversations = DataSupport.where("friendId = ?", friendId).find(Conversation.class);
        if (conversations.isEmpty()) {
            return super.save();
        } else {
            // Marks onOff again here because the field can be 0 without setOnOff ever being
            // called, as on a fresh object, and only a marked 0 overwrites a stored nonzero value.
            if (onOff == 0) {
                setToDefault("onOff");
            }
            // Other fields still at 0 or null keep their stored values, since updateAll writes
            // only non-default fields and the ones marked by setToDefault.
            updateAll("friendId = ?", friendId);
            return true;
        }

    }
}
