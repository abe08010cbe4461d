/*
 * Connects the reminder screen's list, empty-state view and title fields to views in its layout by
 * id, and clears them when the screen is torn down. The reminder screen calls bind in onCreate
 * before it uses these fields and calls unbind in onDestroy.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class RemindingActivity$$ViewBinder<T extends RemindingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing; the quoted field name appears only in
        // that error and in castView's type-mismatch error.
        view = (View) finder.findRequiredView(source, R.id.reminding_ry, "field \'remindingRy\'");
        target.remindingRy = (RecyclerView) finder.castView(view, R.id.reminding_ry, "field \'remindingRy\'");
        view = (View) finder.findRequiredView(source, R.id.reminding_null, "field \'remindingNull\'");
        target.remindingNull = (LinearLayout) finder.castView(view, R.id.reminding_null, "field \'remindingNull\'");
        view = (View) finder.findRequiredView(source, R.id.titile, "field \'titile\'");
        target.titile = (TextView) finder.castView(view, R.id.titile, "field \'titile\'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null drops the activity's references to its views once it is
        // destroyed.
        target.remindingRy = null;
        target.remindingNull = null;
        target.titile = null;
    }
}
