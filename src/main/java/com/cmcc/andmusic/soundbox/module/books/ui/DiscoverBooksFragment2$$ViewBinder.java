/*
 * Binds the three view fields of DiscoverBooksFragment2 to the views with ids
 * pullable_recycleview, refresh_view_books and network_error_tv, and clears them again on unbind.
 * bind looks up each view in the given source through the finder, and unbind sets the same three
 * fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableRecyclerView;

public class DiscoverBooksFragment2$$ViewBinder<T extends DiscoverBooksFragment2> implements ButterKnife.ViewBinder<T> {
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView takes the field name for its failure message, and castView then casts
        // the found view to the field's type.
        target.pullableRecycleView = (PullableRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.pullable_recycleview, "field 'pullableRecycleView'"), R.id.pullable_recycleview, "field 'pullableRecycleView'");
        target.mPullToRefreshLayout = (PullToRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_view_books, "field 'mPullToRefreshLayout'"), R.id.refresh_view_books, "field 'mPullToRefreshLayout'");
        target.netErrorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.network_error_tv, "field 'netErrorTv'"), R.id.network_error_tv, "field 'netErrorTv'");
    }

    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        target.pullableRecycleView = null;
        target.mPullToRefreshLayout = null;
        target.netErrorTv = null;
    }
}
