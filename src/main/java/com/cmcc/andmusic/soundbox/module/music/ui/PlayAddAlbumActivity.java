/*
 * Plays songs being added to an album, merging them with whatever the music service already holds.
 * buildPlaylist reads the album id, start song, new songs and a flag from the intent extras and
 * fills playlist; onPlayScreenReady then starts playback on the service and fills the playlist
 * fragment. With a sound box connected, playback starts without local play and the box may be
 * asked to switch songs; without one, playback runs locally. The play icon and loading ring follow
 * the state of the box or the player.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.content.Intent;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCategory;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;

import java.io.Serializable;
import java.util.List;

/**
 * <p>给专辑中追加音乐的下单界面</p>
 */
public class PlayAddAlbumActivity extends PlayBaseAlbumActivity {

    /**
     * isPlaying is stored under extra_is_from_remote_control, which buildPlaylist reads into
     * paused.
     */
    public static void start(Context context, String albumId, List<MusicModel> musicModels,
                             MusicModel startMusic, boolean isPlaying) {
        Intent intent = new Intent(context, PlayAddAlbumActivity.class);
        intent.putExtra("extra_album_id", albumId);
        intent.putExtra("extra_play_list", (Serializable) musicModels);
        intent.putExtra("extra_start_music", startMusic);
        intent.putExtra("extra_is_from_remote_control", isPlaying);
        context.startActivity(intent);
    }

    @Override
    protected final void buildPlaylist() {
        // The service's playlist name is kept while it has songs; otherwise the album id names the
        // source. With no service, playSource is left unchanged.
        if (musicService != null) {
            if (musicService.isPlayListEmpty()) {
                playSource = getIntent().getStringExtra("extra_album_id");
            } else {
                playSource = musicService.playlistName;
            }
        }
        currentModel = (MusicModel) getIntent().getSerializableExtra("extra_start_music");
        List<MusicModel> music = (List<MusicModel>) getIntent().getSerializableExtra("extra_play_list");
        paused = getIntent().getBooleanExtra("extra_is_from_remote_control", false);
        if (music != null) {
            if (musicService != null) {
                musicService.player.setPlaying(true);
                if (!musicService.isPlayListEmpty()) {
                    // When the first song of the service playlist has music source 2, the new
                    // songs replace the list; otherwise they are merged into a copy of the service
                    // playlist.
                    if (((MusicModel) musicService.player.getPlaylist().get(0)).getMusicSource() == 2) {
                        playlist.clear();
                        playlist.addAll(music);
                    } else {
                        playlist.addAll(musicService.player.getPlaylist());
                        // If the start song is already the current one, playlist is the service
                        // list unchanged. Otherwise the new songs are removed and reinserted right
                        // after the current song: [A,B,C] with current B and new [X,Y] gives
                        // [A,B,X,Y,C]. If the current song isn't found, they go at the end.
                        if (!musicService.player.getCurrentMusic().equals(currentModel)) {
                            //如果在播音箱当前播放歌曲与点击的不同，就将原来的删除
                            playlist.removeAll(music);
                            MusicModel m = musicService.player.getCurrentMusic();
                            int index = playlist.indexOf(m);
                            if (-1 != index && index < playlist.size())
                                playlist.addAll(index + 1, music);
                            else playlist.addAll(music);
                        }
                    }
                } else {
                    // An empty service playlist takes the new songs as they are.
                    playlist.addAll(music);
                }
            } else {
                playlist.addAll(music);
            }
        }
    }

    @Override
    public final void onPlayScreenReady() {
        if (musicService != null) {
            // The collect state of the service's current song feeds the playlist fragment and the
            // collect icon.
            MusicModel model = MusicCollectHelper.checkCollected(musicService.player.getCurrentMusic());
            SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
            if (soundBox != null) {
                // With a sound box, the last argument is false and the icon follows the box's
                // reported state.
                musicService.startPlayback(MusicCategory.OTHER, playSource, playlist, currentModel, false);
                playListFragment.setPlayList(playlist, model, false);
                SoundBoxStateInfo boxStateInfo = BaseApplication.getInstance().soundBoxStateInfo;
                if (boxStateInfo != null && boxStateInfo.isPlaying()) {
                    mPlayControlIv.setImageResource(R.drawable.play);
                } else {
                    mPlayControlIv.setImageResource(R.drawable.stop);
                }
                // Unless paused, the box is asked to play the start song when it reports a
                // different song as now playing.
                if (!paused && boxStateInfo != null && boxStateInfo.getNowPlaying() != null && !boxStateInfo.getNowPlaying().getMusicId().equals(currentModel.getMusicId()))
                    requestMusicAction(soundBox.getmDid(), currentModel, playlist, musicService.player.getPlayMode());
                if (chapterView != null) {
                    chapterView.hideDisk();
                }
            } else {
                // Without a sound box, playback starts locally with the last argument true.
                if (musicService.player.containsMusic(currentMusic)) {
                    musicService.player.setPlaying(false);
                    mPlayControlIv.setImageResource(musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
                    if (chapterView != null) {
                        chapterView.resetDisk();
                        chapterView.toggleDisk();
                    }
                } else {
                    mPlayControlIv.setImageResource(musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
                }
                musicService.startPlayback(MusicCategory.OTHER, playSource, playlist, currentModel, true);
                playListFragment.setPlayList(playlist, model, musicService.player.isPlaying());
                if (musicService.player.isPlaying()) {
                    mPlayControlIv.setImageResource(R.drawable.play);
                } else {
                    mPlayControlIv.setImageResource(R.drawable.stop);
                }
            }
            if (model != null) {
                showCollected(model.isCollected());
            }
            if (ringLoading != null) {
                // The loading ring spins while the player isn't prepared.
                if (musicService.player != null && !musicService.player.isPrepared())
                    ringLoading.startLoading();
                else ringLoading.stopLoading();
            }
        }
    }
}
