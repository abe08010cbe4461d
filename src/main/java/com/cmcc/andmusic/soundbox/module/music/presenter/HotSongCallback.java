/*
 * Turns the songs of a hot-song sheet into list items of type 4 with the hot-song layout. It
 * stores the raw songs on the home presenter and hands the items to the home view; failures are
 * ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.discover.ResultCallback;

import java.util.ArrayList;
import java.util.List;

final  class HotSongCallback implements ResultCallback {
    final HomePresenter presenter;

    HotSongCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object result) {
        List<MusicModel> list = (List<MusicModel>) result;
        presenter.hotSongs = list;
        List<ItemModel> songs = new ArrayList<>();
        // One item per song in list order; an empty list still reaches the view as an empty item
        // list.
        for (int i = 0; i < list.size(); ++i) {
            ItemModel itemModel = new ItemModel<>();
            itemModel.itemType = 4;
            itemModel.layoutResId = R.layout.hot_song_item;
            itemModel.data = list.get(i);
            songs.add(itemModel);
        }
        if (presenter.view != null)
            presenter.view.showHotSongs(songs);
    }

    @Override
    public final void onFailure() {

    }
}
