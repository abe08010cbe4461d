/*
 * Handles the answer to a catalogue song query. Unless the result code is "000000" and a listen
 * URL is present, the player stops; otherwise the MusicInfo goes to onMusicInfoLoaded as type 1.
 */
package com.cmcc.andmusic.player;

import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.callback.ResultCallback;

final class MusicInfoCallback implements ResultCallback {
    final MusicLoader loader;
    final MusicPlayer player;

    MusicInfoCallback(MusicLoader loader, MusicPlayer player) {
        this.loader = loader;
        this.player = player;
    }


    @Override
    public final void onResult(Result result) {
        // The result is cast to MusicInfo, so any other Result type fails here.
        MusicInfo musicInfo = (MusicInfo)result;
        if (this.player != null) {
            if (!"000000".equals(musicInfo.getResCode()) || StringUtil.isEmpty(musicInfo.getListenUrl())) {
                this.player.stopPlayback();
                return;
            }

            this.player.onMusicInfoLoaded(1, musicInfo);
        }
    }
}
