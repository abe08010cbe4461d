/*
 * Binds the six annotated view fields of DeviceQrActivity to their layout views and clears them
 * again. bind finds each id under the source view and casts it to the field's declared type.
 * unbind nulls the same fields so the activity no longer holds those views.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DeviceQrActivity$$ViewBinder<T extends DeviceQrActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout. The quoted field name only
    // labels that error.
    view = finder.findRequiredView(source, R.id.qr_sn, "field 'qrSn'");
    target.qrSn = finder.castView(view, R.id.qr_sn, "field 'qrSn'");
    view = finder.findRequiredView(source, R.id.qr_img, "field 'qrImg'");
    target.qrImg = finder.castView(view, R.id.qr_img, "field 'qrImg'");
    view = finder.findRequiredView(source, R.id.qr_container, "field 'qrContainer'");
    target.qrContainer = finder.castView(view, R.id.qr_container, "field 'qrContainer'");
    view = finder.findRequiredView(source, R.id.qr_save_btn, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.qr_save_btn, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.barcode_img, "field 'barcodeTypeImg'");
    target.barcodeTypeImg = finder.castView(view, R.id.barcode_img, "field 'barcodeTypeImg'");
    view = finder.findRequiredView(source, R.id.scan_tip, "field 'sanBarCodeTip'");
    target.sanBarCodeTip = finder.castView(view, R.id.scan_tip, "field 'sanBarCodeTip'");
  }

  /**
   * This must stay in step with bind: any field that bind assigns needs clearing here.
   */
  @Override public void unbind(T target) {
    target.qrSn = null;
    target.qrImg = null;
    target.qrContainer = null;
    target.saveButton = null;
    target.barcodeTypeImg = null;
    target.sanBarCodeTip = null;
  }
}
