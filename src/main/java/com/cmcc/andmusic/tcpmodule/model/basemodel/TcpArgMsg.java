/*
 * Base class for requests sent to the server as JSON: it holds the session token that goes into
 * that JSON and a per-request timeout that stays out of it.
 */
package com.cmcc.andmusic.tcpmodule.model.basemodel;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.PreferenceUtil;

/**
 * <p>description：发送给服务器的请求消息基类，以json形式发送
 */
public class TcpArgMsg extends TcpMsg {

    public static final String LOGIN = "login";
    public static final String HEARTBEAT = "heartBeat";

    public String accessToken;//登录后保存的会话token
    /**
     * Being transient, this is skipped by Gson and by Java serialization; setTimeout returns this
     * so the call can follow a constructor in one expression.
     */
    public transient int timeoutSecond = 25;
    //构造函数1   在建立对象时，自动获取当前的accessToken
    public TcpArgMsg() {
        // Reads the token saved under session_id once, when the object is built, so a token saved
        // later does not reach a request that already exists.
        accessToken = (String) PreferenceUtil.getPreference(BaseApplication.getAppContext(), "session_id", "");
    }
    //构造函数2   在建立对象时，指定accessToken
    public TcpArgMsg(String accessToken) {
        this.accessToken = accessToken;
    }
    //设置超时时间
    public TcpArgMsg setTimeout(int timeout) {
        this.timeoutSecond = timeout;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
