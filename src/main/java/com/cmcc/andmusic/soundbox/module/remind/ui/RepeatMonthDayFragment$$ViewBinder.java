/*
 * Fills the four view fields of RepeatMonthDayFragment from an inflated layout and nulls them in
 * unbind. The year picker in the shared layout is not bound here; the fragment fetches it itself
 * in order to hide it.
 */
package com.cmcc.andmusic.soundbox.module.remind.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.NumberPickerView;

public class RepeatMonthDayFragment$$ViewBinder<T extends RepeatMonthDayFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks any of these ids is reported with the
    // quoted field name instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.completed, "field 'mCompleted'");
    target.mCompleted = finder.castView(view, R.id.completed, "field 'mCompleted'");
    view = finder.findRequiredView(source, R.id.picker_month, "field 'mPickerMonth'");
    target.mPickerMonth = finder.castView(view, R.id.picker_month, "field 'mPickerMonth'");
    view = finder.findRequiredView(source, R.id.picker_day, "field 'mPickerDay'");
    target.mPickerDay = finder.castView(view, R.id.picker_day, "field 'mPickerDay'");
  }

  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mCompleted = null;
    target.mPickerMonth = null;
    target.mPickerDay = null;
  }
}
