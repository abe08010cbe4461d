/*
 * Delivers the category list reply to TypeListCallback. On code 1 it also saves the list to the
 * local database on an RxJava io thread. Other codes pass the server's recode to onError, and
 * transport failures pass -911.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypeListAck;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;

public final class TypeListFetchRequest extends MyCallback<BaseAckMsg<GetTypeListAck>> {
	final TypeListApi api;
	final TypeListApi.TypeListCallback callback;

	public TypeListFetchRequest(TypeListApi api, TypeListApi.TypeListCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
    @SuppressWarnings("unchecked")
	public final void onResult(int code, BaseAckMsg<GetTypeListAck> result, int tag) {
		BaseAckMsg<GetTypeListAck> ackMsg = (BaseAckMsg<GetTypeListAck>) result;
		if(code==1) {
            callback.onSuccess(ackMsg.getData());
            // onSuccess runs before the save is even scheduled, so the database may still hold the
            // previous list at that moment. The single emitted 0 only triggers the consumer.
            Observable.just(0).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new TypeListSaveConsumer(api, ackMsg.getData()));
        }else{
            new Exception(ackMsg.getMsg());
            callback.onError(ackMsg.getRecode());
        }
	}

	@Override
	public final void onErrors(Call call, Exception e, int tag) {
		callback.onError(-911);
	}

}
