package com.cmcc.andmusic.player;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

/**
 * Notified when the position of the current item changes
 */
public interface PositionListener {

    /**
     * from and to are the old and new positions of the current item.
     */
    void onItemChanged(int from, int to, MusicModel current);
}
