/*
 * RecyclerView adapter that shows one row per device channel. Each row gets a name built from the
 * channel code and sheet name, a content-type tag, a count line and a code-specific icon. Tapping
 * a row opens the channel detail screen through ChannelClickListener. The list is held by
 * reference and swapped wholesale by updateChannels, which redraws every row.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

public final class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible because ChannelClickListener reads it to start the detail screen and log the
     * tap event.
     */
    Context context;
    private boolean isBookMode;
    private List<Channel> channels;

    @Override
    public final int getItemCount() {
        // channels must be non-null here; a null list throws.
        return this.channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_soundbox_channel_list, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChannelViewHolder.
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        Channel channel = (Channel) this.channels.get(position);
        // Max lines is reset on every bind because recycled views carry over earlier settings.
        vh.nameText.setMaxLines(1);
        // A null entry binds nothing, so the recycled row keeps its previous views.
        if (channel != null) {
            // Channel code 1 is the favourites channel; the others are shown as "channel N" (code - 1)
            if (channel.getChannelCode() == 1) {
                // The visibility set here can still be changed below, because the empty-count
                // check runs afterwards.
                vh.nameText.setText("收藏频道");
                vh.nameText.setText(channel.getSheetName());
                vh.tagText.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEmpty(channel.getSheetName())) {
                // With no sheet name only the number is shown, e.g. code 4 gives "频道3".
                vh.nameText.setText("频道" + (channel.getChannelCode() - 1));
            } else {
                // Sheet names longer than 8 chars are cut to their first 8: code 3 with
                // "ABCDEFGHIJ" gives "频道2:ABCDEFGH".
                vh.nameText.setText("频道" + (channel.getChannelCode() - 1) + ":" + (channel.getSheetName().length() > 8 ? channel.getSheetName().substring(0, 8) : channel.getSheetName()));
            }
            vh.songLayout.setOnClickListener(new ChannelClickListener(this, channel));
            // Sheet source 2 uses the listening-book tag and counts in chapters; any other source
            // uses the music tag and counts in songs.
            if (channel.getSheetSource() == 2) {
                vh.tagText.setText("听书");
                vh.countText.setText("共" + channel.getMusicCount() + "章");
            } else {
                vh.tagText.setText("音乐");
                vh.countText.setText("共" + channel.getMusicCount() + "首");
            }
            // An empty channel overrides both the tag and the count set just above: the tag is
            // hidden and the count reads "暂无内容".
            if (channel.getMusicCount() == 0) {
                vh.tagText.setVisibility(View.GONE);
                vh.countText.setText("暂无内容");
            } else {
                vh.tagText.setVisibility(View.VISIBLE);
            }
            // Codes 1 to 6 each map to a fixed icon; any other code leaves the icon view as it
            // already is.
            switch (channel.getChannelCode()) {
                case 1:
                    vh.iconView.setImageResource(R.drawable.collection_icon);
                    return;
                case 2:
                    vh.iconView.setImageResource(R.drawable.myspeakers_channel1_btn);
                    return;
                case 3:
                    vh.iconView.setImageResource(R.drawable.myspeakers_channel2_btn);
                    return;
                case 4:
                    vh.iconView.setImageResource(R.drawable.myspeakers_channel3_btn);
                    return;
                case 5:
                    vh.iconView.setImageResource(R.drawable.myspeakers_channel4_btn);
                    return;
                case 6:
                    vh.iconView.setImageResource(R.drawable.myspeakers_channel5_btn);
                    return;
                default:
                    return;
            }
        }
    }

    public ChannelAdapter(Context context, List<Channel> channels, boolean isBookMode) {
        this.context = context;
        this.channels = channels;
        this.isBookMode = isBookMode;
    }

    /**
     * Replaces the list reference and the mode flag, then redraws every row instead of computing
     * changes.
     */
    public final void updateChannels(List<Channel> channels, boolean isBookMode) {
        this.channels = channels;
        this.isBookMode = isBookMode;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once per inflated row, so binding does no view lookups.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout songLayout;
        private TextView nameText;
        private ImageView iconView;
        private TextView countText;
        private TextView tagText;

        public ChannelViewHolder(View view) {
            super(view);
            this.songLayout = (ConstraintLayout) view.findViewById(R.id.song_layout);
            this.nameText = (TextView) view.findViewById(R.id.item_song_name);
            this.iconView = (ImageView) view.findViewById(R.id.item_song_icon);
            this.countText = (TextView) view.findViewById(R.id.item_song_common);
            this.tagText = (TextView) view.findViewById(R.id.item_song);
        }
    }
}
