/*
 * LitePal model for a bound sound box, keyed by the unique did column, with state, sub-device
 * count, names, member id, first-bind flag, OS, power, network and battery fields. The static
 * lookup and the overridden save, update and delete all match rows by did instead of by row id. As
 * a result, save acts as an upsert and delete removes every row with that did. Several int setters
 * call setToDefault when given 0, because LitePal leaves default-valued fields out of updates
 * unless they are marked.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 声控bean对象
 *
 */
public class SoundBox extends DataSupport {
    /**
     * DID
     */
    @Column(unique = true)
    private volatile String mDid;
    /**
     * 声控的状态
     */
    private int mDidState;
    /**
     * 子设备数量
     */
    private int sDidCount;
    /**
     * 声控名字
     */
    private String mDidName;
    /**
     * 声控备注
     */
    private String mDidRemark;
    private int memberId;
    /**
     * 是否第一个绑定声控的标志 0：不是 1：是
     */
    private int firstFlag;
    /**
     * 声控描述
     */
    private String mRemark;

    /**
     * 系统
     */
    private int devOs;

    /**
     * 电量消息
     */
    private int power;

    /**
     * 网络
     */
    private int network;

    /**
     * 目前设备电量
     */
    private int present;

    public int getPresent() {
        return present;
    }

    public void setPresent(int present) {
        // Marking "present" lets a 0 be written by update(); without it, a change to 0 would be
        // skipped and the old stored value kept.
        if (present == 0) {
            setToDefault("present");
        }
        this.present = present;
    }

    /**
     * 根据did查询声控
     *
     * @param did
     */
    public static SoundBox getSoundBoxByDid(String did) {
        // Returns null for an empty did or no match; if several rows share the did, the first one
        // found is returned.
        SoundBox currentSoundBox = null;
        if (!StringUtil.isEmpty(did)) {
            List<SoundBox> soundBoxes = DataSupport.where("mDid = ?", did).find(SoundBox.class);
            if (!soundBoxes.isEmpty()) {
                currentSoundBox = soundBoxes.get(0);
            }
        }
        return currentSoundBox;
    }

    /**
     * @return the mDid
     */
    public String getmDid() {
        return mDid;
    }

    /**
     * @param mDid the mDid to set
     */
    public void setmDid(String mDid) {
        this.mDid = mDid;
    }

    /**
     * @return the mDidState
     */
    public int getmDidState() {
        return mDidState;
    }

    /**
     * @param mDidState the mDidState to set
     */
    public void setmDidState(int mDidState) {
        if (mDidState == 0) {
            setToDefault("mDidState");
        }
        this.mDidState = mDidState;
    }

    /**
     * @return the sDidCount
     */
    public int getsDidCount() {
        return sDidCount;
    }

    /**
     * @param sDidCount the sDidCount to set
     */
    public void setsDidCount(int sDidCount) {
        if (sDidCount == 0) {
            setToDefault("sDidCount");
        }
        this.sDidCount = sDidCount;
    }

    /**
     * @return the mDidName
     */
    public String getmDidName() {
        return mDidName;
    }

    /**
     * @param mDidName the mDidName to set
     */
    public void setmDidName(String mDidName) {
        this.mDidName = mDidName;
    }

    /**
     * @return the mDidRemark
     */
    public String getmDidRemark() {
        return mDidRemark;
    }

    /**
     * @param mDidRemark the mDidRemark to set
     */
    public void setmDidRemark(String mDidRemark) {
        this.mDidRemark = mDidRemark;
    }

    /**
     * @return the memberId
     */
    public int getMemberId() {
        return memberId;
    }

    /**
     * @param memberId the memberId to set
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * @return the firstFlag
     */
    public int getFirstFlag() {
        return firstFlag;
    }

    /**
     * @param firstFlag the firstFlag to set
     */
    public void setFirstFlag(int firstFlag) {
        if (firstFlag == 0) {
            setToDefault("firstFlag");
        }
        this.firstFlag = firstFlag;
    }

    /**
     * @return the mRemark
     */
    public String getRemark() {
        return mRemark;
    }

    /**
     * @param mRemark the mRemark to set
     */
    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public int getDevOs() {
        return devOs;
    }

    public void setDevOs(int devOs) {
        this.devOs = devOs;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        if (power == 0) {
            setToDefault("power");
        }
        this.power = power;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        if (network == 0) {
            setToDefault("network");
        }
        this.network = network;
    }

    @Override
    public String toString() {
        return "SoundBox{" +
                "mDid='" + mDid + '\'' +
                ", mDidState=" + mDidState +
                ", sDidCount=" + sDidCount +
                ", mDidName='" + mDidName + '\'' +
                ", mDidRemark='" + mDidRemark + '\'' +
                ", memberId=" + memberId +
                ", firstFlag=" + firstFlag +
                ", mRemark='" + mRemark + '\'' +
                ", devOs=" + devOs +
                ", power=" + power +
                ", network=" + network +
                '}';
    }

    /**
     * 0 表示wifi
     * 1 表示4g
     */
    public interface NetWorkType {
        /**
         * Values for the network field. WIFI equals the int default, so a box whose network was
         * never set reads as WiFi.
         */
        int WIFI = 0;
        int G_4 = 1;
    }

    /**
     * 1 管理员音箱
     */
    public interface FirstFlag {
        int MAIN_USER = 1;
    }

    /**
     * 删除所有匹配数据
     */
    @Override
    public synchronized int delete() {
        // Deletes by did rather than by this object's row id and returns the number of rows
        // removed.
        return DataSupport.deleteAll(SoundBox.class, "mDid = ?", mDid);
    }

    @Override
    public synchronized boolean save() {
        boolean result;

        // Looks up an existing row with this did. When one exists, every field is copied onto it
        // through the setters and written with update(); otherwise LitePal's normal insert runs.
        // For example, take a stored row with power 80 and a new power of 0. The 0 is copied
        // through setPower, which marks the field default, so the stored power becomes 0.
        List<SoundBox> soundBoxes = DataSupport.where("mDid  = ?", mDid).find(SoundBox.class);
        if (null != soundBoxes && !soundBoxes.isEmpty()) {
            soundBoxes.get(0).setNetwork(getNetwork());
            soundBoxes.get(0).setPresent(getPresent());
            soundBoxes.get(0).setDevOs(getDevOs());
            soundBoxes.get(0).setFirstFlag(getFirstFlag());
            soundBoxes.get(0).setmDid(getmDid());
            soundBoxes.get(0).setmDidName(getmDidName());
            soundBoxes.get(0).setmDidRemark(getmDidRemark());
            soundBoxes.get(0).setmDidState(getmDidState());
            soundBoxes.get(0).setMemberId(getMemberId());
            soundBoxes.get(0).setPower(getPower());
            soundBoxes.get(0).setRemark(getRemark());
            soundBoxes.get(0).setsDidCount(getsDidCount());
            // update() runs on the loaded row, which carries the same did, so every row with that
            // did changes. result is true whatever count comes back.
            soundBoxes.get(0).update();
            result = true;

        } else {
            // Insert path; LitePal's boolean result is returned unchanged.
            result = super.save();
        }

        return result;
    }

    /**
     * 根据did 更新所有匹配数据内容
     */
    private synchronized int update() {
        // Writes this object's non-default fields, plus any marked by setToDefault, to all rows
        // whose did matches, and returns the number changed.
        return updateAll("mDid  = ?", mDid);
    }
}
