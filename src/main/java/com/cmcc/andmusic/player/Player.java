package com.cmcc.andmusic.player;

import java.util.List;

/**
 * Generic player interface with the playback API methods
 */

public interface Player<T, P> {


    void setPlaylist(List<T> playlist);

    void seekTo(int position);

    void removeMusic(T music);



    void setPlaying(boolean isPlaying);

    /**
     * Get the current play status for the playlist
     *
     * @param <M> the generic type of the play status
     * @return the play status currently used for the playlist
     */
    <M> M getPlayStatus();




    void playPreviousTrack();

    void moveToNext();

    void playNextTrack();


    List<T> getPlaylist();


    boolean isPlayStatusPlaying();


    boolean isPlayFlagSet();

    boolean containsMusic(T music);


    void restorePlayStatus();

    void playCurrentTrack();

    void resume();


    void pause();

    void stop();

    void togglePlayPause();

    int getCurrentPosition();

    int syncCurrentIndex();

    boolean isPlaying();

    int getPlaylistSize();

    int getCurrentIndex();

    void moveToPrevious();



}
