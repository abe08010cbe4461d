/*
 * Serializable holder for the four strings carried in a friend-add response: two separate device
 * id fields, bundDid and bindDid, plus a bound user and a remark. Each value is stored and
 * returned as given, with no checks.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

import java.io.Serializable;

/**
 * 被添加好友后的响应消息
 */
public class FriendResponseAck implements Serializable{
    private String bundDid;
    private String bindUser;
    private String remark;
    private String bindDid;

    public String getBundDid() {
        return bundDid;
    }

    public void setBundDid(String bundDid) {
        this.bundDid = bundDid;
    }

    public String getBindUser() {
        return bindUser;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBindDid() {
        return bindDid;
    }

    public void setBindDid(String bindDid) {
        this.bindDid = bindDid;
    }
}
