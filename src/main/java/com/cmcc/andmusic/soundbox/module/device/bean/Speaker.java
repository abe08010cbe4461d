/*
 * A LitePal-persisted and Serializable record of one speaker: its did, on/off value, name,
 * Bluetooth master and slave addresses with names, serial numbers, type and device state. Its one
 * piece of logic is findSpeakerByDid, which returns the first row whose did matches, or null.
 * Unlike SoundBoxInfo, it declares no unique column and keeps the inherited save and delete, so
 * rows sharing a did can build up and the finder then returns only the first of them.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Speaker extends DataSupport implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds as long as this value
     * stays the same.
     */
    private static final long serialVersionUID = -1461493953079037313L;

    public static Speaker findSpeakerByDid(String did) {
        // did goes into the query with no empty check, unlike the finders in SoundBoxInfo.
        List<Speaker> speakers = DataSupport.where("did = ?", did).find(Speaker.class);
        // Both a null list and an empty list yield null; when several rows share the did, the
        // first in query order wins.
        return speakers != null && speakers.size() > 0 ? speakers.get(0) : null;
    }

    /**
     * 设备ID
     */
    private String did;
    /**
     * 音箱开关
     */
    private int onOff;
    /**
     * 音箱名称
     */
    private String didName;
    /**
     * 蓝牙主Mac名称
     */
    private String blueMasterMacName;
    /**
     * 蓝牙主MAC
     */
    private String blueMasterMac;
    /**
     * 蓝牙从MAC
     */
    private String blueSlaveMac;
    /**
     * 蓝牙从MAC名称
     */
    private String blueSlaveMacName;
    /**
     * 设备SN
     */
    private String sn;
    /**
     * 设备sn
     */
    private String didSn;
    /**
     * 设备类型
     */
    private int type;
    /**
     * 设备状态(见 SpeakerSate)
     */
    private int devState;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getDidName() {
        return didName;
    }

    public void setDidName(String didName) {
        this.didName = didName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDidSn() {
        return didSn;
    }

    public void setDidSn(String didSn) {
        this.didSn = didSn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * The annotation only documents the expected STATE_OK or STATE_USELESS values; nothing in this
     * class checks them, so setDevState stores any int.
     */
    @SpeakerSate
    public int getDevState() {
        return devState;
    }

    public void setDevState(@SpeakerSate int devState) {
        this.devState = devState;
    }

    @Override
    public String toString() {
        // Only did, onOff and didName are printed; the addresses, serial numbers, type and state
        // are left out.
        return "Speaker{" +
                "did='" + did + '\'' +
                ", onOff=" + onOff +
                ", didName='" + didName + '\'' +
                '}';
    }

    public @interface SpeakerSate {
        int STATE_OK = 1;
        int STATE_USELESS = 2;
    }
}
