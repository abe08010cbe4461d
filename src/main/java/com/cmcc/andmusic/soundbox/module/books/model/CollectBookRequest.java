/*
 * Forwards the result of subscribing a book to a ResultCallback with cancel set to false. Every
 * server code, 1 or not, is passed through along with the server's message.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

public final class CollectBookRequest extends MyCallback<BaseAckMsg<Object>> {
	final ChapterListApi api;
	final ChapterListApi.ResultCallback callback;

	public CollectBookRequest(ChapterListApi api, ChapterListApi.ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onResult(int code, BaseAckMsg<Object> result, int tag) {
		//noinspection unchecked
		BaseAckMsg<Object> ackMsg = (BaseAckMsg<Object>) result;
		callback.onResult(code, ackMsg.getMsg(), false);
		
	}

	@Override
	public final void onErrors(Call call, Exception e, int tag) {
		// A transport failure uses the same -101 code as CancelCollectRequest, so only the cancel
		// flag tells the two apart.
		callback.onResult(-101, e.getMessage(), false);
	}

}
