package com.cmcc.andmusic.player;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

/**
 * Notified when playback fails
 */
public interface PositionListener {

    /**
     * what and extra are the error codes (9009 when the track could not be loaded).
     */
    void onPlaybackError(int what, int extra, MusicModel current);
}
