package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;

/**
 * Handles taps on child views inside items; only the play-all button on type-5 items reacts.
 */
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
                    if (!fragment.contentView.getHomePresenter().hotSongs.isEmpty()) {
                        PlayNewAlbumActivity.start(fragment.getActivity(), "", fragment.contentView.getHomePresenter().hotSongs, fragment.contentView.getHomePresenter().hotSongs.get(0));
                    }
                }
                break;
            default:
                break;
        }
    }
}
