package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.books.presenter.BookDetailPresenter;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;

import okhttp3.Call;

public final class ChapterListApi {
	/**
	 * 加载章节列表
	 */
	public final void loadChapters(final BookDetailPresenter tag, final int type,
							 String contentID, String broadcastId, String page,
							 final ChapterListCallback callback) {
		// With no request tag, no request is sent and the callback is never called.
		if (tag.requestTag != null) {
			BookRequests.getContentChapterList(tag.requestTag, type, contentID,
					broadcastId, page, new MyCallback() {
						@Override
						public final void onResult(int code, Object result, int tag) {
							//noinspection unchecked
							BaseAckMsg<GetContentChapterListAck> ackMsg =
									(BaseAckMsg<GetContentChapterListAck>) result;
							// A code other than 1 gives onSuccess(null), so callers must treat
							// null as a failed load.
							if (code == 1) {
								callback.onSuccess(ackMsg.getData());
							} else {
								callback.onSuccess(null);
							}
						}

						@Override
						public final void onErrors(Call call, Exception e, int tag) {
							callback.onError();
						}
					});
		}
	}

	public interface ChapterListCallback {
		void onSuccess(GetContentChapterListAck result);

		void onError();
	}

	public interface ContentDetailCallback {
		void onSuccess(GetContentDetailAck result);

		void onError();
	}

	/**
	 * cancel tells whether the result is for a cancel-collect (true) or a collect (false).
	 */
	public interface ResultCallback {
		void onResult(int ret, String message, boolean cancel);
	}
}
