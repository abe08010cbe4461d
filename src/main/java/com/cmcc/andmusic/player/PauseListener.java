package com.cmcc.andmusic.player;

/**
 * Notified when a track starts
 */
public interface PauseListener {

    /**
     * Called each time a track is prepared (it plays, or waits paused at its saved position when
     * the saved state is paused) and each time REPEAT_ONE starts it again.
     */
    void onPlaybackStarted();
}
