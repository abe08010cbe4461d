package com.cmcc.andmusic.player;

import java.util.List;

/**
 * Generic player interface with the playback API methods
 */

public interface Player<T, P> {


    void onPlaylistChanged(List<T> playlist);

    void onIndexChanged(int index);

    void onMusicRemoved(T music);



    void onPlayingChanged(boolean isPlaying);

    /**
     * Get the current engine for the playlist
     *
     * @param <M> the generic type of the active engine
     * @return the engine currently used for the playlist
     */
    <M> M getEngine();




    void repeatOne();

    void repeatAll();

    void shuffle();


    List<T> getPlaylist();


    boolean isRepeating();


    boolean isShuffling();

    boolean containsMusic(T music);


    void play();

    void playNext();

    void resume();


    void pause();

    void stop();

    void release();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    int getPlaylistSize();

    int getCurrentIndex();

    void clear();



}
