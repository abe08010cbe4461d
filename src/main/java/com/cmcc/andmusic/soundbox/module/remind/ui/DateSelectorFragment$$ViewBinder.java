/*
 * Looks up the cancel and completed buttons, the pop_layout container and the pop_list
 * RecyclerView of DateSelectorFragment by id through ButterKnife's Finder. It fails on any missing
 * view, casts each view and stores it in the target, and unbind nulls the same four fields.
 */
package com.cmcc.andmusic.soundbox.module.remind.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DateSelectorFragment$$ViewBinder<T extends DateSelectorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.completed, "field 'completed'");
    target.completed = finder.castView(view, R.id.completed, "field 'completed'");
    view = finder.findRequiredView(source, R.id.pop_layout, "field 'popLayout'");
    target.popLayout = finder.castView(view, R.id.pop_layout, "field 'popLayout'");
    view = finder.findRequiredView(source, R.id.pop_list, "field 'popList'");
    target.popList = finder.castView(view, R.id.pop_list, "field 'popList'");
  }

  /**
   * text_layout is not bound here, so this leaves the fragment's textLayout field set.
   */
  @Override public void unbind(T target) {
    target.cancel = null;
    target.completed = null;
    target.popLayout = null;
    target.popList = null;
  }
}
