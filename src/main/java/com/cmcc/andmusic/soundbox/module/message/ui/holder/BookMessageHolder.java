/*
 * Holds a shared-book message row. The constructor looks up each child view once by id, so binding
 * code can fill them without searching the row again.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public final class BookMessageHolder extends BaseMessageViewHolder {
    public ImageView bookPic;
    public TextView bookName,author;
    public TextView time;
    public LinearLayout bookLayout;
    public TextView readStatus;
    public ImageView redDot;

    /**
     * Uses the same id as the toDevice view of both song holders, so all three row layouts share
     * that id.
     */
    public View toDevice;
    /**
     * Content id of the shared book, set when the row is bound.
     */
    public String bookId;

    /**
     * The ids must exist in the row layout passed in; findViewById returns null for any that is
     * missing, and that field stays null.
     */
    public BookMessageHolder(View itemView) {
        super(itemView);
        bookPic = itemView.findViewById(R.id.msg_book_pic);
        bookName = itemView.findViewById(R.id.msg_book_to_book_name);
        author = itemView.findViewById(R.id.msg_book_author);
        time = itemView.findViewById(R.id.message_time);
        bookLayout = itemView.findViewById(R.id.message_book_layout);
        readStatus = itemView.findViewById(R.id.message_read_status);
        redDot = itemView.findViewById(R.id.voice_red_dot);
        toDevice = itemView.findViewById(R.id.msg_album_todevice);

    }
}
