/*
 * Binds the radio player's five image views into the activity's fields and routes clicks on four
 * of them to the activity's single onClicked method. findRequiredView fails at bind time if an id
 * is missing from the layout. unbind only clears the fields.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;

public class PlayRadioActivity$$ViewBinder<T extends PlayRadioActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_prev is bound as a field only and gets no click listener, so taps on it never reach
    // onClicked.
    view = finder.findRequiredView(source, R.id.iv_prev, "field 'mPrevIv'");
    target.mPrevIv = finder.castView(view, R.id.iv_prev, "field 'mPrevIv'");
    view = finder.findRequiredView(source, R.id.iv_play_control, "field 'mPlayControlIv' and method 'onClicked'");
    target.mPlayControlIv = finder.castView(view, R.id.iv_play_control, "field 'mPlayControlIv'");
    // Each listener is a ButterKnife DebouncingOnClickListener, so a second click that arrives
    // before the debounce resets is dropped. All four listeners send the tapped view to onClicked,
    // which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mNextIv' and method 'onClicked'");
    target.mNextIv = finder.castView(view, R.id.iv_next, "field 'mNextIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_love, "field 'mLoveIv' and method 'onClicked'");
    target.mLoveIv = finder.castView(view, R.id.iv_love, "field 'mLoveIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_iv, "field 'mMoreIv' and method 'onClicked'");
    target.mMoreIv = finder.castView(view, R.id.right_iv, "field 'mMoreIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  /**
   * Clearing the fields leaves the activity holding no view references. The click listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPrevIv = null;
    target.mPlayControlIv = null;
    target.mNextIv = null;
    target.mLoveIv = null;
    target.mMoreIv = null;
  }
}
