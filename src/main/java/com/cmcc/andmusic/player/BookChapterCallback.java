/*
 * Handles the answer to a track-info request: a missing message or data stops the player, and data
 * that arrived goes to onMusicInfoLoaded as type 0. A network error also stops playback. With no
 * player, both cases do nothing.
 */
package com.cmcc.andmusic.player;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.MusicInfoByIdAck;

import okhttp3.Call;

final class BookChapterCallback extends MyCallback<BaseAckMsg<MusicInfoByIdAck>> {
    final MusicLoader loader;
    final MusicPlayer player;

    BookChapterCallback(MusicLoader loader, MusicPlayer player) {
        this.loader = loader;
        this.player = player;
    }

    @Override
    public void onResult(int recode, BaseAckMsg<MusicInfoByIdAck> response, int id) {
        // The recode is not read here; MyCallback has already acted on the session codes.
        BaseAckMsg msg = (BaseAckMsg) response;
        if (this.player != null) {
            if (msg == null || msg.getData() == null ) {
                this.player.stopPlayback();
                return;
            }

            this.player.onMusicInfoLoaded(0, msg.getData());
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {
        if (this.player != null) {
            this.player.stopPlayback();
        }
    }

}
