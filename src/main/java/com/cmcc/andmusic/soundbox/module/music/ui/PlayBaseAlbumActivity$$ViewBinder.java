/*
 * Binds the play screen's views into an activity of type PlayBaseAlbumActivity. bind looks up each
 * required view by its layout id, casts it to the field's type and stores it in the activity's
 * package-visible field. Eight of those views also get a debounced click listener, and every such
 * listener forwards to the same onClicked method, which then branches on the view id. unbind only
 * clears the stored fields. Views must exist in the content layout before bind runs, so it has to
 * follow setContentView.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.widget.RingLoading;

/**
 * The type parameter lets a subclass of the play activity reuse this binder, because every field
 * it assigns is declared on the base class.
 */
public class PlayBaseAlbumActivity$$ViewBinder<T extends PlayBaseAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source. The quoted string is used in that
    // failure message to name the field that could not be bound.
    view = finder.findRequiredView(source, R.id.rang_viewPager, "field 'mViewPager'");
    // castView checks the found view against the field's type. A layout change that swaps the
    // widget class fails here rather than at first use.
    target.mViewPager = (ViewPager) finder.castView(view, R.id.rang_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.layout_bottom_control_normal, "field 'mBottomControlNormal'");
    target.mBottomControlNormal = (LinearLayout) finder.castView(view, R.id.layout_bottom_control_normal, "field 'mBottomControlNormal'");
    // The field name and the id differ here. The view with id iv_play_mode is stored in
    // mVolumeDownIv, so go by the id when tracing the layout.
    view = finder.findRequiredView(source, R.id.iv_play_mode, "field 'mVolumeDownIv'");
    target.mVolumeDownIv = (ImageView) finder.castView(view, R.id.iv_play_mode, "field 'mVolumeDownIv'");
    // A description naming both a field and a method marks a view that is stored and also wired to
    // onClicked.
    view = finder.findRequiredView(source, R.id.layout_play_mode, "field 'mVolumeDownLayout' and method 'onClicked'");
    target.mVolumeDownLayout = (LinearLayout) finder.castView(view, R.id.layout_play_mode, "field 'mVolumeDownLayout'");
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before the
    // previous one has been released, which limits repeated taps on the same control.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_prev, "field 'mPrevLayout' and method 'onClicked'");
    target.mPrevLayout = (LinearLayout) finder.castView(view, R.id.layout_prev, "field 'mPrevLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_prev, "field 'mPrevIv'");
    target.mPrevIv = (ImageView) finder.castView(view, R.id.iv_prev, "field 'mPrevIv'");
    view = finder.findRequiredView(source, R.id.layout_play_control, "field 'mPlayControlLayout' and method 'onClicked'");
    target.mPlayControlLayout = (LinearLayout) finder.castView(view, R.id.layout_play_control, "field 'mPlayControlLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_control, "field 'mPlayControlIv'");
    target.mPlayControlIv = (ImageView) finder.castView(view, R.id.iv_play_control, "field 'mPlayControlIv'");
    view = finder.findRequiredView(source, R.id.layout_next, "field 'mNextLayout' and method 'onClicked'");
    target.mNextLayout = (LinearLayout) finder.castView(view, R.id.layout_next, "field 'mNextLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mNextIv'");
    target.mNextIv = (ImageView) finder.castView(view, R.id.iv_next, "field 'mNextIv'");
    view = finder.findRequiredView(source, R.id.layout_love, "field 'mVolumeUpLayout' and method 'onClicked'");
    target.mVolumeUpLayout = (LinearLayout) finder.castView(view, R.id.layout_love, "field 'mVolumeUpLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_love, "field 'mVolumeUpIv'");
    target.mVolumeUpIv = (ImageView) finder.castView(view, R.id.iv_love, "field 'mVolumeUpIv'");
    // The two page indicator images are clickable as well. onClicked uses them to switch the
    // ViewPager between its two pages.
    view = finder.findRequiredView(source, R.id.index_list_pager, "field 'mListPagerIndexIv' and method 'onClicked'");
    target.mListPagerIndexIv = (ImageView) finder.castView(view, R.id.index_list_pager, "field 'mListPagerIndexIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.index_play_pager, "field 'mPlayPagerIndexIv' and method 'onClicked'");
    target.mPlayPagerIndexIv = (ImageView) finder.castView(view, R.id.index_play_pager, "field 'mPlayPagerIndexIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // right_iv sits in the custom toolbar rather than the main content, but it is still looked up
    // through the same source.
    view = finder.findRequiredView(source, R.id.right_iv, "field 'mMoreIv' and method 'onClicked'");
    target.mMoreIv = (ImageView) finder.castView(view, R.id.right_iv, "field 'mMoreIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The share animation view is bound without a listener. It is only shown and hidden by the
    // activity's event handler.
    view = finder.findRequiredView(source, R.id.giv_share_music, "field 'shareMusicGif'");
    target.shareMusicGif = (ImageView) finder.castView(view, R.id.giv_share_music, "field 'shareMusicGif'");
    view = finder.findRequiredView(source, R.id.tv_current_time, "field 'mCurrentTimeTv'");
    target.mCurrentTimeTv = (TextView) finder.castView(view, R.id.tv_current_time, "field 'mCurrentTimeTv'");
    view = finder.findRequiredView(source, R.id.sb_progress, "field 'mPlayProgress'");
    target.mPlayProgress = (SeekBar) finder.castView(view, R.id.sb_progress, "field 'mPlayProgress'");
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'mTotalTimeTv'");
    target.mTotalTimeTv = (TextView) finder.castView(view, R.id.tv_total_time, "field 'mTotalTimeTv'");
    // RingLoading is a custom widget, so this cast depends on the layout declaring that exact
    // class.
    view = finder.findRequiredView(source, R.id.ringLoading, "field 'ringLoading'");
    target.ringLoading = (RingLoading) finder.castView(view, R.id.ringLoading, "field 'ringLoading'");
  }

  /**
   * unbind nulls each field assigned in bind, so later access through these fields gives a
   * NullPointerException. The click listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mBottomControlNormal = null;
    target.mVolumeDownIv = null;
    target.mVolumeDownLayout = null;
    target.mPrevLayout = null;
    target.mPrevIv = null;
    target.mPlayControlLayout = null;
    target.mPlayControlIv = null;
    target.mNextLayout = null;
    target.mNextIv = null;
    target.mVolumeUpLayout = null;
    target.mVolumeUpIv = null;
    target.mListPagerIndexIv = null;
    target.mPlayPagerIndexIv = null;
    target.mMoreIv = null;
    target.shareMusicGif = null;
    target.mCurrentTimeTv = null;
    target.mPlayProgress = null;
    target.mTotalTimeTv = null;
    target.ringLoading = null;
  }
}
