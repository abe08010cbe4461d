/*
 * Shows a list of sound box devices, writing each device's name and showing a check icon on the
 * row whose device id matches the app's current sound box. Each row holder is bound with
 * ButterKnife and, when tapped, reports a position to the ValueListener given to the constructor.
 * Header and footer handling comes from HeaderFooterAdapter.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;

/**
 * 切换设备适配器
 */

public final class SwitchDeviceAdapter extends HeaderFooterAdapter {
    /**
     * context is never assigned here; onCreateItemViewHolder inflates with the parent's context.
     * itemListener comes from the constructor and is told the row picked.
     */
    private Context context;
    private ValueListener itemListener;

    public SwitchDeviceAdapter(ValueListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The check icon is chosen by comparing device ids rather than object identity, so a different
     * SoundBox instance for the same device still shows as selected. With no current box every row
     * hides it.
     */
    @Override public final void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        SoundBox sb = (SoundBox)data;
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder items = (ItemViewHolder) holder;
            items.contentTv.setText(sb.getmDidName());
            SoundBox currentSb = BaseApplication.getInstance().currentSoundBox;
            if (currentSb != null && currentSb.getmDid().equals(sb.getmDid())) {
                items.selectIv.setVisibility(View.VISIBLE);
            } else {
                items.selectIv.setVisibility(View.GONE);
            }
        }
    }

    @Override public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflating with the parent and false applies the row's layout params without attaching
        // the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_device, parent, false);
        return new ItemViewHolder(view, itemListener);
    }

    static class ItemViewHolder extends HeaderFooterAdapter.HeaderFooterViewHolder {
        @Bind(R.id.txt_popup_sound_box)
        TextView contentTv;
        @Bind(R.id.ic_sound_box_selected)
        ImageView selectIv;

        ItemViewHolder(View itemView,
                       final ValueListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only rows of view type 2 report a click, and the adapter position is reduced
                    // by one: adapter position 3 reports 2.
                    if (listener != null && 2 == getItemViewType()) {
                        listener.onValueSelected(getAdapterPosition() - 1);
                    }
                }
            });
        }
    }
}
