/*
 * Fetches what a player needs to play a track and returns it through onMusicInfoLoaded, tagged by
 * source: 2 for a chapter detail, 1 for a catalogue song. Any failed or empty answer calls
 * stopPlayback instead. PlaybackAdapter turns a BaseTimer's ticks and finish into the player's
 * preview updates.
 */
package com.cmcc.andmusic.player;

import android.content.Context;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.timer.BaseTimer;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetChapterDetailAck;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.ralreno.migurun.request.MusicApi;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public final class MusicLoader {
    private MusicApi musicApi;

    public MusicLoader() {
        musicApi = new MusicApi();
    }


    public final void loadChapterInfo(final MusicPlayer player, final Context activity, final MusicModel chunk) {
        // Pending OkHttpUtils requests tagged with this context are cancelled first, so an earlier
        // request with this tag cannot answer after this one. MyCallback drops the cancellation
        // error without calling onErrors.
        OkHttpUtils.getInstance().cancelTag(activity);
        String vId = "";

        // Network type 0 sends "2" as the vId argument; any other type sends "1".
        switch (NetworkUtils.getNetworkType(activity)) {
            case 0:
                vId = "2";
                break;
            default:
                vId = "1";
                break;
        }
        // Replies pass through MyCallback, so session recodes are handled there before onResult
        // runs.
        BookRequests.getChapterDetail(activity, chunk.getMusicId(), vId, "0", new MyCallback<BaseAckMsg<GetChapterDetailAck>>() {
            @Override
            public void onResult(int recode, BaseAckMsg<GetChapterDetailAck> response, int id) {
                BaseAckMsg msg = (BaseAckMsg) response;
                if (null == player) {
                    return;
                }
                // The chapter info must be present, as well as the message and its data, or
                // playback stops.
                if (msg == null || msg.getData() == null || ((GetChapterDetailAck) msg.getData()).getChapterInfo() == null) {
                    player.stopPlayback();
                    return;
                }
                ChapterInfo chapterInfo = ((GetChapterDetailAck) msg.getData()).getChapterInfo();
                player.onMusicInfoLoaded(2, chapterInfo);
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                // Errors other than the dropped cancellations stop playback.
                if (null == player) {
                    return;
                }
                player.stopPlayback();
            }
        });
    }

    /**
     * Fetches the listen URL of a catalogue song (music source 1) by its id; the answer reaches
     * the player as type 1 through MusicInfoCallback.
     */
    public final void queryMusic(final MusicPlayer player, final MusicModel music) {
        // Uses the application context, where queryMusicInfo uses the caller's.
        MusicApi.queryMusicById(BaseApplication.getAppContext(), music.getMusicId(), new MusicInfoCallback(this, player));
    }

    /**
     * Fetches the listen URL of any other song by its id from the catalogue; the answer reaches
     * the player as type 1 through MusicInfoCallback.
     */
    public final void queryMusicInfo(final MusicPlayer player, final Context context, final MusicModel music) {
        MusicApi.queryMusicById(context, music.getMusicId(), new MusicInfoCallback(this, player));
    }

    /**
     * Forwards the timer ticks and the finish to the player
     */
    public static final class PlaybackAdapter extends BaseTimer {
        /**
         * With a null listener, ticks and the finish are ignored.
         */
        private MusicPlayer listener;

        public PlaybackAdapter(final MusicPlayer listener) {
            this.listener = listener;
        }


        @Override
        public final void onTick(final long position) {
            if (listener != null) {
                // Each timer tick forwards the preview time left to the player.
                listener.notifyPreviewTick(position);
            }
        }

        @Override
        public final void onFinish() {
            // The preview end is reported before the player pauses.
            if (listener != null) {
                listener.notifyPreviewEnded();
                listener.pause();
            }
        }
    }


}
