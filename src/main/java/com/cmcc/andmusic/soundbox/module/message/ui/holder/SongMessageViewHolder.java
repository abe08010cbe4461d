/*
 * Holds a single-song message row, caching the song name, singer, cover, time, read-status,
 * red-dot and send-to-device views, each found once by id.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class SongMessageViewHolder extends BaseMessageViewHolder {

    public LinearLayout songLayout;
    public ImageView albumPic;
    public TextView songName, singer;
    public TextView time;
    public TextView readStatus;
    public ImageView redDot;

    public final View toDevice;

    /**
     * The cover and to-device ids are the ones the album row uses, so the two layouts differ here
     * mainly in the song name and singer views.
     */
    public SongMessageViewHolder(View itemView) {
        super(itemView);
        songLayout = itemView.findViewById(R.id.message_song_layout);
        albumPic = itemView.findViewById(R.id.msg_album_pic);
        songName = itemView.findViewById(R.id.msg_album_to_song_name);
        singer = itemView.findViewById(R.id.msg_album_to_singer);
        time = itemView.findViewById(R.id.message_time);
        readStatus = itemView.findViewById(R.id.message_read_status);
        redDot = itemView.findViewById(R.id.voice_red_dot);
        toDevice = itemView.findViewById(R.id.msg_album_todevice);
    }
}
