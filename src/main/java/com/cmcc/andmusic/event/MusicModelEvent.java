/*
 * Event carrying a MusicModel in its music field, given at construction or set later.
 */
package com.cmcc.andmusic.event;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

public final class MusicModelEvent extends BaseEvent {

    public MusicModel music;

    public MusicModelEvent() {
    }

    public MusicModelEvent(MusicModel model) {
        this.music = model;
    }

}
