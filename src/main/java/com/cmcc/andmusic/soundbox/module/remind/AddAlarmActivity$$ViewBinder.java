/*
 * ButterKnife view binder for AddAlarmActivity. bind looks up eight views by resource id and
 * assigns each to the matching package-visible field on the activity, and unbind clears those
 * fields again. The activity calls ButterKnife.bind in onCreate before it touches any of these
 * views, and calls ButterKnife.unbind in onDestroy.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.NumberPickerView;

public class AddAlarmActivity$$ViewBinder<T extends AddAlarmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView and then cast to the field's type. If a view is
   * missing from the layout, ButterKnife fails at bind time. The quoted field name is used only to
   * build that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'pickerHour'");
    target.pickerHour = finder.castView(view, R.id.picker_hour, "field 'pickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'pickerMinute'");
    target.pickerMinute = finder.castView(view, R.id.picker_minute, "field 'pickerMinute'");
    view = finder.findRequiredView(source, R.id.selector_time, "field 'selectorTime'");
    target.selectorTime = finder.castView(view, R.id.selector_time, "field 'selectorTime'");
    view = finder.findRequiredView(source, R.id.reminding_date, "field 'remindingDate'");
    target.remindingDate = finder.castView(view, R.id.reminding_date, "field 'remindingDate'");
    view = finder.findRequiredView(source, R.id.reminding_frequency, "field 'remindingFrequency'");
    target.remindingFrequency = finder.castView(view, R.id.reminding_frequency, "field 'remindingFrequency'");
    view = finder.findRequiredView(source, R.id.repeat_tv, "field 'repeatTv'");
    target.repeatTv = finder.castView(view, R.id.repeat_tv, "field 'repeatTv'");
    view = finder.findRequiredView(source, R.id.reminding_date_tv, "field 'remindingDateTv'");
    target.remindingDateTv = finder.castView(view, R.id.reminding_date_tv, "field 'remindingDateTv'");
    view = finder.findRequiredView(source, R.id.delete_alarm, "field 'deleteAlarm'");
    target.deleteAlarm = finder.castView(view, R.id.delete_alarm, "field 'deleteAlarm'");
  }

  /**
   * Clearing every bound field lets the destroyed activity release its view references. Any later
   * access to these fields would then hit null.
   */
  @Override public void unbind(T target) {
    target.pickerHour = null;
    target.pickerMinute = null;
    target.selectorTime = null;
    target.remindingDate = null;
    target.remindingFrequency = null;
    target.repeatTv = null;
    target.remindingDateTv = null;
    target.deleteAlarm = null;
  }
}
