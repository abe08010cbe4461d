/*
 * Handles clicks on views inside list rows. Only the play-all button of a type 5 row does
 * anything: if the presenter holds hot songs, it opens PlayNewAlbumActivity with the whole list
 * and its first song, and with an empty list the tap does nothing.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.soundbox.module.music.presenter.HomePresenter;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;

final class ItemViewClickHandler implements PerfectRecyclerAdapter.OnItemViewClickListener {
    final DiscoverMusicFragment fragment;

    ItemViewClickHandler(DiscoverMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemViewClick(View view, ItemModel item) {
        switch (item.itemType) {
            case 5:
                if (view.getId() == R.id.play_all) {
                    //播放全部
                    if (!((HomePresenter) fragment.presenterHolder.getPresenter()).hotSongs.isEmpty()) {
                        // The isEmpty check above guarantees that get(0) has an element.
                        PlayNewAlbumActivity.start(fragment.getActivity(), "", ((HomePresenter) fragment.presenterHolder.getPresenter()).hotSongs, ((HomePresenter) fragment.presenterHolder.getPresenter()).hotSongs.get(0));
                    }
                }
                break;
            default:
                break;
        }
    }
}
