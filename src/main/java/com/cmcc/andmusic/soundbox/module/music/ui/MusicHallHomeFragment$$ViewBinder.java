/*
 * Binds the fragment's five view fields to views found by id, and later clears them. For each
 * field, bind calls findRequiredView with the id, then castView to get the field's type. The
 * quoted field name is passed along with each id. unbind sets the same five fields back to null,
 * so they stay null until bind runs again.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.view.MyNestedScrollView;

public class MusicHallHomeFragment$$ViewBinder<T extends MusicHallHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup and cast pair reuses the one local view and sets exactly one field. The
        // pairs do not depend on each other.
        view = finder.findRequiredView(source, R.id.layout_app_name_tip, "field 'appNameTipLayout'");
        target.appNameTipLayout = (RelativeLayout) finder.castView(view, R.id.layout_app_name_tip, "field 'appNameTipLayout'");
        view = finder.findRequiredView(source, R.id.recommend_song_ry, "field 'recommendSongRy'");
        target.recommendSongRy = (RecyclerView) finder.castView(view, R.id.recommend_song_ry, "field 'recommendSongRy'");
        view = finder.findRequiredView(source, R.id.hot_play_ry, "field 'hotPlayRy'");
        target.hotPlayRy = (RecyclerView) finder.castView(view, R.id.hot_play_ry, "field 'hotPlayRy'");
        view = finder.findRequiredView(source, R.id.play_all, "field 'playAll'");
        target.playAll = (TextView) finder.castView(view, R.id.play_all, "field 'playAll'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (MyNestedScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        // ButterKnife.unbind in the fragment's onDestroyView leads here. After this the fields
        // must not be used until the next bind.
        target.appNameTipLayout = null;
        target.recommendSongRy = null;
        target.hotPlayRy = null;
        target.playAll = null;
        target.scrollView = null;
    }
}
