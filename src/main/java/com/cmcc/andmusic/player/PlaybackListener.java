package com.cmcc.andmusic.player;

public interface PlaybackListener {

    /**
     * Called when resume is refused because the phone preview is already over.
     */
    void onResumeRefusedPreviewOver();

    /**
     * Called when the phone preview time has run out.
     */
    void onPreviewEnded();

    /**
     * Called each second of the phone preview, with the preview time left in milliseconds.
     */
    void onPreviewTick(final long remainingMs);
}
