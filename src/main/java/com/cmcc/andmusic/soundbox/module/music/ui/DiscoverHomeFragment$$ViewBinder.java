/*
 * Binds DiscoverHomeFragment's six view fields from an inflated layout and clears them again. bind
 * looks up each view by id with findRequiredView and assigns it to the matching field through
 * castView. The quoted field name goes into ButterKnife's error if a required view is missing.
 * unbind sets all six fields back to null, so the views must not be touched after it runs.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DiscoverHomeFragment$$ViewBinder<T extends DiscoverHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discover_music_tv, "field 'musicSelectedTv'");
    target.musicSelectedTv = finder.castView(view, R.id.discover_music_tv, "field 'musicSelectedTv'");
    view = finder.findRequiredView(source, R.id.discover_book_tv, "field 'bookSelectedTv'");
    target.bookSelectedTv = finder.castView(view, R.id.discover_book_tv, "field 'bookSelectedTv'");
    view = finder.findRequiredView(source, R.id.discover_home_viewpager, "field 'discoverViewPager'");
    target.discoverViewPager = finder.castView(view, R.id.discover_home_viewpager, "field 'discoverViewPager'");
    view = finder.findRequiredView(source, R.id.home_search, "field 'homeSearchImg'");
    target.homeSearchImg = finder.castView(view, R.id.home_search, "field 'homeSearchImg'");
    view = finder.findRequiredView(source, R.id.discover_home_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.discover_home_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_top_tips, "field 'tvTopTips'");
    target.tvTopTips = finder.castView(view, R.id.tv_top_tips, "field 'tvTopTips'");
  }

  @Override
  public void unbind(T target) {
    target.musicSelectedTv = null;
    target.bookSelectedTv = null;
    target.discoverViewPager = null;
    target.homeSearchImg = null;
    target.mHeader = null;
    target.tvTopTips = null;
  }
}
