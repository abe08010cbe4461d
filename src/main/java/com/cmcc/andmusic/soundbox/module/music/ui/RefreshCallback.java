/*
 * Links the pull-to-refresh layout to the presenter: a pull-down calls HomePresenter.loadHome with
 * the fragment's context, and load-more does nothing. The cast matches
 * DiscoverMusicFragment.createPresenter.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.soundbox.module.music.presenter.HomePresenter;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;

final class RefreshCallback implements PullToRefreshLayout.OnRefreshListener {
    final DiscoverMusicFragment fragment;

    RefreshCallback(DiscoverMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshLayout view) {
        ((HomePresenter) fragment.presenterHolder.getPresenter()).loadHome(fragment.getContext());
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout view) {
    }
}
