/*
 * Holds an album message row. The constructor finds the cover, name, count, time, read-status,
 * red-dot and send-to-device views once by id for binding code to fill.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class SongMessageHolder extends BaseMessageViewHolder {
    public ImageView albumPic;
    public TextView albumName;
    public TextView albumCount;
    public TextView time;
    public LinearLayout albumLayout;
    public TextView readStatus;
    public ImageView redDot;

    /**
     * Final because it is assigned once here and never replaced; its id is shared with the book
     * and single-song rows.
     */
    public final View toDevice;

    /**
     * Each lookup depends on the row layout containing that id; a missing id leaves its field
     * null.
     */
    public SongMessageHolder(View itemView) {
        super(itemView);
        albumPic = itemView.findViewById(R.id.msg_album_pic);
        albumName = itemView.findViewById(R.id.msg_album_to_album_name);
        albumCount = itemView.findViewById(R.id.msg_album_to_album_count);
        time = itemView.findViewById(R.id.message_time);
        albumLayout = itemView.findViewById(R.id.message_album_layout);
        readStatus = itemView.findViewById(R.id.message_read_status);
        redDot = itemView.findViewById(R.id.voice_red_dot);
        toDevice = itemView.findViewById(R.id.msg_album_todevice);

    }
}
