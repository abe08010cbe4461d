/*
 * Event carrying a MusicModel, given at construction or set on the field later.
 */
package com.cmcc.andmusic.event;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

public final class MusicEvent extends BaseEvent {

    public MusicModel music;

    public MusicEvent() {
    }

    public MusicEvent(MusicModel music) {
        this.music = music;
    }

}
