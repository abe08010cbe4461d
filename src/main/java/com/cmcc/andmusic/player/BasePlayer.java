/*
 * Shared state and behaviour for players: a playlist with a current index, the listener slots that
 * subclasses notify, and audio-focus handling that pauses on loss and resumes on gain. The track
 * getters wrap the index around the list, so next after the last track is the first. An index of
 * -1 or an empty list makes them return null. Subclasses supply the actual playback through Player
 * and the abstract methods.
 */
package com.cmcc.andmusic.player;

import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base player holding the playlist, the current index and the listeners
 */
public abstract class BasePlayer implements OnAudioFocusChangeListener, Player<MusicModel, PlayMode> {


    /**
     * Each listener slot stays null until its setter runs, and a setter given null clears the
     * slot.
     */
    protected ProgressListener progressListener;
    protected PlaybackListener playbackListener;
    protected PlayerStateListener bufferingListener;
    protected OnAudioFocusChangeListener focusListener;

    protected PositionListener errorListener;
    protected MusicChangeListener musicChangeListener;
    protected PauseListener playbackStartListener;

    protected PlaybackMarker playbackMarker;

    protected ReadyListener lastChapterListener;
    protected MusicStateListener musicStateListener;
    protected PlaylistListener playlistListener;
    protected ModeListener playStateListener;



    protected List<MusicModel> playlist = new ArrayList<>();
    /**
     * -1 means no current track; the getters below then return null.
     */
    protected int currentIndex = 0;



    public final List<MusicModel> getLivePlaylist() {
        // Never returns null: a null field yields a new empty list, which is not stored.
        return playlist != null ? playlist : new ArrayList<>();
    }

    public final MusicModel getCurrentMusic() {
        // The index is taken modulo the size, so with 3 tracks an index of 4 gives track 1.
        return (playlist != null && !playlist.isEmpty() && -1 != currentIndex) ? playlist.get(currentIndex % playlist.size()) : null;
    }




    public final MusicModel getPreviousMusic() {
        if (playlist != null && !playlist.isEmpty() && -1 != currentIndex) {
            // Index 0 gives the last track; otherwise index - 1 wraps. With 3 tracks, index 0
            // gives track 2 and index 5 gives track 1.
            return 0 == currentIndex ? playlist.get(playlist.size() - 1) : playlist.get((currentIndex - 1) % playlist.size());
        }

        return null;
    }

    public final MusicModel getNextMusic() {
        // With 3 tracks, index 2 gives track 0.
        return (playlist != null && !playlist.isEmpty() && -1 != currentIndex) ? playlist.get((currentIndex + 1) % playlist.size()) : null;
    }

    public final void clearPlaylist() {
        // Playback stops before the list empties. The list is cleared in place, so anyone holding
        // the same list sees it empty; currentIndex is left as it was.
        stop();

        if (playlist != null) {
            playlist.clear();
        } else {
            playlist = new ArrayList<>();
        }
    }

    /**
     * Pauses the player when the audio focus is lost and resumes it when the focus is gained
     *
     * @param focusChange - constant representing the audio focus change
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient and full loss both pause and are passed on to focusListener. Gain resumes but
        // is not passed on, and any other change, such as a duck request, is ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                resume();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // pause and forward the focus loss
                pause();
                if (focusListener != null) focusListener.onAudioFocusChange(focusChange);
                break;
        }
    }

    public final void setProgressListener(final ProgressListener listener) {
        progressListener = listener;
    }

    public final void setErrorListener(final PositionListener listener) {
        errorListener = listener;
    }

    public final void setPlaybackStartListener(final PauseListener listener) {
        playbackStartListener = listener;
    }


    public final void setMusicChangeListener(final MusicChangeListener listener) {
        musicChangeListener = listener;
    }

    public final void setPlaybackMarker(final PlaybackMarker listener) {
        playbackMarker = listener;
    }

    public final void setLastChapterListener(final ReadyListener listener) {
        lastChapterListener = listener;
    }

    public final void setMusicStateListener(final MusicStateListener listener) {
        musicStateListener = listener;
    }

    public final void setPlaylistListener(final PlaylistListener listener) {
        playlistListener = listener;
    }

    public final void setPlayStateListener(final ModeListener listener) {
        playStateListener = listener;
    }

    public final void setBufferingListener(final PlayerStateListener listener) {
        bufferingListener = listener;
    }

    public final void setPlaybackListener(final PlaybackListener listener) {
        playbackListener = listener;
    }

    public final void setFocusListener(final OnAudioFocusChangeListener listener) {
        focusListener = listener;
    }

    /**
     * Provides the play mode of this player
     *
     * @return the play mode
     */
    public abstract PlayMode getPlayMode();

    public abstract boolean isPreviewOver(Object target);

    public abstract void addMusic(Object object);

    public abstract void playMusic(Object object, boolean startPlayback);

    public abstract void playSelected(Object object);

    public abstract void savePausePosition(int position);

    public abstract int getPlayerDuration();

    public abstract int getPlayerPosition();

    public abstract void updateMusic(Object object);

    public abstract void setPlayMode(Object object);

    public abstract void syncPlayList(List playlist, Object object);

    /**
     * False while a track is being loaded, true once it is ready (or failed).
     */
    public abstract boolean isPrepared();

    @Override
    public int getCurrentIndex() {
        // The raw index, not wrapped by the size, so it can be -1 or past the end.
        return currentIndex;
    }

    @Override
    public int getPlaylistSize() {
        return playlist != null ? playlist.size() : 0;
    }

    @Override
    public boolean containsMusic(MusicModel music) {
        // Matches by MusicModel.equals, and gives false when the list is null.
        return playlist != null && playlist.contains(music);
    }





}
