package com.cmcc.andmusic.player;

public interface PlaybackListener {

    /**
     * Called when playback starts.
     */
    void onStart2();

    void onStop2();

    void onSeek(final long position);
}
