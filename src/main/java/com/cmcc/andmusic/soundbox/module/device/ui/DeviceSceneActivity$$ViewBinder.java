/*
 * Wires DeviceSceneActivity's RecyclerView field to the device_scene_recycler view on bind,
 * failing if that view is absent, and clears the field again on unbind.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class DeviceSceneActivity$$ViewBinder<T extends DeviceSceneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDeviceSceneRecycler = finder.castView((View) finder.findRequiredView(source, R.id.device_scene_recycler, "field 'mDeviceSceneRecycler'"), R.id.device_scene_recycler, "field 'mDeviceSceneRecycler'");
  }

  @Override public void unbind(T target) {
    target.mDeviceSceneRecycler = null;
  }
}
