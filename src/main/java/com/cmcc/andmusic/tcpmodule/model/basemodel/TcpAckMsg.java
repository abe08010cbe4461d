package com.cmcc.andmusic.tcpmodule.model.basemodel;

/**
 * Base of the server's replies to a TcpArgMsg; a reply carries the request's raw.msgCode, by which
 * TcpMsgHander hands it to the waiting TcpRequester.
 */
public class TcpAckMsg extends TcpMsg {

}
