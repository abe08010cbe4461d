/*
 * Binds the three TextViews of ChooseRepeatEndTypeFragment by resource id through ButterKnife's
 * Finder. bind looks up each view, fails if it is missing, then casts it and stores it in the
 * target field, and unbind sets those fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.remind.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class ChooseRepeatEndTypeFragment$$ViewBinder<T extends ChooseRepeatEndTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_repeat_never_end, "field 'mChooseRepeatNeverEnd'");
    target.mChooseRepeatNeverEnd = finder.castView(view, R.id.choose_repeat_never_end, "field 'mChooseRepeatNeverEnd'");
    view = finder.findRequiredView(source, R.id.set_repeat_end_time, "field 'mSetRepeatEndTime'");
    target.mSetRepeatEndTime = finder.castView(view, R.id.set_repeat_end_time, "field 'mSetRepeatEndTime'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView, so the fragment keeps no destroyed views.
   */
  @Override public void unbind(T target) {
    target.mChooseRepeatNeverEnd = null;
    target.mSetRepeatEndTime = null;
    target.mCancel = null;
  }
}
