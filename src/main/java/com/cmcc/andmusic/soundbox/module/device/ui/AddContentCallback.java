/*
 * Handles the reply to the request posted by ChooseChannelDialog.addContentToChannel. When whats
 * is 1, it shows a success icon and text, posts ResultDismissTask and dismisses the dialog at
 * once. Any other value shows the server message with an error icon and posts ResultErrorTask.
 * Both tasks hide the loading view after 1000 ms, and a network failure only shows a toast.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class AddContentCallback extends MyCallback<BaseAckMsg> {
    final ChooseChannelDialog chooseDialog;

    AddContentCallback(ChooseChannelDialog dialog) {
        chooseDialog = dialog;
    }

    @Override
    public void onErrors(Call call, Exception e, int whats) {
        ToastUtils.show("网络异常");
    }

    @Override
    public void onResult(int whats, BaseAckMsg rsBaseAck, int resultcode) {
        if (whats == 1){
            chooseDialog.showLoading("添加成功", R.drawable.icon_bind_success);
            BaseApplication.getInstance().handler.postDelayed(new ResultDismissTask(this), 1000);
            chooseDialog.dismiss();
        } else {
            chooseDialog.showLoading(rsBaseAck.getMsg(), R.drawable.asset_error_icon);
            BaseApplication.getInstance().handler.postDelayed(new ResultErrorTask(this), 1000);
        }
    }
}
