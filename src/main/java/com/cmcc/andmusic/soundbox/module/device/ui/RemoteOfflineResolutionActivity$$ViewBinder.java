/*
 * Binds the goto_net_config button to the activity's gotoNetConfig field through the ButterKnife
 * finder, which fails if the view is missing or not a Button. The field is nulled again on unbind.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class RemoteOfflineResolutionActivity$$ViewBinder<T extends RemoteOfflineResolutionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goto_net_config, "field 'gotoNetConfig'");
    target.gotoNetConfig = finder.castView(view, R.id.goto_net_config, "field 'gotoNetConfig'");
  }

  @Override
  public void unbind(T target) {
    target.gotoNetConfig = null;
  }
}
