/*
 * Passes the more-categories reply to MoreTypeListCallback, always together with the server's
 * message. Code 1 gives the data, any other code gives null data, and only a transport failure
 * calls onError.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetMoreTypeListAck;

import okhttp3.Call;

public final class MoreTypeListRequest extends MyCallback<BaseAckMsg<GetMoreTypeListAck>> {
	final MoreTypeListApi api;
	final MoreTypeListApi.MoreTypeListCallback callback;

	public MoreTypeListRequest(MoreTypeListApi api,
			MoreTypeListApi.MoreTypeListCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onResult(int code, BaseAckMsg<GetMoreTypeListAck> result, int tag) {
		//noinspection unchecked
		BaseAckMsg<GetMoreTypeListAck> ackMsg = (BaseAckMsg<GetMoreTypeListAck>) result;
		if (code == 1) {
			callback.onSuccess(ackMsg.getData(), ackMsg.getMsg());
		} else {		
			// A failure code still arrives as onSuccess, so callers detect it by the null first
			// argument and can show msg.
			callback.onSuccess(null, ackMsg.getMsg());
		}
	}

	@Override
	public final void onErrors(Call call, Exception e, int tag) {
		callback.onError();
	}
}
