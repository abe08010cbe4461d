/*
 * Lists a fixed set of five repeat options and reports which row was tapped to a listener the
 * owner sets.
 */
package com.cmcc.andmusic.soundbox.module.remind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class RepeatTypeAdapter extends RecyclerView.Adapter {
    /**
     * The row order fixes the position passed to the listener: 0 single, 1 daily, 2 weekly, 3
     * monthly, 4 yearly.
     */
    private String[] typeNames = {"单次", "每天", "每周", "每月", "每年"};
    private Context context;

    /**
     * Must be set before any row is tapped, because the click handler calls it without a check.
     */
    public RepeatTypeSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepeatTypeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.reminding_repeat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RepeatTypeViewHolder repeatTypeViewHolder = (RepeatTypeViewHolder) holder;
        repeatTypeViewHolder.nameView.setText(typeNames[position]);
        repeatTypeViewHolder.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the zero-based position captured at bind time, not a repeat-type code.
                listener.onSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeNames.length;
    }

    public RepeatTypeAdapter(Context context) {
        this.context = context;
    }

    public static final class RepeatTypeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout textLayout;
        private TextView nameView;

        public RepeatTypeViewHolder(View itemView) {
            super(itemView);
            this.textLayout = itemView.findViewById(R.id.text_layout);
            this.nameView = itemView.findViewById(R.id.text_name);
        }
    }

    public interface RepeatTypeSelectListener{
        void onSelect(int pos);
    }
}
