/*
 * Told of the current track and whether it is now playing.
 */
package com.cmcc.andmusic.player;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

public interface MusicStateListener {
    void onMusicStateChanged(final MusicModel current, boolean playing);
}
