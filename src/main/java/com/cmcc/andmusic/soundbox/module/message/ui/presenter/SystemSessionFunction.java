/*
 * Maps the system-session reply to its payload and, on success, stores the reply's system
 * conversation in the background under the current member.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.presenter;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.AndMusicFunction;
import com.cmcc.andmusic.soundbox.module.http.bean.GetSystemSessonAck;
import com.cmcc.andmusic.soundbox.module.message.bean.SystemConversation;

final class SystemSessionFunction extends AndMusicFunction<BaseAckMsg<GetSystemSessonAck>, GetSystemSessonAck> {
    final ConversationPresenter presenter;

    SystemSessionFunction(final ConversationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final GetSystemSessonAck change(final BaseAckMsg<GetSystemSessonAck> baseAckMsg) throws Exception {
        GetSystemSessonAck data = null;
        // Only a recode of 1 with data returns a payload; every other reply maps to null.
        if (baseAckMsg.getRecode() == 1 && (data = baseAckMsg.getData()) != null) {
            final SystemConversation sysMsg = data.getSysMsg();
            if (sysMsg != null) {
                // A missing user falls back to member id 1, the same fallback used in the save
                // condition below.
                if (BaseApplication.getInstance().getUserInfo() == null) {
                    sysMsg.setMemberId(1);
                } else {
                    sysMsg.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                }
                // the system conversation is stored under friendId "-1" and friendType 1
                sysMsg.saveOrUpdateAsync("friendId = ? and friendType = ? and memberId = ?", "-1", "1", "" + (BaseApplication.getInstance().getUserInfo() == null ? 1 : BaseApplication.getInstance().getUserInfo().getMemberId())).listen(new SysMsgSaveCallback(this));
            }
            data = baseAckMsg.getData();
        }
        return data;
    }
}
