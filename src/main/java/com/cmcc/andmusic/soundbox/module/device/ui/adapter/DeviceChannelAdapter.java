/*
 * Shows the channels on a device as rows with a cover icon, name, song count and update time, and
 * opens ChannelDetailActivity for the tapped channel. The adapter reads the given list directly
 * for its count and for each bind, so changes to that list appear once the adapter is notified.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.ui.ChannelDetailActivity;
import com.cmcc.andmusic.soundbox.module.message.util.TimeFormatter;

import java.util.List;

public final class DeviceChannelAdapter extends RecyclerView.Adapter {

    private List<Channel> channels;
    /**
     * Used by the click handler set in onBindViewHolder to start the detail screen.
     */
    Context context;

    public final static class DeviceChannelViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView nameView;
        private TextView countView;
        private TextView updateView;
        private RelativeLayout layout;

        public DeviceChannelViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.device_channel_img);
            nameView = (TextView) view.findViewById(R.id.device_channel_name);
            countView = (TextView) view.findViewById(R.id.device_channel_count);
            updateView = (TextView) view.findViewById(R.id.device_channel_update);
            layout = (RelativeLayout) view.findViewById(R.id.device_channel_layout);
        }
    }

    public DeviceChannelAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DeviceChannelViewHolder holder = (DeviceChannelViewHolder) viewHolder;
        final Channel channel = channels.get(position);
        // A null entry leaves the row as it was recycled, with its old contents and click handler.
        if (channel != null) {
            // only the first five channels get an icon
            int id = 0;
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    id = R.drawable.collection_icon;
                    break;
            }
            // Rows from position 5 on keep id 0, and setBackgroundResource(0) removes the
            // background, so a recycled row loses the icon.
            holder.coverImage.setBackgroundResource(id);
            holder.nameView.setText(channel.getSheetName());
            // The count reads 共N首, so 12 songs shows 共12首.
            holder.countView.setText("共" + channel.getMusicCount() + "首");
            holder.updateView.setText(TimeFormatter.formatTime(channel.getUpdateTime()));
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the channel captured at bind time rather than looking it up by position
                    // at tap time.
                    ChannelDetailActivity.start(context, channel);
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_channel, parent, false);
        return new DeviceChannelViewHolder(view);
    }
}
