/*
 * Pull-to-refresh listener for the fragment: a pull-down calls the fragment's loader with refresh
 * set to true, and load-more does nothing.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;

final class DiscoverBooksFragment2$1 implements PullToRefreshLayout.OnRefreshListener {
    final /* synthetic */ DiscoverBooksFragment2 fragment;

    DiscoverBooksFragment2$1(DiscoverBooksFragment2 discoverBooksFragment2) {
        this.fragment = discoverBooksFragment2;
    }

    @Override // com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout.OnRefreshListener
    public final void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // This goes through the static access$1100 because loadData is private to the fragment.
        DiscoverBooksFragment2.access$1100(this.fragment, true);
    }

    @Override // com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout.OnRefreshListener
    public final void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
