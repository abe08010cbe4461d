/*
 * Turns the book detail reply into a ContentDetailCallback call. Code 1 hands over the data, any
 * other server code hands over null through onSuccess, and a transport failure becomes onError.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;

import okhttp3.Call;

public final class BookDetailRequest extends MyCallback<BaseAckMsg<GetContentDetailAck>> {
	final ChapterListApi api;
	final ChapterListApi.ContentDetailCallback callback;

	public BookDetailRequest(ChapterListApi api,
			ChapterListApi.ContentDetailCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onResult(int code, BaseAckMsg<GetContentDetailAck> result, int tag) {
		//noinspection unchecked
		BaseAckMsg<GetContentDetailAck> ackMsg = (BaseAckMsg<GetContentDetailAck>) result;
		if (code == 1) {
			callback.onSuccess(ackMsg.getData());
		} else {
			// Callers must read a null result in onSuccess as a server-side failure, because
			// onError covers transport failures only.
			callback.onSuccess(null);
		}
	}

	@Override
	public final void onErrors(Call call, Exception e, int tag) {
		callback.onError();
	}
}
