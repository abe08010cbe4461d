/*
 * Holds a single voiceUrl string with a getter and setter and no other logic.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Description: 上传音频文件返回的对象
 */

public class UploadVoiceAck {

    private String voiceUrl;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
