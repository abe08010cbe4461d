/*
 * Connects the views of DiscoverBooksFragment's inflated layout to its package-private fields.
 * bind looks up each view in source by id, casts it to the field's type and assigns it. Butter
 * Knife's findRequiredView fails when an id is absent, and the quoted field description goes into
 * the error text. unbind nulls all five fields that bind set.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;

public class DiscoverBooksFragment$$ViewBinder<T extends DiscoverBooksFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discover_books_type_ry, "field 'booksTypeRecycler'");
    target.booksTypeRecycler = finder.castView(view, R.id.discover_books_type_ry, "field 'booksTypeRecycler'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.book_type_detail_allry, "field 'booksRecycleView'");
    target.booksRecycleView = finder.castView(view, R.id.book_type_detail_allry, "field 'booksRecycleView'");
    view = finder.findRequiredView(source, R.id.network_error_tv, "field 'netErrorTv'");
    target.netErrorTv = finder.castView(view, R.id.network_error_tv, "field 'netErrorTv'");
    // bottomView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.layout_app_name_tip, "field 'bottomView'");
    target.bottomView = view;
  }

  @Override
  public void unbind(T target) {
    target.booksTypeRecycler = null;
    target.mPullToRefreshLayout = null;
    target.booksRecycleView = null;
    target.netErrorTv = null;
    target.bottomView = null;
  }
}
