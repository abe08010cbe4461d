package com.cmcc.andmusic.player;

/**
 * Subscribe to state changes in {@link BasePlayer}
 */
public interface PlayerStateListener {

    /**
     * Called when the state of the player is changed
     * @param engine which requested the change
     * @param state how much of the track is buffered, in percent
     */
    void onStateChanged(final BasePlayer engine, final int state);
}
