/*
 * Binds the save and cancel text views of the QR dialog to SaveBitmapFragment's fields and routes
 * their clicks to onSaveQrClicked and onCancelClicked. DebouncingOnClickListener drops rapid
 * repeat clicks, so a quick double tap does not run a handler twice. Unbind clears only the
 * fields; the listeners stay on the views.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;

public class SaveBitmapFragment$$ViewBinder<T extends SaveBitmapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save_qr, "field 'saveQr' and method 'onSaveQrClicked'");
    target.saveQr = finder.castView(view, R.id.save_qr, "field 'saveQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveQrClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.saveQr = null;
    target.cancel = null;
  }
}
