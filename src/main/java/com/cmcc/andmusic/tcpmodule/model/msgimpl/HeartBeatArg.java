/*
 * Builds a heartBeat request. The constructor sets msgType to heartBeat and adds a data block
 * whose beatVal starts as ping, so the JSON sent holds accessToken, msgType, raw and data; the
 * token comes from the no-argument base constructor.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpArgMsg;

/**
 * <p>description：请求体
 */
public class HeartBeatArg extends TcpArgMsg {

    public ArgData data;

    public HeartBeatArg() {
        setMsgType(HEARTBEAT);
        data = new ArgData();
    }

    public ArgData getData() {
        return data;
    }

    public void setData(ArgData data) {
        this.data = data;
    }


    public static class ArgData {

        public String beatVal = "ping";

        public String getBeatVal() {
            return beatVal;
        }

        public void setBeatVal(String beatVal) {
            this.beatVal = beatVal;
        }
    }
}
