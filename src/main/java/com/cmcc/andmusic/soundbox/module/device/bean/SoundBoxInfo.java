/*
 * A LitePal-persisted record of one sound box's identity, addresses and hardware details, keyed by
 * did. The two static finders return the first row matching did or sn, or null when the key is
 * empty or nothing matches. The save override works as an upsert: it looks for an existing row
 * with the same did and either inserts or rewrites every row with that did. The delete override
 * and the private update also target rows by the did column, not by this object's own row id, so
 * all three depend on did being set first.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import com.cmcc.andmusic.text.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 音箱信息,库持久化类
 */

public class SoundBoxInfo extends DataSupport {
    private String blueMasterMac;//蓝牙主MAC
    private String blueMasterMacName;//蓝牙主MAC名称
    private String blueSlaveMac;//蓝牙从MAC
    private String blueSlaveMacName;//蓝牙从MAC名

    private String createTime;//创建时间
    private int devOs;//设备系统(见 SoundBoxType)
    private int devState;//设备状态
    /**
     * The unique constraint is what lets save, delete and update treat did as the record's key;
     * two rows with the same did cannot be stored.
     */
    @Column(unique = true)
    private String did;

    private String didName;//音箱名称
    private String didSn;//音箱SN
    private String mid;//模块ID
    private String pid;//产品ID
    private String rj45Mac;//网线MAC
    private int type;//设备类型
    private String wifiMac;//WiFIMAC
    private String sn;//sn
    private String sim;//sim卡

    /**
     * Returns null both when StringUtil.isEmpty reports the did empty and when no row matches, so
     * callers cannot tell those two cases apart.
     */
    public static SoundBoxInfo getSoundBoxInfoByDid(String did) {

        if (!StringUtil.isEmpty(did)) {
            List<SoundBoxInfo> mSoundBoxInfoList = DataSupport.where("did = ?", did).find(SoundBoxInfo.class);

            // Because did is unique, at most one row can match, so get(0) is the whole result.
            return !mSoundBoxInfoList.isEmpty() ? mSoundBoxInfoList.get(0) : null;
        }
        return null;
    }

    /**
     * sn carries no unique constraint, so several rows may match; only the first one in query
     * order is returned.
     */
    public static SoundBoxInfo getSoundBoxInfoBySn(String sn) {

        if (!StringUtil.isEmpty(sn)) {
            List<SoundBoxInfo> mSoundBoxInfoList = DataSupport.where("sn = ?", sn).find(SoundBoxInfo.class);

            return !mSoundBoxInfoList.isEmpty() ? mSoundBoxInfoList.get(0) : null;
        }

        return null;
    }

    public String getBlueMasterMac() {
        return blueMasterMac;
    }

    public void setBlueMasterMac(String blueMasterMac) {
        this.blueMasterMac = blueMasterMac;
    }

    public String getBlueMasterMacName() {
        return blueMasterMacName;
    }

    public void setBlueMasterMacName(String blueMasterMacName) {
        this.blueMasterMacName = blueMasterMacName;
    }

    public String getBlueSlaveMac() {
        return blueSlaveMac;
    }

    public void setBlueSlaveMac(String blueSlaveMac) {
        this.blueSlaveMac = blueSlaveMac;
    }

    public String getBlueSlaveMacName() {
        return blueSlaveMacName;
    }

    public void setBlueSlaveMacName(String blueSlaveMacName) {
        this.blueSlaveMacName = blueSlaveMacName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDevOs() {
        return devOs;
    }

    public void setDevOs(int devOs) {
        this.devOs = devOs;
    }

    public int getDevState() {
        return devState;
    }

    public void setDevState(int devState) {
        this.devState = devState;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDidName() {
        return didName;
    }

    public void setDidName(String didName) {
        this.didName = didName;
    }

    public String getDidSn() {
        return didSn;
    }

    public void setDidSn(String didSn) {
        this.didSn = didSn;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRj45Mac() {
        return rj45Mac;
    }

    public void setRj45Mac(String rj45Mac) {
        this.rj45Mac = rj45Mac;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    @Override
    public String toString() {
        return "SoundBoxInfo{" +
                "did='" + did + '\'' +
                ", sn='" + sn + '\'' +
                ", blueMasterMac='" + blueMasterMac + '\'' +
                ", blueMasterMacName='" + blueMasterMacName + '\'' +
                ", blueSlaveMac='" + blueSlaveMac + '\'' +
                ", blueSlaveMacName='" + blueSlaveMacName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", devOs=" + devOs +
                ", devState=" + devState +
                ", didName='" + didName + '\'' +
                ", didSn='" + didSn + '\'' +
                ", mid='" + mid + '\'' +
                ", pid='" + pid + '\'' +
                ", rj45Mac='" + rj45Mac + '\'' +
                ", type=" + type +
                ", wifiMac='" + wifiMac + '\'' +
                ", createTime='" + createTime + '\'' +
                ", sim='" + sim + '\'' +
                '}';
    }

    /**
     * For example, saving an object with did "A" while a row with did "A" already exists rewrites
     * that row from this object instead of adding a second one; that second insert would also
     * break the unique column.
     */
    @Override
    public synchronized boolean save() {

        List<SoundBoxInfo> mSoundBoxInfoList = DataSupport.where("did  = ?", did).find(SoundBoxInfo.class);
        boolean b;
        if (mSoundBoxInfoList.isEmpty()) {
            // No row with this did exists yet, so the row is inserted and LitePal's success flag
            // is returned.
            b = super.save();
        } else {
            // 已存在同 did 的记录时更新
            update();
            // The count from update() is discarded, so this branch reports true whatever number of
            // rows updateAll changed.
            b = true;
        }
        return b;
    }

    @Override
    public synchronized int delete() {
        return deleteAll(SoundBoxInfo.class, "did = ?", did);
    }

    /**
     * LitePal's updateAll copies this object's field values into every row matching did; fields
     * still holding Java defaults such as 0 or null are left unchanged by updateAll.
     */
    private synchronized int update() {
        return updateAll("did  = ?", did);
    }


    /**
     * With SOURCE retention the annotation is dropped at compile time and serves only as a holder
     * for the devOs constants 1, 2 and 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SoundBoxType {
        int ANDROID = 1;
        int MIPS = 2;
        int G_4 = 3;
    }

}
