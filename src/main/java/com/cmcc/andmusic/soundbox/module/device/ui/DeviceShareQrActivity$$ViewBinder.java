/*
 * Connects the five views of DeviceShareQrActivity to their fields by resource id: the avatar, the
 * user name, the QR image, the layout that gets snapshotted and the save button. Each lookup fails
 * if its view is missing, and unbind nulls all five fields so the activity no longer holds them.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DeviceShareQrActivity$$ViewBinder<T extends DeviceShareQrActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mShareCodeHead = finder.castView((View) finder.findRequiredView(source, R.id.share_code_head, "field 'mShareCodeHead'"), R.id.share_code_head, "field 'mShareCodeHead'");
    target.mShareCodeUsername = finder.castView((View) finder.findRequiredView(source, R.id.share_code_username, "field 'mShareCodeUsername'"), R.id.share_code_username, "field 'mShareCodeUsername'");
    target.mSavedShareCode = finder.castView((View) finder.findRequiredView(source, R.id.saved_share_code, "field 'mSavedShareCode'"), R.id.saved_share_code, "field 'mSavedShareCode'");
    target.mShareCodeBaseLayout = finder.castView((View) finder.findRequiredView(source, R.id.share_code_base_layout, "field 'mShareCodeBaseLayout'"), R.id.share_code_base_layout, "field 'mShareCodeBaseLayout'");
    target.mQrSaveBtn = finder.castView((View) finder.findRequiredView(source, R.id.qr_save_btn, "field 'mQrSaveBtn'"), R.id.qr_save_btn, "field 'mQrSaveBtn'");
  }

  /**
   * Clearing every field here mirrors bind, so a field added to bind must also be nulled here or
   * it keeps a stale view.
   */
  @Override public void unbind(T target) {
    target.mShareCodeHead = null;
    target.mShareCodeUsername = null;
    target.mSavedShareCode = null;
    target.mShareCodeBaseLayout = null;
    target.mQrSaveBtn = null;
  }
}
