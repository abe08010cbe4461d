/*
 * Groups the book detail page's network calls: chapters, detail, collect and cancel collect. Each
 * call is tagged with the presenter's view, and its reply goes through a MyCallback that turns the
 * server code into the matching callback interface.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.books.presenter.BookDetailPresenter;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;

public final class ChapterListApi {
	/**
	 * 加载章节列表
	 */
	public final void loadChapters(final BookDetailPresenter tag, final int type,
							 String contentID, String broadcastId, String page,
							 final ChapterListCallback callback) {
		// When the presenter has no view, nothing is sent and the callback is never called.
		if (tag.view != null) {
			BookRequests.getContentChapterList(tag.view, type, contentID,
					broadcastId, page, new MyCallback<BaseAckMsg<GetContentChapterListAck>>() {
						@Override
						public final void onResult(int code, BaseAckMsg<GetContentChapterListAck> result, int tag) {
							//noinspection unchecked
							BaseAckMsg<GetContentChapterListAck> ackMsg =
									(BaseAckMsg<GetContentChapterListAck>) result;
							if (code == 1) {
								callback.onSuccess(ackMsg.getData());
							} else {
								// A server code other than 1 still arrives as onSuccess, so
								// callers must treat null as failure.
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

	/**
	 * 加载书籍详情
	 */
	public final void loadDetail(BookDetailPresenter tag, String contentId, String contentName,
							 ContentDetailCallback callback) {
		// Unlike loadChapters, there is no view check here, so the request is sent with a null tag
		// if the view is gone.
		BookRequests.getContentDetail(tag.view, contentId, contentName, new BookDetailRequest(this, callback));
	}

	/**
	 * 订阅书籍
	 */
	public final void collectBook(BookDetailPresenter tag, GetContentDetailAck detail, ResultCallback callback) {
		// Session parameters are built first, and the book itself is then added as a JSON string
		// under contentInfo.
		HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
		params.put("contentInfo", MusicConverter.bookToJson(MusicConverter.detailToBookInfo(detail)).toString());
		// This call posts directly through OkHttpUtils rather than through BookRequests. It is
		// still tagged with the view, like the others.
		OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/lingxi/collectBook")).tag(tag.view)
				.params(params).build().execute(new CollectBookRequest(this, callback));
	}

	/**
	 * 取消订阅
	 */
	public final void cancelCollect(BookDetailPresenter tag, String contentId, ResultCallback callback) {
		BookRequests.removeBook(tag.view, contentId, new CancelCollectRequest(this, callback));
	}

	public interface ChapterListCallback {
		void onSuccess(GetContentChapterListAck result);

		void onError();
	}

	public interface ContentDetailCallback {
		void onSuccess(GetContentDetailAck result);

		void onError();
	}

	public interface ResultCallback {
		/**
		 * cancel is true for replies to cancelCollect and false for replies to collectBook, so one
		 * callback can serve both.
		 */
		void onResult(int ret, String message, boolean cancel);
	}
}
