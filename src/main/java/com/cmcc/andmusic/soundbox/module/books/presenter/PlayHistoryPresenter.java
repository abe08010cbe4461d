/*
 * Requests page 0 of the play history through MusicHttpRequester when the presenter starts. It
 * forwards either the answer, or the error code and message, to the view. Requests carry the class
 * name as their tag, and onDestroy cancels every OkHttp request with that tag.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.view.MusicHistoryView;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;
import com.cmcc.andmusic.soundbox.module.music.discover.MusicHttpRequester;
import com.zhy.http.okhttp.OkHttpUtils;

public final class PlayHistoryPresenter extends BasePresenter<MusicHistoryView> {

    /**
     * The same tag is passed to the request and to cancelTag in onDestroy. If either side changed,
     * cancelling would no longer match the request.
     */
    private String tag = getClass().getName();

    public MusicHttpRequester historyModel = new MusicHttpRequester();

    @Override
    public void onStart() {
        loadHistory();
    }

    @Override
    public void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public void loadHistory() {
        requestHistory(tag);
    }

    private void requestHistory(Object obj) {
        historyModel.requestPlayHistory(obj, 0, new MusicHttpRequester.PlayHistoryCallback() {
            @Override
            public final void onSuccess(PlayHistory playHistory) {
                if (view != null)
                    view.showPlayHistory(playHistory);
            }

            @Override
            public final void onFailure(int i, String str) {
                if (view != null)
                    view.showHistoryError(i, str);

            }
        });
    }
}
