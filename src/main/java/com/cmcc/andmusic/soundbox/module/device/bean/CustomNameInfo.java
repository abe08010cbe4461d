/*
 * Holds one custom wake-up name string, which is null until set.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

/**
 * 自定义唤醒名称
 *
 */
public class CustomNameInfo {
    private String awakenName;

    public String getAwakenName() {
        return awakenName;
    }

    public void setAwakenName(String awakenName) {
        this.awakenName = awakenName;
    }
}
