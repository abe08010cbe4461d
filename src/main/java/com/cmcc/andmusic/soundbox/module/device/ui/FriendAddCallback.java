/*
 * Handles the reply to updateToUserName, used when a speaker is renamed in update mode for a page
 * that has a friend id (addType 3). Tag 1 posts a RemarkEvent with the remark, sDid, friend id and
 * addType, then closes the page. Other tags toast the server message. Transport errors are
 * ignored, leaving the page open.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.RemarkEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class FriendAddCallback extends MyCallback<BaseAckMsg> {
    FriendAddCallback(DeviceRemarkEditActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }
    final DeviceRemarkEditActivity activity;
    final String remark;
    @Override
    public final void onErrors(Call arg0, Exception arg1, int arg2) {

    }

    @Override
    public final void onResult(int tag, BaseAckMsg result, int arg2) {
        BaseAckMsg ackResult = (BaseAckMsg) result;
        if (tag == 1) {
            RemarkEvent remarkEvent = new RemarkEvent(remark, activity.sDid, activity.toUser, activity.addType);
            remarkEvent.post();
            activity.finish();
            activity.overridePendingTransition(0, R.anim.pop_bottom_out);
        } else {
            DeviceRemarkEditActivity.showToast(ackResult.getMsg());
        }
    }

}
