/*
 * Copies the five views used by RepeatEndFragment out of an inflated layout into its fields, and
 * clears them again. bind looks up each view by resource id and casts it to the field's type.
 * unbind sets every field back to null, so the fragment keeps no views after teardown.
 */
package com.cmcc.andmusic.soundbox.module.remind.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.NumberPickerView;

public class RepeatEndFragment$$ViewBinder<T extends RepeatEndFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so every one of these ids must exist in the source layout; a
    // missing one is reported with the quoted field description.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.completed, "field 'mCompleted'");
    target.mCompleted = finder.castView(view, R.id.completed, "field 'mCompleted'");
    view = finder.findRequiredView(source, R.id.picker_year, "field 'mPickerYear'");
    target.mPickerYear = finder.castView(view, R.id.picker_year, "field 'mPickerYear'");
    view = finder.findRequiredView(source, R.id.picker_month, "field 'mPickerMonth'");
    target.mPickerMonth = finder.castView(view, R.id.picker_month, "field 'mPickerMonth'");
    view = finder.findRequiredView(source, R.id.picker_day, "field 'mPickerDay'");
    target.mPickerDay = finder.castView(view, R.id.picker_day, "field 'mPickerDay'");
  }

  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mCompleted = null;
    target.mPickerYear = null;
    target.mPickerMonth = null;
    target.mPickerDay = null;
  }
}
