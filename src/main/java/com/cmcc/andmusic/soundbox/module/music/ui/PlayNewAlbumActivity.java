/*
 * Plays a newly created album. buildPlaylist takes the album id as the play source, replaces
 * playlist with the songs from extra_play_list, and keeps the start song, with the remote flag
 * read into paused.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.content.Intent;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

import java.io.Serializable;
import java.util.List;

/**
 * 创建新专辑的时候播放的界面，
 * 播放列表数据通过 extra_play_list 传递给本界面。
 *
 */

public class PlayNewAlbumActivity extends PlayBaseAlbumActivity {

    public static void start(Context context, String albumId, List<MusicModel> musicModels, MusicModel startMusic) {
        Intent intent = new Intent(context, PlayNewAlbumActivity.class);
        intent.putExtra("extra_album_id", albumId);
        intent.putExtra("extra_play_list", (Serializable) musicModels);
        intent.putExtra("extra_start_music", startMusic);
        context.startActivity(intent);
    }

    /**
     * Remote launch with no start music, so currentModel ends up null in buildPlaylist.
     */
    public static void startFromRemote(Context context, String albumId, List<MusicModel> musicModels) {
        Intent intent = new Intent(context, PlayNewAlbumActivity.class);
        intent.putExtra("extra_album_id", albumId);
        intent.putExtra("extra_play_list", (Serializable) musicModels);
        // The cast selects the Serializable overload, so the extra is stored as an explicit null.
        intent.putExtra("extra_start_music", (Serializable) null);
        // buildPlaylist reads this flag into paused.
        intent.putExtra("extra_is_from_remote_control", true);
        context.startActivity(intent);
    }

    @Override
    protected final void buildPlaylist() {
        // Unlike the add-album screen, the source here is always the album id, and the list is
        // replaced rather than merged.
        playSource = getIntent().getStringExtra("extra_album_id");
        currentModel = (MusicModel) getIntent().getSerializableExtra("extra_start_music");
        List<MusicModel> list = (List<MusicModel>) getIntent().getSerializableExtra("extra_play_list");
        paused = getIntent().getBooleanExtra("extra_is_from_remote_control", false);
        if (list != null) {
            playlist.clear();
            playlist.addAll(list);
        }
        if (musicService != null) {
            // The player is marked as playing only when musicService isn't null.
            musicService.player.setPlaying(true);
        }
    }
}
