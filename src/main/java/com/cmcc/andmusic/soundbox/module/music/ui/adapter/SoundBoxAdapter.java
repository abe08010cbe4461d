/*
 * Lists the user's sound boxes: each row shows a name, an icon chosen by the device's OS type and
 * a settings button. The list is given in the constructor and can be replaced whole through
 * setSoundBoxes, which redraws all rows. The first row is tagged as the current box. A tap on a
 * row's settings button reports that box and its position through the public listener.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;

import java.util.List;

public final class SoundBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Held by reference, so the caller's later changes to this list appear on the next count or
     * bind.
     */
    private List<SoundBox> soundBoxes;

    public interface SoundBoxClickListener {
        void onSoundBoxClick(SoundBox soundBox, int position);
    }

    /**
     * Must be set before any settings button is tapped, because the tap calls it directly.
     */
    public SoundBoxClickListener listener;

    public SoundBoxAdapter(Context context, List<SoundBox> soundBoxes) {
        this.context = context;
        this.soundBoxes = soundBoxes;

    }

    public final void setSoundBoxes(List<SoundBox> soundBoxes) {
        this.soundBoxes = soundBoxes;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SoundBoxViewHolder holder = new SoundBoxViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_more_soundbox, parent, false));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SoundBoxViewHolder holder = (SoundBoxViewHolder) viewHolder;
        final SoundBox box = soundBoxes.get(position);
        // A non-null remark wins over the device name, so an empty remark still wins and shows a
        // blank name.
        holder.nameView.setText(box.getmDidRemark() == null ? box.getmDidName() : box.getmDidRemark());
        // Values 1, 2 and 3 each pick a picture; any other value leaves the icon as it was.
        switch (box.getDevOs()) {
            case 1:
                holder.iconView.setImageResource(R.drawable.has_07_img);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.has_06_img);
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.lotus_soundbox);
                break;
        }
        // Position 0 is shown as the current box, so callers must put the current box first in the
        // list.
        if (position == 0) {
            holder.currentTag.setVisibility(View.VISIBLE);
        } else {
            holder.currentTag.setVisibility(View.GONE);
        }
        // The click captures this row's box and position at bind time; each rebind replaces it
        // with a new listener.
        holder.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSoundBoxClick(box, position);
            }
        });

    }

    @Override
    public final int getItemCount() {
        return soundBoxes.size();
    }

    public static final class SoundBoxViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, currentTag;

        ImageView iconView;

        LinearLayout settingButton;

        public SoundBoxViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.my_user_soundbox);
            nameView = view.findViewById(R.id.my_soundbox_name);
            currentTag = view.findViewById(R.id.my_soundbox_this);
            settingButton = view.findViewById(R.id.association_setting);
        }
    }
}
