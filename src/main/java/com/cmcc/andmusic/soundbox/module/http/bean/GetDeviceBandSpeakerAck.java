/*
 * Holds a list of ListBean entries. Each entry pairs a target user (id, type, remark, state, name
 * and icon) with an sDid (name, remark and state). The outer class and ListBean both implement
 * Serializable, which Java serialization needs for the whole object graph; a non-serializable
 * element would throw NotSerializableException.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import java.io.Serializable;
import java.util.List;

public class GetDeviceBandSpeakerAck implements Serializable {
    /**
     * Fixed version id. Keep it when fields change so that earlier serialized forms remain
     * readable.
     */
    private static final long serialVersionUID = -7367091893108654450L;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GetDeviceBandSpeakerAck{" +
                "list=" + list +
                '}';
    }

    /**
     * Static nested class, so a deserializer or caller can create it without an outer instance. It
     * has its own version id for serialization.
     */
    public static class ListBean implements Serializable {

        private static final long serialVersionUID = 7607169320019311198L;
        private String toUser;
        /**
         * toType, toUserState and sDidState are integer codes whose meanings this class does not
         * define.
         */
        private int toType;
        private String toUserRemark;
        private int toUserState;
        private String sDidName;
        private String sDid;
        private String sDidRemark;
        private String toUserName;
        private String toUserIcon;
        private int sDidState;

        /**
         * Prints all ten fields in declaration order and quotes the string ones. The outer
         * toString reaches it for each element through the list's own toString.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "toUser='" + toUser + '\'' +
                    ", toType=" + toType +
                    ", toUserRemark='" + toUserRemark + '\'' +
                    ", toUserState=" + toUserState +
                    ", sDidName='" + sDidName + '\'' +
                    ", sDid='" + sDid + '\'' +
                    ", sDidRemark='" + sDidRemark + '\'' +
                    ", toUserName='" + toUserName + '\'' +
                    ", toUserIcon='" + toUserIcon + '\'' +
                    ", sDidState=" + sDidState +
                    '}';
        }

        public String getToUser() {
            return toUser;
        }

        public void setToUser(String toUser) {
            this.toUser = toUser;
        }

        public int getToType() {
            return toType;
        }

        public void setToType(int toType) {
            this.toType = toType;
        }

        public String getToUserRemark() {
            return toUserRemark;
        }

        public void setToUserRemark(String toUserRemark) {
            this.toUserRemark = toUserRemark;
        }

        public int getToUserState() {
            return toUserState;
        }

        public void setToUserState(int toUserState) {
            this.toUserState = toUserState;
        }

        public String getSDidName() {
            return sDidName;
        }

        public void setSDidName(String sDidName) {
            this.sDidName = sDidName;
        }

        public String getSDid() {
            return sDid;
        }

        public void setSDid(String sDid) {
            this.sDid = sDid;
        }

        public String getSDidRemark() {
            return sDidRemark;
        }

        public void setSDidRemark(String sDidRemark) {
            this.sDidRemark = sDidRemark;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public String getToUserIcon() {
            return toUserIcon;
        }

        public void setToUserIcon(String toUserIcon) {
            this.toUserIcon = toUserIcon;
        }

        public int getSDidState() {
            return sDidState;
        }

        public void setSDidState(int sDidState) {
            this.sDidState = sDidState;
        }
    }
}
