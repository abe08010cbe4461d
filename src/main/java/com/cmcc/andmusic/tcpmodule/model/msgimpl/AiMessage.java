/*
 * Holds an AI message pushed by the server, which MsgHelper.DecodeMsg maps to the type
 * pushAiMessage and Gson fills from JSON. Gson matches JSON keys to these field names as written,
 * so renaming a field stops that key from being read. The nested Result holds a title, a secondary
 * title and a picture URL. A key missing from the JSON leaves its field at the Java default: null
 * for strings and for result, 0 for msgIndex.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;

import java.io.Serializable;

/**
 * <p>description：接收主推消息AI自定义Java对象
 */

public class AiMessage extends TcpNotifyMsg {

    private String inputAsrText;
    private String serviceCode;
    private String answerText;
    /**
     * Stays 0 when the JSON has no msgIndex key, so 0 looks the same as a missing index.
     */
    private int msgIndex;
    private String msgTime;
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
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

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public int getMsgIndex() {
        return msgIndex;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }


    /**
     * Being static, Result needs no enclosing AiMessage instance, which Gson requires in order to
     * build a nested class on its own.
     */
    public static class Result implements Serializable {
        private String secondaryTitle;
        private String picUrl;
        private String title;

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
}
