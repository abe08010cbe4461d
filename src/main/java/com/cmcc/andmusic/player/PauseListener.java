package com.cmcc.andmusic.player;

/**
 * Notified when the playback is paused
 */
public interface PauseListener {

    /**
     * Called each time playback pauses.
     */
    void onPause2();
}
