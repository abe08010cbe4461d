/*
 * Hands the play history reply to PlayHistoryCallback with the server code unchanged and with the
 * data whatever the code. A transport failure becomes ret -1 with null data.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;

import okhttp3.Call;

public final class PlayHistoryRequest extends MyCallback<BaseAckMsg<GetPlayHistoryAck>> {
	final PlayHistoryApi api;
	final PlayHistoryApi.PlayHistoryCallback callback;

	public PlayHistoryRequest(PlayHistoryApi api,
			PlayHistoryApi.PlayHistoryCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onResult(int code, BaseAckMsg<GetPlayHistoryAck> result, int tag) {
		//noinspection unchecked
		BaseAckMsg<GetPlayHistoryAck> ackMsg = (BaseAckMsg<GetPlayHistoryAck>) result;
		// No code check happens here, so callers must check ret before they use the result.
		callback.onResult(code, ackMsg.getData());
	}

	@Override
	public final void onErrors(Call call, Exception e, int tag) {
		callback.onResult(-1, null);
	}
}
