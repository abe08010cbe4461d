/*
 * Base type for every message-list row holder; it only hands the inflated row view to
 * RecyclerView.ViewHolder.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }
}
