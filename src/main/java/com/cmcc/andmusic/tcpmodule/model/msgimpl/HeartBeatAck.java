/*
 * Reply to a heartBeat request, decoded through MsgHelper.DecodeMsg; Gson sets beatVal from the
 * JSON key of the same name.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpAckMsg;

public class HeartBeatAck extends TcpAckMsg {
    public String beatVal;

    public String getBeatVal() {
        return beatVal;
    }

    public void setBeatVal(String beatVal) {
        this.beatVal = beatVal;
    }

}
