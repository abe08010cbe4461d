/*
 * Generated view binder that fills the activity's nine annotated view fields from its layout and
 * clears them again. ButterKnife.bind calls bind once the content view is set, and bind looks each
 * view up by resource id and casts it to the field's type. ButterKnife.unbind calls unbind so the
 * activity stops holding its views.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.NumberPickerView;

@SuppressWarnings("all")
public class AddReminding2Activity$$ViewBinder<T extends AddReminding2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes the finder throw; the quoted field name is
   * used only in that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.pickerHour = finder.<NumberPickerView>castView(finder.<View>findRequiredView(source, R.id.picker_hour, "field 'pickerHour'"), R.id.picker_hour, "field 'pickerHour'");
    target.pickerMinute = finder.<NumberPickerView>castView(finder.<View>findRequiredView(source, R.id.picker_minute, "field 'pickerMinute'"), R.id.picker_minute, "field 'pickerMinute'");
    target.selectorTime = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.selector_time, "field 'selectorTime'"), R.id.selector_time, "field 'selectorTime'");
    target.remindingDate = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.reminding_date, "field 'remindingDate'"), R.id.reminding_date, "field 'remindingDate'");
    target.remindingFrequency = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.reminding_frequency, "field 'remindingFrequency'"), R.id.reminding_frequency, "field 'remindingFrequency'");
    target.repeatTv = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.repeat_tv, "field 'repeatTv'"), R.id.repeat_tv, "field 'repeatTv'");
    target.remindingDateTv = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.reminding_date_tv, "field 'remindingDateTv'"), R.id.reminding_date_tv, "field 'remindingDateTv'");
    target.deleteAlarm = finder.<Button>castView(finder.<View>findRequiredView(source, R.id.delete_alarm, "field 'deleteAlarm'"), R.id.delete_alarm, "field 'deleteAlarm'");
    target.etText = finder.<EditText>castView(finder.<View>findRequiredView(source, R.id.et_text, "field 'etText'"), R.id.et_text, "field 'etText'");
  }

  /**
   * Nulls each field that bind set, one for one, so the target must not touch these views after
   * this call.
   */
  @Override
  public void unbind(T target) {
    target.pickerHour = null;
    target.pickerMinute = null;
    target.selectorTime = null;
    target.remindingDate = null;
    target.remindingFrequency = null;
    target.repeatTv = null;
    target.remindingDateTv = null;
    target.deleteAlarm = null;
    target.etText = null;
  }
}
