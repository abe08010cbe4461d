package com.cmcc.andmusic.player;

/**
 * Notified when a book's last chapter has finished
 */
public interface ReadyListener {

    /**
     * Called when the last chapter of a book has finished; the player then pauses at its start.
     */
    void onLastChapterFinished();
}
