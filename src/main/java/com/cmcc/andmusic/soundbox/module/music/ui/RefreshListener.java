/*
 * Forwards pull-to-refresh to MyMusicFragment.refreshData and keeps the pulled layout so the
 * fragment can end this pull.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;

final class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MyMusicFragment fragment;

    RefreshListener(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.refreshData();
        // Stored so setRefreshing can later call refreshFinish on this layout.
        fragment.refreshLayout = pullToRefreshLayout;
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
