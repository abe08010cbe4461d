/*
 * An event carrying the MusicModel to delete; the field is public and not final.
 */
package com.cmcc.andmusic.event;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

/**
 * Asks the play history screen to delete one song from the history.
 */
public final class DeleteSongEvent extends BaseEvent {

    public MusicModel music;

    public DeleteSongEvent(MusicModel music) {
        this.music = music;
    }
}
