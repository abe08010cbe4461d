package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;

public final class PlayHistoryApi {

	/**
	 * ret is the server code, or -1 with a null result on a transport failure.
	 */
	public interface PlayHistoryCallback {
		void onResult(int ret, GetPlayHistoryAck result);
	}

}
