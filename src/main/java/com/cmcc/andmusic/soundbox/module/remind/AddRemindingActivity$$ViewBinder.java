/*
 * Connects each view field of AddRemindingActivity to its view in the layout, and clears those
 * fields again. bind looks up each id in the source through ButterKnife's Finder, which throws
 * when a required view is missing, then casts the view to the field's type. unbind sets the same
 * ten fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class AddRemindingActivity$$ViewBinder<T extends AddRemindingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id goes into the error message if the lookup or the
   * cast fails. Each field is assigned as soon as its view is found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'pickerHour'");
    target.pickerHour = finder.castView(view, R.id.picker_hour, "field 'pickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'pickerMinute'");
    target.pickerMinute = finder.castView(view, R.id.picker_minute, "field 'pickerMinute'");
    view = finder.findRequiredView(source, R.id.selector_time, "field 'selectorTime'");
    target.selectorTime = finder.castView(view, R.id.selector_time, "field 'selectorTime'");
    view = finder.findRequiredView(source, R.id.picker_date, "field 'pickerDate'");
    target.pickerDate = finder.castView(view, R.id.picker_date, "field 'pickerDate'");
    view = finder.findRequiredView(source, R.id.end_repeat_layout, "field 'endRepeatLayout'");
    target.endRepeatLayout = finder.castView(view, R.id.end_repeat_layout, "field 'endRepeatLayout'");
    view = finder.findRequiredView(source, R.id.repeat_tv, "field 'repeatTv'");
    target.repeatTv = finder.castView(view, R.id.repeat_tv, "field 'repeatTv'");
    view = finder.findRequiredView(source, R.id.reminding_repeat, "field 'remindingRepeat'");
    target.remindingRepeat = finder.castView(view, R.id.reminding_repeat, "field 'remindingRepeat'");
    view = finder.findRequiredView(source, R.id.repeat_tv2, "field 'repeatTv2'");
    target.repeatTv2 = finder.castView(view, R.id.repeat_tv2, "field 'repeatTv2'");
    view = finder.findRequiredView(source, R.id.et_text, "field 'etText'");
    target.etText = finder.castView(view, R.id.et_text, "field 'etText'");
    view = finder.findRequiredView(source, R.id.delete_reminding, "field 'deleteReminding'");
    target.deleteReminding = finder.castView(view, R.id.delete_reminding, "field 'deleteReminding'");
  }

  /**
   * The activity's onDestroy reaches this through ButterKnife.unbind. Setting the fields to null
   * drops the activity's references to views it no longer shows.
   */
  @Override public void unbind(T target) {
    target.pickerHour = null;
    target.pickerMinute = null;
    target.selectorTime = null;
    target.pickerDate = null;
    target.endRepeatLayout = null;
    target.repeatTv = null;
    target.remindingRepeat = null;
    target.repeatTv2 = null;
    target.etText = null;
    target.deleteReminding = null;
  }
}
