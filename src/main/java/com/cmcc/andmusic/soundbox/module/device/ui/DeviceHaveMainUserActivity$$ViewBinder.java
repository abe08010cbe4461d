/*
 * Generated ButterKnife binder for DeviceHaveMainUserActivity. bind looks up each annotated view
 * by id in the source and casts it into the matching field, and unbind clears those fields.
 * ButterKnife.bind(this) in the activity's onCreate is what runs bind, so the fields are null
 * before that call.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.TitleBar;

public class DeviceHaveMainUserActivity$$ViewBinder<T extends DeviceHaveMainUserActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field if the layout lacks the id, so a
        // layout missing any of the three views fails at bind time rather than later.
        view = (View) finder.findRequiredView(source, R.id.device_have_main_user_title, "field 'mDeviceHaveMainUserTitle'");
        target.mDeviceHaveMainUserTitle = (TitleBar) finder.castView(view, R.id.device_have_main_user_title, "field 'mDeviceHaveMainUserTitle'");
        view = (View) finder.findRequiredView(source, R.id.main_user_phone, "field 'mMainUserPhone'");
        target.mMainUserPhone = (TextView) finder.castView(view, R.id.main_user_phone, "field 'mMainUserPhone'");
        view = (View) finder.findRequiredView(source, R.id.know_back_to_main, "field 'backToMainBtn'");
        target.backToMainBtn = (Button) finder.castView(view, R.id.know_back_to_main, "field 'backToMainBtn'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be collected once the activity is gone; the
        // fields must not be used after this.
        target.mDeviceHaveMainUserTitle = null;
        target.mMainUserPhone = null;
        target.backToMainBtn = null;
    }
}
