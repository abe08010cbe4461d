package com.cmcc.andmusic.player;

/**
 * Notified when the play mode changes
 */
public interface ModeListener {

    /**
     * playing is true when the phone player starts playing, false when it pauses.
     */
    void onModeChanged(boolean playing);
}
