/*
 * Same success handling as SoundBoxRemarkCallback, without the ProgressEvent and the -201 case. It
 * is used when addType 3 renames the current sound box. On tag 1 the remark is saved to the local
 * SoundBox for mDid, a RemarkEvent is posted, and the page moves on to network setup or closes.
 * Every other tag and any transport error is ignored.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Intent;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.event.RemarkEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;

import okhttp3.Call;

final class SoundBoxRemarkSilentCallback extends MyCallback<BaseAckMsg> {
    SoundBoxRemarkSilentCallback(DeviceRemarkEditActivity activity, String remark) {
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
            // Without a stored SoundBox for mDid, the reply is dropped and the page stays open.
            SoundBox soundBox = SoundBox.getSoundBoxByDid(activity.mDid);
            if (soundBox != null) {
                soundBox.setmDidRemark(remark);
                soundBox.save();
                RemarkEvent remarkEvent = new RemarkEvent(remark, activity.mDid, null, activity.addType);
                remarkEvent.post();
                // With toNet false, as set by startRemarkEditUpdate, the page just closes with the
                // bottom-out animation.
                if (activity.toNet) {
                    activity.startActivity(new Intent(activity, ChooseNetMethodActivity.class));
                    activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
                    activity.finish();
                } else {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.pop_bottom_out);
                }
            }
        }
    }
}
