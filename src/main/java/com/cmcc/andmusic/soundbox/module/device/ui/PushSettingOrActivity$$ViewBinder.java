/*
 * Connects the six views of the push-type chooser layout to PushSettingOrActivity's
 * package-visible fields, and clears them again on unbind. Each view is found by resource id
 * through the ButterKnife finder, which requires the view to exist and casts it to the field's
 * type. The string argument only names the field in the error raised when a view is missing or has
 * the wrong type.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class PushSettingOrActivity$$ViewBinder<T extends PushSettingOrActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so every id here must be present
    // in the inflated layout before bind runs.
    view = finder.findRequiredView(source, R.id.push_speaker_cb, "field 'pushSpeakerCb'");
    target.pushSpeakerCb = finder.castView(view, R.id.push_speaker_cb, "field 'pushSpeakerCb'");
    view = finder.findRequiredView(source, R.id.push_speaker_text, "field 'pushSpeakerText'");
    target.pushSpeakerText = finder.castView(view, R.id.push_speaker_text, "field 'pushSpeakerText'");
    view = finder.findRequiredView(source, R.id.push_app_cb, "field 'pushAppCb'");
    target.pushAppCb = finder.castView(view, R.id.push_app_cb, "field 'pushAppCb'");
    view = finder.findRequiredView(source, R.id.push_app_text, "field 'pushAppText'");
    target.pushAppText = finder.castView(view, R.id.push_app_text, "field 'pushAppText'");
    view = finder.findRequiredView(source, R.id.push_app_layout, "field 'pushAppLayout'");
    target.pushAppLayout = finder.castView(view, R.id.push_app_layout, "field 'pushAppLayout'");
    // The description string uses the field's own spelling, pushSpearkerLayout, so an error names
    // the real field.
    view = finder.findRequiredView(source, R.id.push_speaker_layout, "field 'pushSpearkerLayout'");
    target.pushSpearkerLayout = finder.castView(view, R.id.push_speaker_layout, "field 'pushSpearkerLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the target's references to views of a layout that is being torn
    // down.
    target.pushSpeakerCb = null;
    target.pushSpeakerText = null;
    target.pushAppCb = null;
    target.pushAppText = null;
    target.pushAppLayout = null;
    target.pushSpearkerLayout = null;
  }
}
