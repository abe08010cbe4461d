/*
 * Binds a list of Channel objects into RecyclerView rows inflated from item_channel_list, setting
 * each row's label, channel icon and content-type icon. The owner supplies the list and an enabled
 * flag through the constructor or setChannels, which redraws every row. Tapping a row's info area
 * opens the channel detail screen and logs an analytics event. Tapping the row itself either
 * forwards the channel's code, sheet id and sheet source to the public OnChannelActionListener
 * when enabled, or shows an offline toast when not.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.widget.StartCustomTextView;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.ui.ChannelDetailActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class ChannelListAdapter extends RecyclerView.Adapter {
    /**
     * Interface to listen for play requests on a channel.
     */
    public interface OnChannelActionListener {
        /**
         * Receives the channel code, sheet id and sheet source of the Channel captured when the
         * row was bound.
         */
        void onPlayRequested(int channel, String playListId, int playListSource);
    }

    private List<Channel> channels;
    /**
     * Read on every bind: true wires the play callback on the row, false wires the offline toast
     * instead.
     */
    private boolean enabled;
    Context context;
    /**
     * Checked when a row is clicked rather than when it is bound, so assigning it after binding
     * still takes effect.
     */
    public ChannelListAdapter.OnChannelActionListener listener;

    public ChannelListAdapter(Context context, List<Channel> channels, boolean enabled) {
        this.context = context;
        this.channels = channels;
        this.enabled = enabled;
    }

    /**
     * Replaces the data and the enabled flag together, then redraws all rows so their click
     * handlers follow the new flag.
     */
    public final void setChannels(List<Channel> channels, boolean enabled) {
        this.channels = channels;
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list or an index past the end; with 3 channels, index 3
     * yields null.
     */
    public final Channel getChannel(int i) {
        if (channels == null || channels.size() == 0 || i > channels.size() - 1) {
            return null;
        }

        return channels.get(i);
    }

    @Override
    public final int getItemCount() {
        // Counts every entry, including null entries, which onBindViewHolder leaves without new
        // content.
        return channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        return new ChannelViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_channel_list, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChannelViewHolder sceneList = (ChannelViewHolder) viewHolder;
        final Channel channel = channels.get(i);
        // Limits the label to a single line before any text is set.
        sceneList.remarkText.setMaxLines(1);

        // A null entry skips all binding, so the recycled holder keeps whatever it showed before.
        if (channel != null) {
            // Channel code 1 is the collection channel; the other codes are numbered from 1 in the label
            if (channel.getChannelCode() == 1) {
                sceneList.remarkText.setMText("收藏频道");
                sceneList.remarkText.setMText(channel.getSheetName());
                sceneList.typeIcon.setVisibility(View.VISIBLE);
            } else {
                if (StringUtil.isEmpty(channel.getSheetName())) {
                    // Codes above 1 display one less than their value: code 2 shows as 频道1 and
                    // code 6 as 频道5.
                    sceneList.remarkText.setMText("频道" + (channel.getChannelCode()-1));
                } else {
                    // Sheet names longer than 8 characters are cut to their first 8, so code 3
                    // with a 10-character name shows 频道2: followed by 8 characters.
                    sceneList.remarkText.setMText("频道" + (channel.getChannelCode() - 1) + ":"
                            + (channel.getSheetName().length() > 8 ? channel.getSheetName().substring(0, 8) : channel.getSheetName()));
                }

                // Hides the type icon for a channel with no music; in the code 1 branch the icon
                // is always shown.
                if (channel.getMusicCount() == 0) {
                    sceneList.typeIcon.setVisibility(View.GONE);
                } else {
                    sceneList.typeIcon.setVisibility(View.VISIBLE);
                }
            }
            sceneList.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChannelDetailActivity.start(context,channel);
                    MobclickAgent.onEvent(context,"click_36");
                }
            });

            // Only in this branch is the row re-enabled and given the callback that passes the
            // channel to the listener.
            if(enabled){
                sceneList.layout.setEnabled(true);
                sceneList.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPlayRequested(channel.getChannelCode(), channel.getSheetId(), channel.getSheetSource());
                        }
                    }
                });
            }else{
                // Replaces the click handler so a tap shows the offline toast instead of
                // requesting playback.
                sceneList.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("播放失败，音箱已离线");
                    }
                });
            }

            // Sheet source 2 selects the book tab icon; every other value selects the music tab
            // icon.
            if (channel.getSheetSource() == 2) {
                sceneList.typeIcon.setImageResource(R.drawable.tab_book);
            } else {
                sceneList.typeIcon.setImageResource(R.drawable.tab_music);
            }

            // Codes 1 to 6 each get their own icon; any other code leaves the image from the
            // recycled view unchanged.
            switch (channel.getChannelCode()) {
                case 1:
                    sceneList.icon.setImageResource(R.drawable.collection_icon);
                    break;
                case 2:
                    sceneList.icon.setImageResource(R.drawable.myspeakers_channel1_btn);
                    break;
                case 3:
                    sceneList.icon.setImageResource(R.drawable.myspeakers_channel2_btn);
                    break;
                case 4:
                    sceneList.icon.setImageResource(R.drawable.myspeakers_channel3_btn);
                    break;
                case 5:
                    sceneList.icon.setImageResource(R.drawable.myspeakers_channel4_btn);
                    break;
                case 6:
                    sceneList.icon.setImageResource(R.drawable.myspeakers_channel5_btn);
                    break;
            }
        }
    }

    /**
     * Looks up the row's five child views once so that each bind reuses them without calling
     * findViewById again.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private LinearLayout infoLayout;
        private StartCustomTextView remarkText;
        private ImageView icon;
        private ImageView typeIcon;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.channel_layout);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.channel_info);
            remarkText = (StartCustomTextView) itemView.findViewById(R.id.channel_remark);
            icon = (ImageView) itemView.findViewById(R.id.channel_img);
            typeIcon = (ImageView) itemView.findViewById(R.id.channel_type_img);
        }
    }
}
