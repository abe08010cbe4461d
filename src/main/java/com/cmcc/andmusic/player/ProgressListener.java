package com.cmcc.andmusic.player;

/**
 * Notified of playback progress
 */
public interface ProgressListener {
    /**
     * @param position playback position
     * @param duration duration of the track
     */
    void onProgressChanged(final int position, final int duration);
}
