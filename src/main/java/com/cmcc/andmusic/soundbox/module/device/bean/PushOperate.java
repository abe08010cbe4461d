/*
 * Value object for a pushed operation message: the device did, an int operation code in
 * operateUser, and the operator's name.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

/**
 * 推送的操作消息
 *
 */
public class PushOperate {
    private String did;
    /**
     * 操作类型
     */
    private int operateUser;
    private String operateUserName;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(int operateUser) {
        this.operateUser = operateUser;
    }


    public String getOperateUserName() {
        return operateUserName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    @Override
    public String toString() {
        // Lists all three fields for logging; operateUser prints as a plain number.
        return "PushOperate{" +
                "did='" + did + '\'' +
                ", operateUser=" + operateUser +
                ", operateUserName='" + operateUserName + '\'' +
                '}';
    }
}
