package com.cmcc.andmusic.player;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

import java.util.List;

/**
 * Notified when the playlist has changed
 */
public interface PlaylistListener {

    /**
     * @param playlist the updated playlist
     */
    void onPlaylistUpdated(final List<MusicModel> playlist);
}
