/*
 * Fills the title, subtitle and image fields of a SceneAdapter.SceneViewHolder from its layout and
 * clears them again. bind finds each id in the source view and throws if a view is missing or of
 * the wrong type; unbind sets all three fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class SceneAdapter$SceneViewHolder$$ViewBinder<T extends SceneAdapter.SceneViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scene_title, "field 'mSceneTitle'");
    target.mSceneTitle = finder.castView(view, R.id.scene_title, "field 'mSceneTitle'");
    view = finder.findRequiredView(source, R.id.scene_sub_title, "field 'mSceneSubTitle'");
    target.mSceneSubTitle = finder.castView(view, R.id.scene_sub_title, "field 'mSceneSubTitle'");
    view = finder.findRequiredView(source, R.id.scene_img, "field 'mSceneImg'");
    target.mSceneImg = finder.castView(view, R.id.scene_img, "field 'mSceneImg'");
  }

  @Override
  public void unbind(T target) {
    target.mSceneTitle = null;
    target.mSceneSubTitle = null;
    target.mSceneImg = null;
  }
}
