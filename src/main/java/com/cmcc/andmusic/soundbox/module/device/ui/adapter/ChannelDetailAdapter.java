/*
 * Shows a channel's songs as numbered rows in a RecyclerView and marks the song that is playing.
 * setPlayingMusic stores the playing song and redraws every row. onBindViewHolder then compares
 * each row's song with it by music id and source, colors the match and, while playing, replaces
 * its number with an animated GIF. Row taps and delete taps go out through the ValueListener held
 * by each holder, as adapter positions, while the add icon reports the row's MusicModel through
 * moreListener. Call setSongActionListener before rows are created, since each holder captures the
 * listener when it is built.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.text.StringUtil;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class ChannelDetailAdapter extends RecyclerView.Adapter {

    private Activity activity;
    public List<MusicModel> musicList;
    /**
     * Holds the holder most recently built by onCreateViewHolder; each new creation overwrites it.
     */
    private ChannelDetailAdapter.SongViewHolder currentHolder;
    /**
     * Set to true by setPlayingMusic; the matching row shows the GIF only while this is true,
     * otherwise it keeps its number.
     */
    protected boolean isPlaying = false;
    public OnMoreClickListener moreListener;
    protected MusicModel playingMusic;
    /**
     * Index of playingMusic in musicList, or -1 until a song found in the list is set; setting a
     * song that is not in the list leaves the previous value.
     */
    public int playingPosition = -1;
    protected ValueListener songActionListener;

    /**
     * Ids are the positions themselves, so an item's id changes when rows before it are inserted
     * or removed.
     */
    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    public final MusicModel getMusicAt(int position) {
        // Any index outside 0..size-1, such as -1 or size, yields null rather than an exception.
        return (position < 0 || position >= this.musicList.size()) ? null : this.musicList.get(position);
    }

    public final MusicModel getPlayingMusic() {
        return this.playingMusic;
    }

    @Override
    public final int getItemCount() {
        return this.musicList.size();
    }

    /**
     * The list is kept by reference; getItemCount reads its size on every call, so a caller that
     * changes it must notify the adapter.
     */
    public ChannelDetailAdapter(Activity activity, List<MusicModel> musicList) {
        this.activity = activity;
        this.musicList = musicList;
    }

    /**
     * Affects only holders created after this call, because onCreateViewHolder passes the current
     * value into each new SongViewHolder.
     */
    public final void setSongActionListener(ValueListener songActionListener) {
        this.songActionListener = songActionListener;
    }

    public final void setPlayingMusic(MusicModel playMusic) {
        // A null argument is ignored, so this cannot clear the playing song. The index lookup uses
        // contains and indexOf, which rely on MusicModel equality, while row highlighting compares
        // id and source.
        if (playMusic != null) {
            this.playingMusic = playMusic;
            isPlaying = true;
            if (musicList.contains(this.playingMusic)) {
                playingPosition = musicList.indexOf(this.playingMusic);
            }
            // Rebinds every row so the previous song loses its highlight and the new one gains it.
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
        final SongViewHolder holder = (SongViewHolder) viewHolder;
        final MusicModel music = musicList.get(index);
        if (music != null) {
            // Rows are numbered from 1, so index 0 shows "1".
            holder.indexView.setText((index + 1) + "");
            holder.nameView.setText(music.getMusicName());
            // Singer and album are joined by a dash, e.g. singer X with album Y gives "X-Y"; an
            // empty album leaves just the singer.
            holder.singerView.setText(music.getSinger() + (StringUtil.isEmpty(music.getAlbumName()) ? "" : "-" + music.getAlbumName()));
            // Source 2 hides the add icon; any other source value shows it.
            if (music.getMusicSource() != 2) {
                holder.addImage.setVisibility(View.VISIBLE);
            } else {
                holder.addImage.setVisibility(View.GONE);
            }
            holder.addImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.onMoreClick(music);
                    }
                }
            });
            // With no playing song set this block is skipped, and the index, icon and name color
            // are not touched.
            if (this.playingMusic != null) {
                // the current song is highlighted and shows the playing animation
                if (!music.getMusicId().equals(this.playingMusic.getMusicId()) || music.getMusicSource() != this.playingMusic.getMusicSource()) {
                    // A row matches only when both music id and source equal the playing song's;
                    // the same id from another source counts as a different song.
                    holder.playingIcon.setVisibility(View.INVISIBLE);
                    holder.indexView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.text_color_1));
                } else {
                    holder.playingIcon.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.text_color_4));
                    try {
                        if (isPlaying) {
                            holder.indexView.setVisibility(View.INVISIBLE);
                            holder.playingIcon.setVisibility(View.VISIBLE);
                            // A fresh GifDrawable is decoded from the resource on each bind of the
                            // playing row; in this library a loop count of 0 makes it repeat
                            // without end.
                            GifDrawable gifDrawable = new GifDrawable(this.activity.getResources(), R.drawable.icon_playing_gif);
                            gifDrawable.setLoopCount(0);
                            holder.playingIcon.setImageDrawable(gifDrawable);
                        } else {
                            holder.playingIcon.setVisibility(View.INVISIBLE);
                            holder.indexView.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException ioe) {
                        // If the GIF cannot be decoded, the static playing icon is shown instead,
                        // and the visibility set above still applies.
                        ioe.printStackTrace();
                        holder.playingIcon.setImageResource(R.drawable.icon_playing);
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching; RecyclerView adds the view itself.
        this.currentHolder = new SongViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_channel_detail, parent, false), songActionListener);
        return this.currentHolder;
    }

    /**
     * Receives the MusicModel of the row whose add icon was tapped.
     */
    public interface OnMoreClickListener {
        void onMoreClick(MusicModel music);
    }

    public static final class SongViewHolder extends RecyclerView.ViewHolder {

        private TextView indexView;
        private TextView nameView;
        private TextView singerView;
        public GifImageView playingIcon;
        private Button deleteButton;
        private LinearLayout songLayout;
        private ImageView addImage;

        /**
         * Both click handlers pass getAdapterPosition() to the listener; a null listener makes clicks do nothing.
         */
        public SongViewHolder(View view, final ValueListener listener) {
            super(view);
            indexView = (TextView) view.findViewById(R.id.item_song_index);
            nameView = (TextView) view.findViewById(R.id.item_song_name);
            singerView = (TextView) view.findViewById(R.id.item_song_singer_info);
            // The view with the more-action id serves as the playing indicator.
            playingIcon = (GifImageView) view.findViewById(R.id.item_song_more_action);
            deleteButton = (Button) view.findViewById(R.id.delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is
                        // being removed or the data changed before the next layout, and listeners
                        // then receive -1.
                        listener.onValueChanged(getAdapterPosition());
                    }
                }
            });
            songLayout = (LinearLayout) view.findViewById(R.id.song_layout);
            songLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onValueSelected(getAdapterPosition());
                    }
                }
            });
            addImage = (ImageView) view.findViewById(R.id.channel_add_img);
        }
    }
}
