/*
 * Lists the seven weekdays with a checkbox each and records which ones are ticked in a static
 * array that the rest of the program can read.
 */
package com.cmcc.andmusic.soundbox.module.remind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class WeekRepeatAdapter extends RecyclerView.Adapter {
    private String[] weekNames = {"每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};
    /**
     * Static, so it is shared by every instance and outlives any one adapter; index 0 is Monday
     * through 6 for Sunday, matching weekNames, and 1 means ticked and 0 unticked.
     */
    public static int[] selectedDays = new int[]{0, 0, 0, 0, 0, 0, 0};
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekRepeatViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.alarm_repeat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WeekRepeatViewHolder viewHolder = (WeekRepeatViewHolder) holder;
        viewHolder.nameView.setText(weekNames[position]);
        // Each bind installs a fresh listener for this row's position; it only writes to
        // selectedDays and never reads it back to set the checkbox.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedDays[position] = 1;
                } else {
                    selectedDays[position] = 0;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return weekNames.length;
    }

    public WeekRepeatAdapter(Context context) {
        this.context = context;
    }

    public static final class WeekRepeatViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private CheckBox checkBox;

        public WeekRepeatViewHolder(View itemView) {
            super(itemView);
            // Reuses the item_edit_music_name and item_album_edit_all_checkbox ids from the
            // alarm_repeat_item layout as the day label and its checkbox.
            this.nameView = itemView.findViewById(R.id.item_edit_music_name);
            this.checkBox = itemView.findViewById(R.id.item_album_edit_all_checkbox);
        }
    }
}
