/*
 * Click listener for one channel row: it opens ChannelDetailActivity for that channel using the
 * adapter's context, then logs the "click_36" analytics event.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.ui.ChannelDetailActivity;
import com.umeng.analytics.MobclickAgent;

final class ChannelClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final Channel channel;

    ChannelClickListener(ChannelAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    public final void onClick(View v) {
        ChannelDetailActivity.start(this.adapter.context, this.channel);
        // The event is logged after start is called, on the same context.
        MobclickAgent.onEvent(this.adapter.context, "click_36");
    }
}
