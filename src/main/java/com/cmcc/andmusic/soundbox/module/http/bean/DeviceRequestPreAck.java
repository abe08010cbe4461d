/*
 * Holds the pre-check reply for a scanned device and exposes its three fields through getters.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Reply of the pre-checks before a call or friend request to a scanned device: the device id,
 * the remark already given to it, and the kind of account it stands for.
 */
public class DeviceRequestPreAck {

    private String remark;
    /**
     * Numeric account kind of the target; its codes are not defined in this class.
     */
    private int toUserType;
    private String did;

    public String getRemark() {
        return remark;
    }

    public int getToUserType() {
        return toUserType;
    }

    public String getDid() {
        return did;
    }
}
