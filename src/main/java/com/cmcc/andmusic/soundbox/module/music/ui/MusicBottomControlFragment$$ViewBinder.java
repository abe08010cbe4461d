/*
 * Binds the fragment's view fields when its layout is bound and nulls them on unbind. bind looks
 * up each required view by id through the Finder, casts it to the field's type and assigns it on
 * the target. The three clickable views (the play layout, the switch layout and the bottom control
 * container) all send clicks to the one target.onViewClicked, which tells them apart by view id.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.view.CircularProgressView;

public class MusicBottomControlFragment$$ViewBinder<T extends MusicBottomControlFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, so every id here must
        // exist in the inflated view; the quoted text only names the field in that failure
        // message.
        view = (View) finder.findRequiredView(source, R.id.base_control_play, "field 'mControlPlayIv'");
        target.mControlPlayIv = (ImageView) finder.castView(view, R.id.base_control_play, "field 'mControlPlayIv'");
        view = (View) finder.findRequiredView(source, R.id.base_control_play_layout, "field 'mControlPlayLayout' and method 'onViewClicked'");
        target.mControlPlayLayout = (FrameLayout) finder.castView(view, R.id.base_control_play_layout, "field 'mControlPlayLayout'");
        // DebouncingOnClickListener suppresses clicks repeated in quick succession, so a rapid
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0
                );
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tab_gestures_viewpage, "field 'mViewPage'");
        target.mViewPage = (ViewPager) finder.castView(view, R.id.tab_gestures_viewpage, "field 'mViewPage'");
        view = (View) finder.findRequiredView(source, R.id.base_control_play_switch_layout, "field 'mSwitchDeviceLayout' and method 'onViewClicked'");
        target.mSwitchDeviceLayout = (LinearLayout) finder.castView(view, R.id.base_control_play_switch_layout, "field 'mSwitchDeviceLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0
                );
            }
        });
        view = (View) finder.findRequiredView(source, R.id.base_control_play_switch, "field 'mSwitchDeviceIv'");
        target.mSwitchDeviceIv = (ImageView) finder.castView(view, R.id.base_control_play_switch, "field 'mSwitchDeviceIv'");
        view = (View) finder.findRequiredView(source, R.id.circularProgressView, "field 'circularProgressView'");
        target.circularProgressView = (CircularProgressView) finder.castView(view, R.id.circularProgressView, "field 'circularProgressView'");
        // This container has no field; it is looked up only so the click listener can be attached.
        view = (View) finder.findRequiredView(source, R.id.layout_bottom_control_view, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0
                );
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The fragment's onDestroyView calls ButterKnife.unbind, which reaches this method and
        // drops the fragment's references to the destroyed view hierarchy.
        target.mControlPlayIv = null;
        target.mControlPlayLayout = null;
        target.mViewPage = null;
        target.mSwitchDeviceLayout = null;
        target.mSwitchDeviceIv = null;
        target.circularProgressView = null;
    }
}
