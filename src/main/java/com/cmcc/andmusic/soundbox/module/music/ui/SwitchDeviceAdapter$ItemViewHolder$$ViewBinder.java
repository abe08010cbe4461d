/*
 * Looks up a device row's name text and selection icon and stores them in the view holder's
 * fields, failing if either id is missing from the row layout. unbind sets both fields back to
 * null.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class SwitchDeviceAdapter$ItemViewHolder$$ViewBinder<T extends SwitchDeviceAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_popup_sound_box, "field 'contentTv'");
    target.contentTv = finder.<TextView>castView(view, R.id.txt_popup_sound_box, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.ic_sound_box_selected, "field 'selectIv'");
    target.selectIv = finder.<ImageView>castView(view, R.id.ic_sound_box_selected, "field 'selectIv'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
    target.selectIv = null;
  }
}
