/*
 * Forwards play history fetched by MusicHttpRequester to the music list presenter's view when one
 * is attached; failures are ignored and the view stays unchanged.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;
import com.cmcc.andmusic.soundbox.module.music.discover.MusicHttpRequester;

public final class HistoryCallback implements MusicHttpRequester.PlayHistoryCallback {
    final MusicListPresenter presenter;

    public HistoryCallback(MusicListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(PlayHistory his) {
        if (presenter.view != null)
            presenter.view.showHistory(his);
    }

    @Override
    public final void onFailure(int errCode, String errorMsg) {

    }
}
