/*
 * Connects the four view fields of a DisturbSettingFragment to views in its inflated layout, and
 * clears them again later. bind looks up each id, failing if that view is absent, and casts it to
 * the field's type; unbind sets the same four fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DisturbSettingFragment$$ViewBinder<T extends com.cmcc.andmusic.soundbox.module.device.ui.DisturbSettingFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these ids makes binding fail at
        // once.
        view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
        target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
        view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
        target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
        view = finder.findRequiredView(source, R.id.picker_hour, "field 'pickerHour'");
        target.pickerHour = finder.castView(view, R.id.picker_hour, "field 'pickerHour'");
        view = finder.findRequiredView(source, R.id.picker_minute, "field 'pickerMinute'");
        target.pickerMinute = finder.castView(view, R.id.picker_minute, "field 'pickerMinute'");
    }

    /**
     * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment stops
     * holding views once its view hierarchy is gone.
     */
    @Override
    public void unbind(T target) {
        target.btnCancel = null;
        target.btnSubmit = null;
        target.pickerHour = null;
        target.pickerMinute = null;
    }
}
