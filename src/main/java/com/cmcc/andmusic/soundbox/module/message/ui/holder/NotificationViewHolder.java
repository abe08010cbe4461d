/*
 * Holds a plain notification row, caching its time and notification text views, which the
 * constructor finds once by id.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class NotificationViewHolder extends BaseMessageViewHolder {
    public TextView time,notification;
    public NotificationViewHolder(View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.message_time);
        notification = itemView.findViewById(R.id.msg_notification);
    }
}
