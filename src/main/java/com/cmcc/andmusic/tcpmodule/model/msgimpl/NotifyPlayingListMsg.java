/*
 * Holds the data of a play-list push; the nested Data carries only the speaker id did, read
 * through a getter, telling which speaker's list is to be fetched again.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;

/**
 * "pushPlayingList": the play list of the speaker did changed and is to be fetched again.
 */
public class NotifyPlayingListMsg extends TcpNotifyMsg {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String did;

        public String getDid() {
            return did;
        }
    }
}
