/*
 * Handles the reply to the collectBook post sent from audiobook row 0 when the book is not
 * subscribed. Result 1 shows a success message dialog and posts ShowEvent and OnlineEvent(true) so
 * other screens refresh. Every reply dismisses the action dialog, and a failed request first shows
 * a network error toast.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.ShowEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;

import okhttp3.Call;

final class SubscribeCallback extends MyCallback<BaseAckMsg<Object>> {
    final MusicActionDialog dialog;

    SubscribeCallback(MusicActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {
        ToastUtils.show("网络错误，订阅失败");
        dialog.dismiss();
    }

    @Override
    public void onResult(int result, BaseAckMsg<Object> response, int id) {
        if (result == 1) {
            DialogHelper.showMessageDialog(dialog.activity, R.drawable.binding_success, "已订阅");

            // 通知刷新状态
            new ShowEvent().post();
            // 发送订阅事件！
            new OnlineEvent(true).post();
        }
        dialog.dismiss();
    }
}
