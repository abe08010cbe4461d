package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpAckMsg;

/**
 * Reply to a login message, as registered in MsgHelper.DecodeMsg.
 */
public class LoginAck extends TcpAckMsg {

}
