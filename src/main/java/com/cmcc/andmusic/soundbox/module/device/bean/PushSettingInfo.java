/*
 * Carries a single int push setting, which reads as 0 when never set.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

/**
 * 推送设置类
 *
 */
public class PushSettingInfo {
    /**
     * 推送设置
     */
    private int pushType;


    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
