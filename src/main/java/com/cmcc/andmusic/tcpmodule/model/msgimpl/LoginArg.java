/*
 * Login request: it only sets msgType to login, and the token and msgCode come from the base
 * constructors.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpArgMsg;

/**
 * <p>description：登录接口发送Java对象
 * login接口无data，所以此类不单独构造Data对象
 */

public class LoginArg extends TcpArgMsg {

    public LoginArg() {
        setMsgType(LOGIN);
    }
}
