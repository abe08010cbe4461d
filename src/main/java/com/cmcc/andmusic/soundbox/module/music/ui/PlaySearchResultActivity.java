/*
 * Opens the album-style player for a song chosen in search results. It builds the list by
 * inserting that song just after the service's current track, or uses the song alone when the
 * service list's first entry has music source 2.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.content.Intent;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

/**
 * 搜索结果跳转到该界面
 */

public class PlaySearchResultActivity extends PlayBaseAlbumActivity {

    /**
     * The model travels as a Serializable extra and is read back with getSerializableExtra in
     * buildPlaylist.
     */
    public static void start(Context host, MusicModel firstMusic) {
        Intent intent = new Intent(host, PlaySearchResultActivity.class);
        intent.putExtra("extra_start_music", firstMusic);
        host.startActivity(intent);
    }

    @Override
    protected final void buildPlaylist() {
        // Without a service nothing is built, and playlist keeps whatever it held.
        if (musicService != null) {
            musicService.player.setPlaying(true);
            currentModel = (MusicModel) getIntent().getSerializableExtra("extra_start_music");
            playSource = musicService.playlistName;
            playlist.clear();
            // Only the first entry's source is checked; when it equals 2, the new list holds just
            // the chosen song.
            if (!musicService.player.getPlaylist().isEmpty() && musicService.player.getPlaylist().get(0).getMusicSource() == 2) {
                playlist.add(currentModel);
            } else {
                playlist.addAll(musicService.player.getPlaylist());
                // Removing the song first prevents a duplicate when it is already in the list. The
                // current index is still read against the service's unmodified list.
                playlist.remove(currentModel);
                int postion = musicService.player.getCurrentIndex();
                // Example: service list [A,B,C] at index 1, picking D gives [A,B,D,C]. Picking B
                // gives [A,C] after removal, then insert at 2, giving [A,C,B]. An index at or past
                // the shortened size appends instead.
                if (postion < playlist.size()) {
                    playlist.add(postion + 1, currentModel);
                } else {
                    playlist.add(currentModel);
                }
            }
        }
    }
}
