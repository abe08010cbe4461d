/*
 * Holds a list and, when a MusicHttpRequester action succeeds, passes that same list to the
 * PlayHistoryPresenter's view through showMusicList. Nothing else is overridden here.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.soundbox.module.music.discover.MusicHttpRequester;

import java.util.List;

public final class PlayHistoryDoneCallback implements MusicHttpRequester.ActionCallback{
    final PlayHistoryPresenter presenter;
    final List list;

    public PlayHistoryDoneCallback(PlayHistoryPresenter playHistoryPresenter, List objList) {
        presenter = playHistoryPresenter;
        list = objList;
    }

    @Override
    public final void onSuccess() {
        if (presenter.view != null) {
            presenter.view.showMusicList(list);
        }
    }

}
