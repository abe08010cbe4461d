/*
 * Shows a list of songs in a RecyclerView: each row has the song name, the singer joined with the
 * album name when there is one, and an icon marking the song that is playing. Callers fill
 * musicList directly. They then report the current song through setPlayingModel, which records it,
 * moves selectedPosition to its index and redraws every row. Binding compares each row with that
 * song by music id and source, so a row matches even when it holds a different object. Row taps go
 * out through clickListener as the adapter position.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.text.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public final class MusicListAdapter extends RecyclerView.Adapter {
    /**
     * Public and filled by callers; the adapter itself only reads it, so a caller that changes it
     * must call a notify method itself unless setPlayingModel follows.
     */
    public List<MusicModel> musicList = new ArrayList<>();

    /**
     * Handed to each holder when the holder is created, so it must be set before rows are first
     * laid out; holders made earlier keep the old value, and null means taps do nothing.
     */
    public ValueListener clickListener;

    private Context context;

    /**
     * Index of the playing song in musicList; it moves only when setPlayingModel finds the model
     * in the list and otherwise keeps its previous value.
     */
    public int selectedPosition;

    private MusicModel playingModel;

    private boolean isPlaying = false;

    private MusicListAdapter.MusicViewHolder currentHolder;

    public MusicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null model is ignored entirely, so the old song, play state and rows stay as they were.
     * contains and indexOf rely on MusicModel's equals, while binding matches by id and source, so
     * a row can be highlighted even when selectedPosition did not move.
     */
    public final void setPlayingModel(MusicModel model, boolean isPlaying) {
        if (model != null) {
            playingModel = model;
            this.isPlaying = isPlaying;
            if (musicList.contains(playingModel)) {
                selectedPosition = musicList.indexOf(playingModel);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        return musicList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MusicModel model = musicList.get(position);
        MusicViewHolder holder = (MusicViewHolder) viewHolder;
        if (model != null) {
            holder.nameView.setText(model.getMusicName());
            if (!StringUtil.isEmpty(model.getAlbumName()))
                holder.singerView.setText(model.getSinger() + "-" + model.getAlbumName());
            else
                holder.singerView.setText(model.getSinger());
            // Until a playing song has been set, the icon and name colour are not touched here.
            if (playingModel != null) {
                // Both id and source must agree, so the same id coming from two sources marks only
                // one row.
                if (model.getMusicId().equals(playingModel.getMusicId()) && model.getMusicSource() == playingModel.getMusicSource()) {
                    holder.playingIcon.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
                    try {
                        // While playing, the row shows the animated icon; while paused, it shows
                        // the still icon.
                        if (isPlaying) {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(context.getResources(),
                                    R.drawable.icon_playing_gif);
                            // A loop count of 0 makes the GIF repeat without end.
                            gifDrawable.setLoopCount(0);
                            holder.playingIcon.setImageDrawable(gifDrawable);
                        } else {
                            holder.playingIcon.setImageResource(R.drawable.icon_playing);
                        }
                    } catch (IOException ex) {
                        // If the GIF cannot be read, the row falls back to the still icon rather
                        // than showing nothing.
                        ex.printStackTrace();
                        holder.playingIcon.setImageResource(R.drawable.icon_playing);
                    }
                } else {
                    holder.playingIcon.setVisibility(View.INVISIBLE);
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_item_song_list, parent, false);
        currentHolder = new MusicViewHolder(view, clickListener);
        return currentHolder;
    }

    /**
     * Ids equal positions, so an id follows the slot rather than the song in it.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    public static final class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, singerView;

        RelativeLayout layout;

        GifImageView playingIcon;

        public MusicViewHolder(View itemView, final ValueListener listener) {
            super(itemView);
            layout = itemView.findViewById(R.id.song_layout);
            nameView = itemView.findViewById(R.id.item_song_name);
            singerView = itemView.findViewById(R.id.item_song_singer_info);
            playingIcon = itemView.findViewById(R.id.item_song_more_action);
            // getAdapterPosition is read at tap time, so it gives the row's current position, not
            // its position when the holder was created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onValueSelected(getAdapterPosition());
                    }
                }
            });
        }
    }

}
