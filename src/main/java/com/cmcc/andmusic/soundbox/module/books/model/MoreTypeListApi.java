/*
 * Holds only the callback contract that MoreTypeListRequest reports to; it sends no request
 * itself.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.soundbox.module.books.bean.GetMoreTypeListAck;

public final class MoreTypeListApi {

	public interface MoreTypeListCallback {
		void onSuccess(GetMoreTypeListAck getMoreTypeListAck, String msg);

		void onError();
	}
}
