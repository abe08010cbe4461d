/*
 * Maps each response in an RxJava stream through onResult. For a BaseAckMsg, session and device
 * codes are first routed to the SessionListener hooks that subclasses implement.
 */
package com.cmcc.andmusic.common.httpmodule.client;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.callback.SessionListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public abstract class ResultFunction<T,R> implements SessionListener, Function<T, R> {

    @Override
    public R apply(@NonNull final T result) throws Exception {
        R re = null;
        // A result that is not a BaseAckMsg also returns null without calling onResult.
        if (result instanceof BaseAckMsg) {
            BaseAckMsg baseAckMsg = (BaseAckMsg) result;
            String message = baseAckMsg.getMsg();
            int code = baseAckMsg.getRecode();

            // Session-expired and other-device codes return null without calling onResult; RxJava
            // turns the null into an error, so the stream ends in onError.
            if ((code == -99) || (code == -999) ) {
                onSessionExpired();
                return re;
            } else if (code == -93) {
                onOtherDeviceLogin();
                return re;
            } else if (code == -10001) {
                onDelDeviceByOther();
                re = onResult(result);
            } else {
                re = onResult(result);
            }
        }
        return re;
    }

    @NonNull
    public abstract R onResult(@NonNull final T baseAckMsg) throws Exception;
}
