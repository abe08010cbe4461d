/*
 * Holds the reply to adding a device: device name, remark, id and an integer flag. It extends
 * BaseAckMsg and is Parcelable so it can pass between Android components. writeToParcel and the
 * Parcel constructor together define the layout of the parcel.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;

public class AddDeviceAck extends BaseAckMsg implements Parcelable {

    /**
     * Android looks up this public static CREATOR to rebuild instances from a parcel. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<AddDeviceAck> CREATOR = new Creator<AddDeviceAck>() {
        @Override
        public AddDeviceAck createFromParcel(Parcel in) {
            return new AddDeviceAck(in);
        }

        @Override
        public AddDeviceAck[] newArray(int size) {
            return new AddDeviceAck[size];
        }
    };
    private String didName;
    private String didRemark;
    private String did;
    private int firstFlag;

    /**
     * Reads fields in exactly the order writeToParcel writes them, didName then didRemark.
     * Changing one side without the other shifts every later value.
     */
    protected AddDeviceAck(Parcel in) {
        didName = in.readString();
        didRemark = in.readString();
    }

    protected AddDeviceAck() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(didName);
        dest.writeString(didRemark);
    }

    public String getDidName() {
        return didName;
    }

    public void setDidName(String didName) {
        this.didName = didName;
    }

    public String getDidRemark() {
        return didRemark;
    }

    public void setDidRemark(String didRemark) {
        this.didRemark = didRemark;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(int firstFlag) {
        this.firstFlag = firstFlag;
    }
}
