/*
 * Holds the reply of a step before adding a device: a member phone, a remark, an integer device OS
 * code and a boolean flag. The parcel layout is remark followed by memberPhone.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;

public class AddDevicePreAck extends BaseAckMsg implements Parcelable {

    public static final Creator<AddDevicePreAck> CREATOR = new Creator<AddDevicePreAck>() {
        @Override
        public AddDevicePreAck createFromParcel(Parcel in) {
            return new AddDevicePreAck(in);
        }

        @Override
        public AddDevicePreAck[] newArray(int size) {
            return new AddDevicePreAck[size];
        }
    };
    private String memberPhone;
    private String remark;
    private int devOs;
    private boolean gxFlag;

    public boolean isGxFlag() {
        return gxFlag;
    }

    public void setGxFlag(boolean gxFlag) {
        this.gxFlag = gxFlag;
    }

    /**
     * Reads remark before memberPhone, which is the reverse of the field declaration order, so
     * that it matches writeToParcel. The two orders must change together.
     */
    protected AddDevicePreAck(Parcel in) {
        remark = in.readString();
        memberPhone = in.readString();
    }

    protected AddDevicePreAck() {

    }

    /**
     * Writes remark and then memberPhone as strings. writeString accepts null, so either field may
     * be unset when parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remark);
        dest.writeString(memberPhone);
    }

    public int getDevOs() {
        return devOs;
    }

    public void setDevOs(int devOs) {
        this.devOs = devOs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }


}
