/*
 * Delivers the per-category book list reply to BookListCallback. On code 1 it also caches the
 * reply through ModelCache on an RxJava io thread. Any other code and any transport failure both
 * end in onError with no arguments, so the server's recode never reaches the caller.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypesBookListAck;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;

public final class TypesBookListRequest extends MyCallback<BaseAckMsg<GetTypesBookListAck>> {
	final TypeListApi api;
	final TypeListApi.BookListCallback callback;

	public TypesBookListRequest(TypeListApi api, TypeListApi.BookListCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
    @SuppressWarnings("unchecked")
	public final void onResult(int code, BaseAckMsg<GetTypesBookListAck> result, int tag) {
		BaseAckMsg<GetTypesBookListAck> ackMsg = (BaseAckMsg<GetTypesBookListAck>) result;
		if(code==1) {
            callback.onSuccess(ackMsg.getData());
            // The cache write starts only after onSuccess returns and runs on another thread, so
            // the caller sees the data before it is cached.
            Observable.just(0).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new TypesBookListSaveConsumer(api, ackMsg.getData()));
		}else{
            new Exception(ackMsg.getMsg());
            ackMsg.getRecode();
            callback.onError();
        }
	}

	@Override
	public final void onErrors(Call call, Exception e, int tag) {
		callback.onError();
	}

}
