package com.cmcc.andmusic.player;

/**
 * Notified of playback progress
 */
public interface ProgressListener {
    /**
     * @param progress         playback progress
     * @param mediaPlayerState state of the player
     */
    void onProgressChanged2(final int progress, final int mediaPlayerState);
}
