/*
 * Holds one MusicModel together with a boolean telling whether that song is marked as added; it
 * only stores and prints these two values and does no persistence.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

public class AddSongToAlbumBean {
    private boolean isAdded;
    private MusicModel musicModel;

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public MusicModel getMusicModel() {
        return musicModel;
    }

    public void setMusicModel(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    @Override
    public String toString() {
        // The song part of the text comes from MusicModel's own toString.
        return "AddSongToAlbumBean{" +
                "isAdded=" + isAdded +
                ", musicModel=" + musicModel +
                '}';
    }
}
