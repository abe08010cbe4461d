package com.cmcc.andmusic.player;

/**
 * Invoke player is ready state
 */
public interface ReadyListener {

    /**
     * Called once the player reports it is ready.
     */
    void onReady();
}
