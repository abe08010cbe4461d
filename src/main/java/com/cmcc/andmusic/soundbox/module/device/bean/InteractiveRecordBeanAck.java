/*
 * Models one history page: contentList holds InContentBean entries with the heard text, the
 * answer, an index, a time, a service code and the raw result text. InResult is the separate shape
 * of the card that the result text describes.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import java.util.List;

/**
 * One page of the speaker's voice interaction history. Each entry is what was heard and what was
 * answered; result is a JSON text of an InResult card (may be empty).
 */
public class InteractiveRecordBeanAck {

    private List<InContentBean> contentList;

    public List<InContentBean> getContentList() {
        return contentList;
    }

    public static class InContentBean {
        private String answerText;
        private String inputAsrText;
        private int msgIndex;
        /**
         * msgTime is kept as text; no parsing or ordering by time happens here.
         */
        private String msgTime;
        private String serviceCode;
        /**
         * result is unparsed JSON text that may be empty, so a caller must check it before reading
         * it as an InResult.
         */
        private String result;

        public String getAnswerText() {
            return answerText;
        }

        public String getInputAsrText() {
            return inputAsrText;
        }

        public int getMsgIndex() {
            return msgIndex;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * InResult is not a field of InContentBean; it exists only as the target type for parsing the
     * result text.
     */
    public static class InResult {
        private String picUrl;
        private String title;
        private String secondaryTitle;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSecondaryTitle() {
            return secondaryTitle;
        }
    }
}
