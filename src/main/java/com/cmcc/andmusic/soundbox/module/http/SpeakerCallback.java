/*
 * Handles a speaker-info response: it stores the returned Speaker locally and posts it on the
 * default EventBus so subscribers can refresh. Failures are ignored.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.Speaker;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public final class SpeakerCallback extends MyCallback<BaseAckMsg<Speaker>> {
    @Override
    public void onResult(int code, BaseAckMsg<Speaker> msg, int id) {
        // Only result code 1 is acted on. Any other code, or a response with null data, changes
        // nothing and posts no event.
        if (code == 1) {
            Speaker speaker = msg.getData();
            if (speaker != null) {
                // Updates the stored row whose did matches this speaker's did, or saves a new one,
                // so the same speaker never appears twice. This runs before the event is posted,
                // so subscribers that read storage see the new values.
                speaker.saveOrUpdate("did = ?", speaker.getDid());
                EventBus.getDefault().post(speaker);
            }
        }
    }

    /**
     * Network and parsing errors are swallowed: no event is posted and nothing is stored.
     */
    @Override
    public void onErrors(Call call, Exception e, int id) {

    }
}
