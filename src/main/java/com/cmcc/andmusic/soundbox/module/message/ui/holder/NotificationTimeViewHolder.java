/*
 * Holds a notification row with a timestamp, caching its notification text and time views, each
 * found once by id.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class NotificationTimeViewHolder extends BaseMessageViewHolder {
    public TextView notification;
    public TextView time;
    /**
     * Looks up the same two ids as NotificationViewHolder.
     */
    public NotificationTimeViewHolder(View itemView) {
        super(itemView);
        notification = itemView.findViewById(R.id.msg_notification);
        time = itemView.findViewById(R.id.message_time);
    }
}
