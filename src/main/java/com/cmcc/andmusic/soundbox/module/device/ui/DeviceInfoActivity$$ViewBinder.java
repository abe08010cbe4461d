/*
 * Generated ButterKnife binder that fills the twelve view fields of DeviceInfoActivity from the
 * inflated layout and sets them to null again on unbind. Each field's id comes from its @Bind
 * annotation in the activity, so the two lists must change together. bind runs inside
 * ButterKnife.bind(this), which the activity calls right after setting its layout.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DeviceInfoActivity$$ViewBinder<T extends DeviceInfoActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required: a missing id throws with the field name passed as the last
     * argument, and castView throws if the view is not of the field's type. A layout change
     * therefore fails at bind time.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.device_info_qr_layout, "field 'deviceInfoQrLayout'");
        target.deviceInfoQrLayout = (RelativeLayout) finder.castView(view, R.id.device_info_qr_layout, "field 'deviceInfoQrLayout'");
        view = (View) finder.findRequiredView(source, R.id.device_info_type, "field 'deviceInfoType'");
        target.deviceInfoType = (TextView) finder.castView(view, R.id.device_info_type, "field 'deviceInfoType'");
        view = (View) finder.findRequiredView(source, R.id.device_sn, "field 'deviceSn'");
        target.deviceSn = (TextView) finder.castView(view, R.id.device_sn, "field 'deviceSn'");
        view = (View) finder.findRequiredView(source, R.id.device_master_mac, "field 'deviceMasterMac'");
        target.deviceMasterMac = (TextView) finder.castView(view, R.id.device_master_mac, "field 'deviceMasterMac'");
        view = (View) finder.findRequiredView(source, R.id.device_slave_mac, "field 'deviceSlaveMac'");
        target.deviceSlaveMac = (TextView) finder.castView(view, R.id.device_slave_mac, "field 'deviceSlaveMac'");
        view = (View) finder.findRequiredView(source, R.id.device_wifi_mac, "field 'deviceWifiMac'");
        target.deviceWifiMac = (TextView) finder.castView(view, R.id.device_wifi_mac, "field 'deviceWifiMac'");
        view = (View) finder.findRequiredView(source, R.id.device_wan_mac, "field 'deviceWanMac'");
        target.deviceWanMac = (TextView) finder.castView(view, R.id.device_wan_mac, "field 'deviceWanMac'");
        // The id and the field name differ here; binding follows the ids, so device_barcode_tip_tv
        // lands in deviceBarcodeTypeTv.
        view = (View) finder.findRequiredView(source, R.id.device_barcode_tip_tv, "field 'deviceBarcodeTypeTv'");
        target.deviceBarcodeTypeTv = (TextView) finder.castView(view, R.id.device_barcode_tip_tv, "field 'deviceBarcodeTypeTv'");
        // Likewise, the layout with id device_wan_mac_layout is the one the activity shows and
        // hides as otherLayout.
        view = (View) finder.findRequiredView(source, R.id.device_wan_mac_layout, "field 'otherLayout'");
        target.otherLayout = (LinearLayout) finder.castView(view, R.id.device_wan_mac_layout, "field 'otherLayout'");
        view = (View) finder.findRequiredView(source, R.id.four_g_num, "field 'mFourGNum'");
        target.mFourGNum = (TextView) finder.castView(view, R.id.four_g_num, "field 'mFourGNum'");
        view = (View) finder.findRequiredView(source, R.id.four_g_layout, "field 'mFourGLayout'");
        target.mFourGLayout = (LinearLayout) finder.castView(view, R.id.four_g_layout, "field 'mFourGLayout'");
        // gLine is declared as a plain View, so the found view is assigned with a simple cast and
        // castView is not needed.
        view = (View) finder.findRequiredView(source, R.id.g_line, "field 'gLine'");
        target.gLine = (View) view;
    }

    /**
     * Clears every field set in bind so the target keeps no references to views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.deviceInfoQrLayout = null;
        target.deviceInfoType = null;
        target.deviceSn = null;
        target.deviceMasterMac = null;
        target.deviceSlaveMac = null;
        target.deviceWifiMac = null;
        target.deviceWanMac = null;
        target.deviceBarcodeTypeTv = null;
        target.otherLayout = null;
        target.mFourGNum = null;
        target.mFourGLayout = null;
        target.gLine = null;
    }
}
