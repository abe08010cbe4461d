package com.cmcc.andmusic.player;

/**
 * Subscribe to state changes in {@link BasePlayer}
 */
public interface PlayerStateListener {

    /**
     * Called when the state of the player is changed
     * @param engine which requested the change
     * @param state of the player
     */
    void onStateChanged(final BasePlayer engine, final int state);
}
