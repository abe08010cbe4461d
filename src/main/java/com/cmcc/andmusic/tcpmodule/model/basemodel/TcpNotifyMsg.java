package com.cmcc.andmusic.tcpmodule.model.basemodel;

/**
 * Description: NotifyMsg应该不需要有任何成员变量和方法，
 * 它是为了区分AckMsg和ArgMsg，
 * 编写方式与ArgMsg和AckMsg一致
 */

public class TcpNotifyMsg extends TcpMsg {

}
