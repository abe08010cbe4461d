/*
 * Binds the two views of CustomWakeUpWordActivity by id. bind looks up each required view in the
 * source and casts it into the target's field. unbind nulls both fields so the activity no longer
 * holds the views.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class CustomWakeUpWordActivity$$ViewBinder<T extends CustomWakeUpWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_album, "field 'editAlbum'");
    target.editAlbum = finder.castView(view, R.id.edit_album, "field 'editAlbum'");
    view = finder.findRequiredView(source, R.id.btn_fetch_identify_code, "field 'btnFetchIdentifyCode'");
    target.btnFetchIdentifyCode = finder.castView(view, R.id.btn_fetch_identify_code, "field 'btnFetchIdentifyCode'");
  }

  @Override
  public void unbind(T target) {
    target.editAlbum = null;
    target.btnFetchIdentifyCode = null;
  }
}
