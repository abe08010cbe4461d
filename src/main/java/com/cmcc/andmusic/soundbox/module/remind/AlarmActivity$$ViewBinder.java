/*
 * Connects the alarm screen's three view fields to views in its layout, looking each one up by id,
 * and clears them when the screen is torn down. The alarm screen calls bind before it touches
 * these fields and calls unbind in onDestroy.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class AlarmActivity$$ViewBinder<T extends AlarmActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing, and castView reports the quoted field
        // name if the view has a different type.
        view = (View) finder.findRequiredView(source, R.id.alarm_ry, "field \'alarmRy\'");
        target.alarmRy = (RecyclerView) finder.castView(view, R.id.alarm_ry, "field \'alarmRy\'");
        view = (View) finder.findRequiredView(source, R.id.alarm_null, "field \'alarmNull\'");
        target.alarmNull = (LinearLayout) finder.castView(view, R.id.alarm_null, "field \'alarmNull\'");
        view = (View) finder.findRequiredView(source, R.id.titile, "field \'titile\'");
        target.titile = (TextView) finder.castView(view, R.id.titile, "field \'titile\'");
    }

    @Override
    public void unbind(T target) {
        target.alarmRy = null;
        target.alarmNull = null;
        target.titile = null;
    }
}
