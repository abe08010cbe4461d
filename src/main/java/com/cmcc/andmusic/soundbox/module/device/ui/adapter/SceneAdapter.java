/*
 * Shows Scene items as RecyclerView rows on top of HeaderFooterAdapter. onCreateItemViewHolder
 * inflates an item_device_scene row whose views are bound by ButterKnife, and bindItem copies a
 * scene's image, subtitle and title into that row.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.device.bean.Scene;

public final class SceneAdapter extends HeaderFooterAdapter {

    /**
     * Used only for its LayoutInflater; it is set in the constructor before any row is created.
     */
    private Activity activity;


    public static class SceneViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.scene_title)
        TextView mSceneTitle;
        @Bind(R.id.scene_sub_title)
        TextView mSceneSubTitle;
        @Bind(R.id.scene_img)
        ImageView mSceneImg;

        public SceneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {

        // attachToRoot false lets the RecyclerView attach the row itself while the row still gets
        // layout params from parent.
        SceneViewHolder holder = new SceneViewHolder(LayoutInflater.from(activity).
                inflate(R.layout.item_device_scene, parent, false));

        return holder;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // A non-Scene item throws on this cast. A null item, or a header or footer holder, is
        // skipped and left unchanged.
        Scene scene = (Scene) item;

        if (scene != null && holder instanceof SceneViewHolder) {
            ((SceneViewHolder) holder).mSceneImg.setImageResource(scene.getSceneImgId());
            ((SceneViewHolder) holder).mSceneSubTitle.setText(scene.getSubTitle());
            ((SceneViewHolder) holder).mSceneTitle.setText(scene.getTitle());
        }

    }

    public SceneAdapter(Activity act) {
        activity = act;
    }
}
