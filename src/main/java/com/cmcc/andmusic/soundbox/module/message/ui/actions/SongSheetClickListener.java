/*
 * Tap on a song-list message. It checks that the message still has content, then opens the song
 * list through MessageActionHandler. It marks the message handled and logs the "click_32"
 * analytics event. The album picture view from the holder is passed along with the message's
 * source, id, content, track count and picture URL.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.SongMessageHolder;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

final class SongSheetClickListener implements View.OnClickListener {
    final MessageActionHandler actionHandler;
    final Message message;
    final SongMessageHolder holder;

    SongSheetClickListener(MessageActionHandler actionHandler, Message message, SongMessageHolder holder) {
        this.actionHandler = actionHandler;
        this.message = message;
        this.holder = holder;
    }

    public final void onClick(View v) {
        // Empty content means the song list is treated as no longer valid: the toast says so, and
        // nothing is opened, marked or logged.
        if (StringUtil.isEmpty(this.message.getMsgContent())) {
            ToastUtils.show("歌单已失效");
            return;
        }
        // A null music count is passed as 0, e.g. a message with no count opens a list reporting
        // zero tracks.
        MessageActionHandler.openSongSheet(this.actionHandler, this.message.getMusicSource(), this.message.getRemsgId(), this.message.getMsgContent(), this.message.getMusicNum() == null ? 0 : this.message.getMusicNum().intValue(), this.message.getPicUrl(), this.holder.albumPic);
        if (!MessageActionHandler.isMessageHandled(this.actionHandler, this.message)) {
            MessageActionHandler.markMessageHandled(this.actionHandler, this.message);
        }
        // The event is logged only on the path where the list was opened.
        MobclickAgent.onEvent(this.actionHandler.activity, "click_32");
    }
}
