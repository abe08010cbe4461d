/*
 * Handles the server reply to renaming a speaker by sDid, the request sent from updateDevice on
 * the remark page. Tag 1 posts a RemarkEvent and closes the page with the bottom-out animation.
 * Any other tag shows the server message, and a transport error shows a fixed failure toast.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.RemarkEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class DeviceNameUpdateCallback extends MyCallback<BaseAckMsg> {
    DeviceNameUpdateCallback(DeviceRemarkEditActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }
    final DeviceRemarkEditActivity activity;
    final String remark;
    @Override
    public final void onErrors(Call arg0, Exception arg1, int arg2) {
        ToastUtils.show("修改昵称失败");
    }

    @Override
    public final void onResult(int tag, BaseAckMsg result, int arg2) {
        BaseAckMsg ackResult = (BaseAckMsg) result;
        if (tag == 1) {
            // The friend id is passed as null because updateDevice is only reached when the page
            // has no toUser.
            RemarkEvent remarkEvent = new RemarkEvent(remark, activity.sDid, null, activity.addType);
            remarkEvent.post();
            activity.finish();
            activity.overridePendingTransition(0, R.anim.pop_bottom_out);
        } else {
            DeviceRemarkEditActivity.showToast(ackResult.getMsg());
        }
    }

}
