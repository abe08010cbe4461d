/*
 * Lists channels for the user to pick from, with one trailing spacer row. getItemCount adds one to
 * the channel count, and getItemViewType marks that last position as type 1, which
 * onCreateViewHolder inflates as a blank SpaceViewHolder. onBindViewHolder fills only
 * ChannelViewHolder rows. The first channel is shown by its sheet name alone, optionally in the
 * hint color, while later ones get a numbered label, and taps report the row position to listener.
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
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;

import java.util.List;

public final class ChooseChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Channel> channels;
    private Context context;
    /**
     * Channel rows are view type 0 and the spacer is type 1; getItemViewType and
     * onCreateViewHolder use those literals directly.
     */
    private final int channelType = 0;
    public OnChannelClickListener listener;
    /**
     * Overwritten with each newly created channel holder, so it refers to the latest one, not
     * necessarily row 0.
     */
    private ChannelViewHolder firstHolder;
    /**
     * When true, row 0's title is drawn in the hint color.
     */
    private boolean highlightTitle;
    private final int spaceType = 1;

    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView updateView;
        private ImageView tabView;
        private RelativeLayout layout;

        public ChannelViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_choose_channel_name);
            updateView = (TextView) view.findViewById(R.id.item_choose_channel_update);
            tabView = (ImageView) view.findViewById(R.id.tab);
            layout = (RelativeLayout) view.findViewById(R.id.choose_channel_layout);
        }
    }

    public static final class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(View view) {
            super(view);
        }
    }

    public interface OnChannelClickListener {
        void onChannelClick(int position);
    }

    public ChooseChannelAdapter(Context context, List<Channel> channels, boolean highlightTitle) {
        this.context = context;
        this.channels = channels;
        this.highlightTitle = highlightTitle;
    }

    @Override
    public final int getItemCount() {
        // E.g. 3 channels give 4 rows: positions 0–2 are channels and 3 is the spacer; an empty
        // list still gives the spacer row.
        return this.channels.size() + 1;
    }

    // the extra last row is a spacer
    @Override
    public final int getItemViewType(int position) {
        // A position equal to the size, such as 3 with 3 channels, is type 1; every other position
        // is 0.
        return this.channels.size() == position ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The spacer holder fails this check and is left unbound.
        if ((viewHolder instanceof ChannelViewHolder)) {
            ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
            final Channel channel = channels.get(position);
            if (channel != null) {
                // Row 0 shows its sheet name as is, with no number or truncation.
                if (position == 0) {
                    String sheetName = channel.getSheetName();
                    holder.titleView.setText(sheetName);
                    if (highlightTitle) {
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
                    }
                } else if (channel.getSheetName().length() > 9) {
                    holder.titleView.setText("频道" + (channel.getChannelCode() - 1) + ":" + channel.getSheetName().substring(0, 9) + "...");
                } else {
                    holder.titleView.setText("频道" + (channel.getChannelCode() - 1) + ":" + channel.getSheetName());
                }
                holder.tabView.setVisibility(View.VISIBLE);
                // Source 2 gets the book tab; otherwise row 0, or any channel with songs, gets the
                // music tab, and an empty later channel hides the tab.
                if (channel.getSheetSource() == 2) {
                    holder.tabView.setImageResource(R.drawable.book_tab);
                } else if (position == 0 || channel.getMusicCount() != 0) {
                    holder.tabView.setImageResource(R.drawable.music_tab);
                } else {
                    holder.tabView.setVisibility(View.GONE);
                }
                // The update time is shown as year-month-day, with no time of day.
                holder.updateView.setText(DateUtils.formatDate(channel.getUpdateTime(), "yyyy-MM-dd"));
                holder.layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the adapter position, which is also the index into channels
                            // because the spacer comes last.
                            listener.onChannelClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type, i.e. the spacer's 1, gets the spacer layout.
        if (viewType == 0) {
            this.firstHolder = new ChannelViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_choose_channel, parent, false));
            return this.firstHolder;
        }
        return new SpaceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_choose_channel_space, parent, false));
    }
}
