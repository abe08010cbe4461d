/*
 * Common part of every TCP message: a type string that subclasses set, and a raw block whose
 * msgCode is filled from this object's hashCode in the constructor, which runs before any subclass
 * constructor. toString gives the Gson JSON of the whole object, subclass fields included.
 */
package com.cmcc.andmusic.tcpmodule.model.basemodel;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

public class TcpMsg implements Serializable {

    public String msgType; //消息类型
    public TCPRawData raw;

    public TcpMsg() {
        msgType = "";
        raw = new TCPRawData();
        // msgCode is the decimal text of hashCode(), so a hash of 12345 becomes the string
        // "12345"; raw.array is left null until setArray is called.
        raw.setMsgCode("" + hashCode());//msgCode
    }

    public TCPRawData getRaw() {
        return raw;
    }

    public void setRaw(TCPRawData raw) {
        this.raw = raw;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public static final class TCPRawData implements Serializable {
        public String msgCode;
        public HashMap array;

        public final String getMsgCode() {
            return msgCode;
        }

        public final void setMsgCode(String msgCode) {
            this.msgCode = msgCode;
        }

        public final HashMap getArray() {
            return array;
        }

        public final void setArray(HashMap array) {
            this.array = array;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
