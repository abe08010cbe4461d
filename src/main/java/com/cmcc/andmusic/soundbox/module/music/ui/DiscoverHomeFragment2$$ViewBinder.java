/*
 * Connects each view field of DiscoverHomeFragment2 to its view in the inflated layout, and later
 * clears those fields. The fragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind
 * in onDestroyView, which run bind and unbind here, so the fields are non-null only between those
 * two calls.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DiscoverHomeFragment2$$ViewBinder<T extends DiscoverHomeFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent instead of returning null, and the quoted field
    // name serves only that error message. castView then converts the view to the field's declared
    // type, so a layout whose view type differs from the field fails here.
    view = finder.findRequiredView(source, R.id.discover_music_tv, "field 'musicSelectedTv'");
    target.musicSelectedTv = finder.castView(view, R.id.discover_music_tv, "field 'musicSelectedTv'");
    view = finder.findRequiredView(source, R.id.discover_book_tv, "field 'bookSelectedTv'");
    target.bookSelectedTv = finder.castView(view, R.id.discover_book_tv, "field 'bookSelectedTv'");
    view = finder.findRequiredView(source, R.id.discover_home_viewpager, "field 'discoverViewPager'");
    target.discoverViewPager = finder.castView(view, R.id.discover_home_viewpager, "field 'discoverViewPager'");
    view = finder.findRequiredView(source, R.id.home_search, "field 'homeSearchImg'");
    target.homeSearchImg = finder.castView(view, R.id.home_search, "field 'homeSearchImg'");
    view = finder.findRequiredView(source, R.id.tv_top_tips, "field 'tvTopTips'");
    target.tvTopTips = finder.castView(view, R.id.tv_top_tips, "field 'tvTopTips'");
    view = finder.findRequiredView(source, R.id.discover_home_appbarlayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.discover_home_appbarlayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.discover_home_header_tab, "field 'tabLinearLayout'");
    target.tabLinearLayout = finder.castView(view, R.id.discover_home_header_tab, "field 'tabLinearLayout'");
  }

  @Override
  public void unbind(T target) {
    // Each field is set back to null, so any use of a view after onDestroyView sees null instead
    // of a view from the destroyed layout.
    target.musicSelectedTv = null;
    target.bookSelectedTv = null;
    target.discoverViewPager = null;
    target.homeSearchImg = null;
    target.tvTopTips = null;
    target.appBarLayout = null;
    target.tabLinearLayout = null;
  }
}
