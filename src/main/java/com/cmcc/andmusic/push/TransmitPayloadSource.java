/*
 * Emits the payload of one transmitted push message as a String, then completes.
 */
package com.cmcc.andmusic.push;

import com.igexin.sdk.message.GTTransmitMessage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * <li>Class description: 透传数据收集
 */

final class TransmitPayloadSource implements ObservableOnSubscribe<String> {

    private final PushManager manager;
    private final GTTransmitMessage message;

    TransmitPayloadSource(PushManager manager, GTTransmitMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        byte[] payload = message.getPayload();
        if (payload != null) {
            // new String decodes with the platform default charset, UTF-8 on Android; a null
            // payload emits nothing and the source only completes.
            emitter.onNext(new String(payload)); // 转换完成后将数据传入下游.
        }
        emitter.onComplete();  //结束.
    }
}
