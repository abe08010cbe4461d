package com.cmcc.andmusic.player;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

/**
 * Notified when the current music changes
 */
public interface MusicChangeListener {

    /**
     * @param source the new current {@link MusicModel}
     */
    void onMusicChanged(final MusicModel source);
}
