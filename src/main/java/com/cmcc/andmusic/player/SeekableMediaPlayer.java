/*
 * MediaPlayer that can load a URL in one call, and can seek to a point before playing or pausing
 * there. The pause comes a moment later through a Handler message.
 */
package com.cmcc.andmusic.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * A regular {@link android.media.MediaPlayer} with the additional ability to directly invoke seekTo and then pause when
 * ready.
 */

public final class SeekableMediaPlayer extends MediaPlayer {
    /**
     * ready to play but do not like to actually play yet
     */
    private static final int SEEK_AND_PAUSE = 32;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this player, so the
     * delayed pause runs on that thread.
     */
    private PauseHandler handler = new PauseHandler(this);


    @Override
    public final boolean isPlaying() {
        return super.isPlaying();
    }

    public final void loadSource(final String source) {
        try {
            setDataSource(source);
            prepareAsync();
        } catch (IOException ex) {
            // Failures are printed and not rethrown, so the caller gets no exception.
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public final void seekAndPlay(final int seek) {
        seekTo(seek);
        start();
    }

    public final void seekAndPauseLater(final int seek) {
        seekTo(seek);
        // After 10 ms the handler pauses the player, but only if it is playing by then.
        handler.sendEmptyMessageDelayed(SEEK_AND_PAUSE, 10);
    }

    static final class PauseHandler extends Handler {


        /**
         * Held weakly so a pending message does not keep the player alive; once the player is
         * collected, the message does nothing.
         */
        WeakReference<SeekableMediaPlayer> player;

        PauseHandler(final SeekableMediaPlayer player) {
            super();
            this.player = new WeakReference<>(player);
        }

        @Override
        public final void handleMessage(final Message msg) {
            final SeekableMediaPlayer player = this.player.get();

            super.handleMessage(msg);

            switch (msg.what) {
                case SEEK_AND_PAUSE:
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    break;
            }
        }
    }


}
