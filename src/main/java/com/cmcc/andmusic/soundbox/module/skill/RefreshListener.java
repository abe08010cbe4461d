/*
 * Bridges pull-to-refresh to the fragment: a pull-down reloads skills through loadData. Load-more
 * does nothing, since initViews turns pull-up off.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;

final class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

    final DeviceSkillFragmentFactory fragment;

    RefreshListener(DeviceSkillFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
