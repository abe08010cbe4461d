/*
 * Binds the fourteen view fields of PlayHistoryActivity to views in its layout and clears them
 * again. bind looks up each id through the Finder and casts the view to the field's type. unbind
 * sets each of those same fourteen fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.view.View;

import com.cmcc.andmusic.R;

/**
 * The type parameter T lets this binder serve PlayHistoryActivity or any subclass of it. The
 * fields are assigned directly, so they can't be private in the activity.
 */
public class PlayHistoryActivity$$ViewBinder<T extends com.cmcc.andmusic.soundbox.module.books.ui.PlayHistoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails if the id is missing from source, and the quoted text names the field
   * in that error. The lookups don't depend on each other, so their order doesn't matter.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; holds the plain View before castView turns it into the field's
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.recent_play_count, "field 'mRecentPlayCount'");
    target.mRecentPlayCount = finder.castView(view, R.id.recent_play_count, "field 'mRecentPlayCount'");
    view = finder.findRequiredView(source, R.id.state_tv, "field 'mStateTv'");
    target.mStateTv = finder.castView(view, R.id.state_tv, "field 'mStateTv'");
    view = finder.findRequiredView(source, R.id.pull_icon, "field 'mPullIcon'");
    target.mPullIcon = finder.castView(view, R.id.pull_icon, "field 'mPullIcon'");
    view = finder.findRequiredView(source, R.id.refreshing_icon, "field 'mRefreshingIcon'");
    target.mRefreshingIcon = finder.castView(view, R.id.refreshing_icon, "field 'mRefreshingIcon'");
    view = finder.findRequiredView(source, R.id.state_iv, "field 'mStateIv'");
    target.mStateIv = finder.castView(view, R.id.state_iv, "field 'mStateIv'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'mHeadView'");
    target.mHeadView = finder.castView(view, R.id.head_view, "field 'mHeadView'");
    view = finder.findRequiredView(source, R.id.sheet_play_recyclerView, "field 'mSheetPlayRecyclerView'");
    target.mSheetPlayRecyclerView = finder.castView(view, R.id.sheet_play_recyclerView, "field 'mSheetPlayRecyclerView'");
    view = finder.findRequiredView(source, R.id.pull_LinearLayout, "field 'mPullLinearLayout'");
    target.mPullLinearLayout = finder.castView(view, R.id.pull_LinearLayout, "field 'mPullLinearLayout'");
    view = finder.findRequiredView(source, R.id.pullup_icon, "field 'mPullupIcon'");
    target.mPullupIcon = finder.castView(view, R.id.pullup_icon, "field 'mPullupIcon'");
    view = finder.findRequiredView(source, R.id.loading_icon, "field 'mLoadingIcon'");
    target.mLoadingIcon = finder.castView(view, R.id.loading_icon, "field 'mLoadingIcon'");
    view = finder.findRequiredView(source, R.id.loadstate_tv, "field 'mLoadstateTv'");
    target.mLoadstateTv = finder.castView(view, R.id.loadstate_tv, "field 'mLoadstateTv'");
    view = finder.findRequiredView(source, R.id.loadstate_iv, "field 'mLoadstateIv'");
    target.mLoadstateIv = finder.castView(view, R.id.loadstate_iv, "field 'mLoadstateIv'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.refresh_view, "field 'mRefreshView'");
    // Here the id and the field name differ. If either is renamed, this pair of lines and the
    // @Bind annotation in the activity must change together.
    view = finder.findRequiredView(source, R.id.recent_play_layout, "field 'musicRecentLayout'");
    target.musicRecentLayout = finder.castView(view, R.id.recent_play_layout, "field 'musicRecentLayout'");
  }

  /**
   * Drops the target's references to every view set in bind. Any field added to bind must also be
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.mRecentPlayCount = null;
    target.mStateTv = null;
    target.mPullIcon = null;
    target.mRefreshingIcon = null;
    target.mStateIv = null;
    target.mHeadView = null;
    target.mSheetPlayRecyclerView = null;
    target.mPullLinearLayout = null;
    target.mPullupIcon = null;
    target.mLoadingIcon = null;
    target.mLoadstateTv = null;
    target.mLoadstateIv = null;
    target.mRefreshView = null;
    target.musicRecentLayout = null;
  }
}
