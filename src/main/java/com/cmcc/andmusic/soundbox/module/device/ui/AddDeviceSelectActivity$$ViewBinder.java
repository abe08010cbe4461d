/*
 * A Butter Knife binder that connects AddDeviceSelectActivity's fields to the views in its layout.
 * bind finds each required view in source by id, casts it and stores it in the matching field of
 * the target. It gives the three model rows debounced click listeners that all forward to the
 * target's onClicked, which then tells the rows apart by view id. unbind releases the field
 * references when the target no longer needs them. Every id must be present in the inflated
 * layout, or bind fails with an exception whose message names the field.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;

/**
 * The bound T allows this binder to serve AddDeviceSelectActivity or any subclass of it.
 */
public class AddDeviceSelectActivity$$ViewBinder<T extends com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message thrown when the id is missing from
    // source.
    view = finder.findRequiredView(source, R.id.id_device_add_select_xiaohe, "field 'idDeviceAddSelectXiaohe' and method 'onClicked'");
    target.idDeviceAddSelectXiaohe = finder.castView(view, R.id.id_device_add_select_xiaohe, "field 'idDeviceAddSelectXiaohe'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap cannot start two setup screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three rows call the same onClicked with the clicked view, so that method must switch
        // on view.getId() to know which model was chosen.
        target.onClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_device_add_select_06, "field 'idDeviceAddSelect06' and method 'onClicked'");
    target.idDeviceAddSelect06 = finder.castView(view, R.id.id_device_add_select_06, "field 'idDeviceAddSelect06'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_device_add_select_07, "field 'idDeviceAddSelect07' and method 'onClicked'");
    target.idDeviceAddSelect07 = finder.castView(view, R.id.id_device_add_select_07, "field 'idDeviceAddSelect07'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // The six text views get no listeners; the activity's onCreate only changes their visibility
    // and colour.
    view = finder.findRequiredView(source, R.id.id_device_add_select_xiaohe_tv2, "field 'idDeviceAddSelectXiaoheTv2'");
    target.idDeviceAddSelectXiaoheTv2 = finder.castView(view, R.id.id_device_add_select_xiaohe_tv2, "field 'idDeviceAddSelectXiaoheTv2'");
    view = finder.findRequiredView(source, R.id.id_device_add_select_06_tv2, "field 'idDeviceAddSelect06Tv2'");
    target.idDeviceAddSelect06Tv2 = finder.castView(view, R.id.id_device_add_select_06_tv2, "field 'idDeviceAddSelect06Tv2'");
    view = finder.findRequiredView(source, R.id.id_device_add_select_07_tv2, "field 'idDeviceAddSelect07Tv2'");
    target.idDeviceAddSelect07Tv2 = finder.castView(view, R.id.id_device_add_select_07_tv2, "field 'idDeviceAddSelect07Tv2'");
    view = finder.findRequiredView(source, R.id.id_device_add_select_xiaohe_tv, "field 'idDeviceAddSelectXiaoheTv'");
    target.idDeviceAddSelectXiaoheTv = finder.castView(view, R.id.id_device_add_select_xiaohe_tv, "field 'idDeviceAddSelectXiaoheTv'");
    view = finder.findRequiredView(source, R.id.id_device_add_select_06_tv, "field 'idDeviceAddSelect06Tv'");
    target.idDeviceAddSelect06Tv = finder.castView(view, R.id.id_device_add_select_06_tv, "field 'idDeviceAddSelect06Tv'");
    view = finder.findRequiredView(source, R.id.id_device_add_select_07_tv, "field 'idDeviceAddSelect07Tv'");
    target.idDeviceAddSelect07Tv = finder.castView(view, R.id.id_device_add_select_07_tv, "field 'idDeviceAddSelect07Tv'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.idDeviceAddSelectXiaohe = null;
    target.idDeviceAddSelect06 = null;
    target.idDeviceAddSelect07 = null;
    target.idDeviceAddSelectXiaoheTv2 = null;
    target.idDeviceAddSelect06Tv2 = null;
    target.idDeviceAddSelect07Tv2 = null;
    target.idDeviceAddSelectXiaoheTv = null;
    target.idDeviceAddSelect06Tv = null;
    target.idDeviceAddSelect07Tv = null;
  }
}
