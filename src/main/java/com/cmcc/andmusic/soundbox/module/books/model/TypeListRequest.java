/*
 * Delivers the category list reply to CategoryIconMap's ObjectListener. Code 1 passes the data to
 * onSuccess, and other codes pass the server's recode to onError. Unlike TypeListFetchRequest, it
 * saves nothing locally.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.soundbox.module.books.bean.GetTypeListAck;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

public final class TypeListRequest extends MyCallback<BaseAckMsg<GetTypeListAck>> {
    final CategoryIconMap api;
    final CategoryIconMap.ObjectListener callback;

    public TypeListRequest(CategoryIconMap api, CategoryIconMap.ObjectListener callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, BaseAckMsg<GetTypeListAck> result, int tag) {
        BaseAckMsg ackMsg = (BaseAckMsg) result;
        if(code==1) {
            callback.onSuccess(ackMsg.getData());
        }else{
            new Exception(ackMsg.getMsg());
            callback.onError(ackMsg.getRecode());
        }
    }

    @Override
    public final void onErrors(Call call, Exception e, int tag) {
        // Transport failures report the fixed code -911 instead of a server recode.
        callback.onError(-911);
    }

}
