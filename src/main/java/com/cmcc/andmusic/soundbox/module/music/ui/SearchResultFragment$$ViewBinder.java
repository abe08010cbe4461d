/*
 * Looks up the search result tab bar and pager in the inflated view and stores them in the
 * fragment's fields, failing if either id is missing. unbind sets both fields back to null so the
 * fragment stops referencing them.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.NoScrollViewPager;
import com.cmcc.andmusic.widget.mytablayout.CommonTabLayout;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_tab_layout, "field 'mSearchResultTabLayout'");
    target.mSearchResultTabLayout = finder.<CommonTabLayout>castView(view, R.id.search_result_tab_layout, "field 'mSearchResultTabLayout'");
    view = finder.findRequiredView(source, R.id.search_result_viewpager, "field 'mSearchResultViewpager'");
    target.mSearchResultViewpager = finder.<NoScrollViewPager>castView(view, R.id.search_result_viewpager, "field 'mSearchResultViewpager'");
  }

  @Override public void unbind(T target) {
    target.mSearchResultTabLayout = null;
    target.mSearchResultViewpager = null;
  }
}
