/*
 * Persists one friend per friendId through LitePal, holding display data, a phone number stored
 * encrypted, two device id fields and a do-not-disturb flag. getFriendById reads a row by friendId
 * and getFriendByDid reads rows by the mDid column. save uses getFriendById to update an existing
 * friend instead of inserting a duplicate. As in Conversation, setOnOff marks a value of 0 with
 * setToDefault, so updateAll, which skips default values, still writes it.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

import com.cmcc.andmusic.text.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.annotation.Encrypt;
import org.litepal.crud.DataSupport;

/**
 * 好友-普通会话数据类
 */
public class Friend extends DataSupport implements Serializable {

    private static final long serialVersionUID = 589383337893619152L;

    /**
     * A null or empty id returns null without running a query. limit(1) fetches at most one row,
     * and no match also gives null.
     */
    public static Friend getFriendById(String friendId) {
        if (StringUtil.isEmpty(friendId)) {
            return null;
        }
        List<Friend> friendList = DataSupport.where("friendId = ? ", friendId).limit(1).find(Friend.class);
        if (!friendList.isEmpty()) {
            Friend friend = friendList.get(0);
            return friend;
        }
        return null;
    }

    @Column(unique = true)
    private String friendId;//唯一性约束
    private String friendName;
    private String friendIcon;
    private String friendRemark;
    private int friendType;
    /**
     * LitePal stores this column AES-encrypted and decrypts it when rows are read back.
     */
    @Encrypt(algorithm = "AES")
    private String friendPhone;
    private int memberId;
    private int starMark;
    private String did;
    private int onOff;// 是否消息免扰
    private String didName;
    private String creatTime;
    private String updataTime;
    private int contactUser;
    /**
     * This is a separate column from did. getFriendByDid matches against this one, and
     * getmDid/setmDid access it.
     */
    private String mDid;

    public String getmDid() {
        return mDid;
    }

    public void setmDid(String did) {
        this.mDid = did;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public void setFriendIcon(String friendIcon) {
        this.friendIcon = friendIcon;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendPhone() {
        return friendPhone;
    }

    public void setFriendPhone(String friendPhone) {
        this.friendPhone = friendPhone;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getStarMark() {
        return starMark;
    }

    public void setStarMark(int starMark) {
        this.starMark = starMark;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getOnOff() {
        return onOff;
    }

    /**
     * 0 goes through setToDefault so an update still writes it; the field is set to 0 as well.
     */
    public void setOnOff(int onOff) {
        if (onOff == 0) {
            setToDefault("onOff");
        }
        this.onOff = onOff;
    }

    public String getDidName() {
        return didName;
    }

    public void setDidName(String didName) {
        this.didName = didName;
    }

    public int getContactUser() {
        return contactUser;
    }

    public void setContactUser(int contactUser) {
        this.contactUser = contactUser;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "friendId='" + friendId + '\'' +
                ", friendName='" + friendName + '\'' +
                ", friendIcon='" + friendIcon + '\'' +
                ", friendRemark='" + friendRemark + '\'' +
                ", friendType=" + friendType +
                ", friendPhone='" + friendPhone + '\'' +
                ", memberId=" + memberId +
                ", starMark=" + starMark +
                ", did='" + did + '\'' +
                ", onOff=" + onOff +
                ", didName='" + didName + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", updataTime='" + updataTime + '\'' +
                '}';
    }

    /**
     * Returns null for a null argument and also when nothing matches, never an empty list, so
     * callers only need to test for null. An empty string is not rejected and is queried like any
     * other value. Several rows can come back.
     */
    public static List<Friend> getFriendByDid(String did) {
        if (did == null) {
            return null;
        }
        List<Friend> friendList = DataSupport.where("mDid = ? ", did).find(Friend.class);
        if (!friendList.isEmpty()) {
            return friendList;
        }
        return null;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }

    /**
     * Upserts by friendId. When getFriendById finds a row, every matching row is updated with this
     * object's non-default fields and true is returned; otherwise a new row is inserted. A null or
     * empty friendId makes getFriendById return null, so such an object takes the insert path.
     */
    @Override
    public synchronized boolean save() {

        //查找本地数据库是否已经存在该好友，如果存在则更新
        Friend friend = getFriendById(friendId);
        if (friend != null) {

            updateAll("friendId = ?", friendId);
            return true;
        } else {
            return super.save();
        }

    }
}
