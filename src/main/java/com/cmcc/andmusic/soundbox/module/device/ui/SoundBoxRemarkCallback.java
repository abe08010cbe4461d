/*
 * Handles the reply to DeviceApi.updateDeviceName when a sound box is renamed in update mode
 * (addType 1). On tag 1 it saves the remark into the locally stored SoundBox found by mDid and
 * posts a ProgressEvent(false) and a RemarkEvent. It then either opens network setup or simply
 * closes, depending on toNet. Tag -201 opens the offline dialog, whose confirm goes to
 * UnbindConfirmListener; other tags and transport errors do nothing.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Intent;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.RemarkEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;

import okhttp3.Call;

final class SoundBoxRemarkCallback extends MyCallback<BaseAckMsg> {
    SoundBoxRemarkCallback(DeviceRemarkEditActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }
    final DeviceRemarkEditActivity activity;
    final String remark;

    @Override
    public final void onErrors(Call arg0, Exception arg1, int arg2) {
    }

    @Override
    public final void onResult(int tag, BaseAckMsg arg1, int arg2) {
        if (tag == 1) {
            SoundBox soundBox = SoundBox.getSoundBoxByDid(activity.mDid);
            // If no local SoundBox has this mDid, nothing further happens: no events are posted
            // and the page stays open.
            if (soundBox != null) {
                soundBox.setmDidRemark(remark);
                soundBox.save();
                new ProgressEvent(false).post();
                RemarkEvent remarkEvent = new RemarkEvent(remark, activity.mDid, null, activity.addType);
                remarkEvent.post();
                // toNet defaults to true, and only startRemarkEditUpdate sets it false. With true,
                // ChooseNetMethodActivity is started before this page finishes and slides in with
                // pop_bottom_in.
                if (activity.toNet) {
                    activity.startActivity(new Intent(activity, ChooseNetMethodActivity.class));
                    activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
                    activity.finish();
                } else {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.pop_bottom_out);
                }
            }
        } else if (tag == -201) {
            DialogHelper.showOfflineDialog(activity, "音箱已被解除绑定，请重新添加音箱！", new UnbindConfirmListener(activity));
        }
    }
}
