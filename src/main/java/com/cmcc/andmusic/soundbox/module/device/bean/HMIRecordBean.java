/*
 * Serializable flat record of one voice interaction with the device. It holds the recognized
 * request text, reply text, device key, version and did, message type and code, picture, titles
 * and service code, plus a time and an ordering index. These are the same values
 * InteractiveRecordBean keeps in nested data, result and raw objects, laid out here as top-level
 * fields.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change makes earlier serialized copies unreadable.
 */
public class HMIRecordBean implements Serializable {

    /**
     * 交互指令
     */
    private String inputAsrText;
    /**
     * 回复指令
     */
    private String answerText;
    /***
     * 时间
     */
    private String msgTime;
    /**
     * Key
     */
    private String devKey;
    /**
     * 版本号
     */
    private String devVersion;
    /**
     * 声控的did
     */
    private String did;
    /**
     * 类型
     */
    private String msgType;
    /**
     * 状态码
     */
    private String msgCode;
    /**
     * 图片
     */
    private String picUrl;
    /**
     * 二级标题
     */
    private String secondaryTitle;
    /**
     * 标题
     */
    private String title;

    /**
     * 顺序
     */
    private int msgIndex;

    /**
     * 业务码
     */
    private String serviceCode;

    /**
     * msgIndex is an int, so an unset value reads as 0 and cannot be told apart from a real index
     * of 0.
     */
    public int getMsgIndex() {
        return msgIndex;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getInputAsrText() {
        return inputAsrText;
    }

    public void setInputAsrText(String inputAsrText) {
        this.inputAsrText = inputAsrText;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    /**
     * msgTime is kept as an unparsed String, so comparing or sorting by it follows the string's
     * own format.
     */
    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getDevVersion() {
        return devVersion;
    }

    public void setDevVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
