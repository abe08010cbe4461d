package com.cmcc.andmusic.player;

/**
 * Notified when the play mode changes
 */
public interface ModeListener {

    /**
     * repeat is true when repeat mode is on.
     */
    void onModeChanged(boolean repeat);
}
