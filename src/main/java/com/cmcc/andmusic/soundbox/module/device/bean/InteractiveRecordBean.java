/*
 * Nested mirror of a device interaction message, with the shape shown in the class's sample. The
 * top level holds device key, version, did and message type. A data object holds the request and
 * reply text plus a result with picture and titles, and a raw object holds the message code. Each
 * level is a separate object that stays null when absent, so readers must check getData(),
 * getData().getResult() and getRaw() before reading deeper.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

public class InteractiveRecordBean {
    /**
     * data : {"answerText":"已为您播放音乐","inputAsrText":"播放音乐","result":{"picUrl":"", "title":"音乐喷泉", "secondaryTitle":"传奇"}, "serviceCode":""}
     * devKey :
     * devVersion : 1
     * did :
     * msgType : 000
     * raw : {"msgCode":""}
     */

    private InData data;
    /**
     * devVersion is a String even though the sample shows a number, so it is compared as text.
     */
    private String devKey;
    private String devVersion;
    private String did;
    /**
     * msgType is a String, such as "000" in the sample, so leading zeros are kept.
     */
    private String msgType;
    private InRaw raw;

    public InData getData() {
        return data;
    }

    public void setData(InData data) {
        this.data = data;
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

    public InRaw getRaw() {
        return raw;
    }

    public void setRaw(InRaw raw) {
        this.raw = raw;
    }

    /**
     * Inner data block holding the recognized input, spoken answer, service code and nested result
     * card. It is static, so it can be built without an outer instance.
     */
    public static class InData {
        /**
         * answerText : 已为您播放音乐
         * inputAsrText : 播放音乐
         * result : {"picUrl":"","title":"音乐喷泉","secondaryTitle":"传奇"}
         * serviceCode :
         */

        private String answerText;
        private String inputAsrText;
        private InInResult result;
        private String serviceCode;

        public String getAnswerText() {
            return answerText;
        }

        public void setAnswerText(String answerText) {
            this.answerText = answerText;
        }

        public String getInputAsrText() {
            return inputAsrText;
        }

        public void setInputAsrText(String inputAsrText) {
            this.inputAsrText = inputAsrText;
        }

        public InInResult getResult() {
            return result;
        }

        public void setResult(InInResult result) {
            this.result = result;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        /**
         * Result card with a picture URL, title and secondary title. The sample shows an empty
         * picUrl, so readers must handle an empty string as well as null.
         */
        public static class InInResult {
            /**
             * picUrl :
             * title : 音乐喷泉
             * secondaryTitle : 传奇
             */

            private String picUrl;
            private String title;
            private String secondaryTitle;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSecondaryTitle() {
                return secondaryTitle;
            }

            public void setSecondaryTitle(String secondaryTitle) {
                this.secondaryTitle = secondaryTitle;
            }
        }
    }

    /**
     * Raw block holding only the message code string.
     */
    public static class InRaw {
        /**
         * msgCode :
         */

        private String msgCode;

        public String getMsgCode() {
            return msgCode;
        }

        public void setMsgCode(String msgCode) {
            this.msgCode = msgCode;
        }
    }
}
