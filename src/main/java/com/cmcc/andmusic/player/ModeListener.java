package com.cmcc.andmusic.player;

/**
 * Notified when the phone player pauses or resumes
 */
public interface ModeListener {

    /**
     * playing is true when the phone player starts playing, false when it pauses.
     */
    void onPlayStateChanged(boolean playing);
}
