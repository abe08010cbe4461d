/*
 * Binds and unbinds the three views DiscoverMusicFragment uses. bind looks up the recycler view,
 * the pull-to-refresh layout and the error text by id in source and casts each to its field type,
 * and unbind sets the fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableRecyclerView;

public class DiscoverMusicFragment$$ViewBinder<T extends DiscoverMusicFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails with the quoted field description when an id is missing, so every
		// id must exist in the inflated layout.
		target.pullableRecycleView = (PullableRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.pullable_recycleview, "field 'pullableRecycleView'"), R.id.pullable_recycleview, "field 'pullableRecycleView'");
		target.mPullToRefreshLayout = (PullToRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_view_books, "field 'mPullToRefreshLayout'"), R.id.refresh_view_books, "field 'mPullToRefreshLayout'");
		target.netErrorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.network_error_tv, "field 'netErrorTv'"), R.id.network_error_tv, "field 'netErrorTv'");
	}

	@Override public void unbind(T target) {
		target.pullableRecycleView = null;
		target.mPullToRefreshLayout = null;
		target.netErrorTv = null;
	}
}
