/*
 * Holds a voice message row. It caches the time, duration, background, sound icon, red-dot,
 * read-status and send-status views, each found once by id when the holder is constructed.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class VoiceMessageHolder extends BaseMessageViewHolder {

    public TextView time, duration;
    public RelativeLayout voiceBg;
    public ImageView soundImg, redDot,sendStatus;
    public TextView readStatus;

    /**
     * Unlike the other message rows there is no send-to-device view; the sendStatus image is
     * looked up only by this row.
     */
    public VoiceMessageHolder(View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.message_time);
        voiceBg = itemView.findViewById(R.id.voice_bg);
        soundImg = itemView.findViewById(R.id.voice_sound_img);
        redDot = itemView.findViewById(R.id.voice_red_dot);
        duration = itemView.findViewById(R.id.voice_duration);
        readStatus = itemView.findViewById(R.id.message_read_status);
        sendStatus = itemView.findViewById(R.id.message_send_status);
    }
}
