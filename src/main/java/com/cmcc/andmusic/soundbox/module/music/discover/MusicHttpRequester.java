/*
 * Sends recent-play requests through SheetApi and turns the HTTP callbacks into simpler listener
 * interfaces. A result code of 1 counts as success. For history requests, other codes and
 * transport errors are reported through onFailure. Any callback may be null, in which case
 * outcomes are dropped.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;

import java.util.List;

import okhttp3.Call;

public final class MusicHttpRequester {

    public interface PlayHistoryCallback {
        void onSuccess(PlayHistory data);

        void onFailure(int errCode, String errMsg);
    }

    public interface ActionCallback {
        void onSuccess();
    }

    /**
     * 获取播放历史信息
     */
    public void requestPlayHistory(Object tag, int page, final PlayHistoryCallback callback) {
        // Requests the given page with a fixed page size of 150 entries.
        SheetApi.getLatestPlayList(tag, page, 150, new MyCallback<BaseAckMsg<PlayHistory>>() {
            @Override
            public void onErrors(Call call, Exception e, int id) {
                // Transport errors report the fixed code -127 with a retry prompt, which separates
                // them from server result codes.
                if (callback != null)
                    callback.onFailure(-127, "网络出了点问题，\n点击重新加载");
            }

            @Override
            public void onResult(int resultCode, BaseAckMsg<PlayHistory> obj, int id) {
                // The response is read through the raw BaseAckMsg type, and its data is cast to
                // PlayHistory only on success.
                BaseAckMsg m = (BaseAckMsg) obj;
                if (resultCode == 1) {
                    if (callback != null)
                        callback.onSuccess((PlayHistory) m.getData());
                } else {
                    // Server failures pass the server's own result code and message through
                    // unchanged.
                    if (callback != null)
                        callback.onFailure(resultCode, m.getMsg());
                }
            }
        });

    }


    /**
     * Removes the given songs from the phone's recent-play list. The callback runs only when the
     * result code is 1. Transport errors and other codes never reach it.
     */
    public void deleteLatestPlayed(int phoneId, List<MusicModel> models, final ActionCallback callback) {
        SheetApi.delLatestPlayMusics(phoneId, models, new MyCallback<BaseAckMsg<Object>>() {
            @Override
            public void onErrors(Call call, Exception e, int id) {

            }

            @Override
            public void onResult(int resultCode, BaseAckMsg<Object> obj, int id) {
                BaseAckMsg m = (BaseAckMsg) obj;
                if (resultCode == 1) {
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    if (callback != null)
                        m.getMsg();
                }
            }
        });

    }

}
