/*
 * Holds the data of a device-state push: the nested Data gives the speaker id did and the isOnline
 * flag, and both classes expose getters only, so nothing here changes the values.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;

/**
 * "pushDevState": a speaker went on- or offline (isOnline 0 offline).
 */
public class NotifyDevStateMsg extends TcpNotifyMsg {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String did;
        private int isOnline;

        public String getDid() {
            return did;
        }

        public int getIsOnline() {
            return isOnline;
        }
    }
}
