package com.cmcc.andmusic.player;

/**
 * Notified of buffering progress in {@link BasePlayer}
 */
public interface PlayerStateListener {

    /**
     * Called when the buffered share of the track changes
     * @param player which is buffering
     * @param percent how much of the track is buffered, in percent
     */
    void onBufferingChanged(final BasePlayer player, final int percent);
}
