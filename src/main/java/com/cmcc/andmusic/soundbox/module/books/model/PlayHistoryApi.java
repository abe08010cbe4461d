package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.soundbox.module.http.SheetPlayLogRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;

public final class PlayHistoryApi {

	/**
	 * One page of 20 of the sheets played last (/musesapp/sheetLog/getSheetPlayLogByPage); page
	 * counts from 0.
	 */
	public void loadPlayLog(int page, PlayHistoryCallback callback) {
		SheetPlayLogRequests.getSheetPlayLogByPage("0", page * 20, new PlayHistoryRequest(this, callback));
	}

	/**
	 * ret is the server code, or -1 with a null result on a transport failure.
	 */
	public interface PlayHistoryCallback {
		void onResult(int ret, GetPlayHistoryAck result);
	}

}
