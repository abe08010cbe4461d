/*
 * Base for a request awaiting one reply. TcpMsgHander stores it under msgCode and calls
 * startTimer. A reply then calls cancelTimer and onAck; otherwise the CountDownTimer's onFinish
 * calls onTimeOut and removes the map entry.
 */
package com.cmcc.andmusic.tcpmodule;

import android.os.CountDownTimer;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpMsg;

/**
 *
 * @param <T> 请求的消息类型
 */
public abstract class TcpRequester<T extends TcpMsg> {

    private CountDownTimer timer;
    private boolean isCancel = false;
    public String msgCode;//请求发送的msgCode


    //取消倒计时
    public void cancelTimer(){
        this.isCancel = true;
        if(timer != null){
            timer.cancel();
        }


    }


    public void startTimer(int timeoutSecond){
        // timeoutSecond is converted to milliseconds, so 10 gives 10000 ms; the one-second ticks
        // do nothing.
        timer = new CountDownTimer(timeoutSecond * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(!isCancel){
                    TcpRequester.this.onTimeOut();
                    TcpMainManager.getInstance().getMsgHander().
                            getRequesterHashMap().
                            remove(msgCode);

                }

            }
        };
        timer.start();
    }


    public abstract void onAck(T t);
    public abstract void onTimeOut();

}
