/*
 * Opens the album-style player on whatever list the music service already holds and re-submits
 * that list to the service under MusicCategory.OTHER. With a sound box selected app-wide, the play
 * icon follows the device's reported state and local playback is paused once it starts. Without
 * one, the icon follows the phone's player. The caller's playing flag becomes swipeEnabled.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.content.Intent;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.SwitchEvent;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCategory;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;

public class PlayShowActivity extends PlayBaseAlbumActivity {
    /**
     * The flag is read back in buildPlaylist as swipeEnabled, which defaults to true when the
     * extra is absent.
     */
    public static void start(Context host,  boolean isPlaying) {
        Intent intent = new Intent(host, PlayShowActivity.class);
        intent.putExtra("extra_is_playing", isPlaying);
        host.startActivity(intent);
    }

    @Override
    protected final void buildPlaylist() {
        swipeEnabled = this.getIntent().getBooleanExtra("extra_is_playing", true);
        if(musicService != null) {
            playSource = musicService.playlistName;
            currentModel = musicService.player.getCurrentMusic();
            playlist.clear();
            playlist.addAll(musicService.player.getPlaylist());
        }
    }

    @Override
    public final void onPlayScreenReady() {
        if(musicService != null) {
            // The list built in buildPlaylist is pushed to the service first, so the reads
            // below see the new state.
            musicService.startPlayback(MusicCategory.OTHER, this.playSource, this.playlist, this.currentModel, false);
            // Read after startPlayback so it reflects the resubmitted list. The result may be null
            // and is checked before showCollected.
            MusicModel model = MusicCollectHelper.checkCollected(musicService.player.getCurrentMusic());
            SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
            // Device branch: the list is drawn as not playing, and the icon comes from the app's
            // SoundBoxStateInfo; if that is null the icon is left as it was.
            if(soundBox != null) {
                playListFragment.setPlayList(playlist, model, false);
                SoundBoxStateInfo stateInfo = BaseApplication.getInstance().soundBoxStateInfo;
                if(stateInfo != null) {
                    if(stateInfo.isPlaying()) {
                        mPlayControlIv.setImageResource(R.drawable.play);
                    } else {
                        mPlayControlIv.setImageResource(R.drawable.stop);
                    }
                }

                if(chapterView != null) {
                    chapterView.refreshDeviceState();
                }
            } else {
                // Local branch: when the shown track is in the service list, local playing is
                // switched off and the chapter view shows its playing notice. Either way the icon
                // is then set from the player's state again.
                if(this.musicService.player.containsMusic(this.currentMusic)) {
                    this.musicService.player.setPlaying(false);
                    this.mPlayControlIv.setImageResource(this.musicService.player.isPlaying()?R.drawable.play:R.drawable.stop);
                    if(this.chapterView != null) {
                        this.chapterView.playNoticeAnimation();
                        this.chapterView.showPlayingNotice();
                    }
                } else {
                    this.mPlayControlIv.setImageResource(this.musicService.player.isPlaying()?R.drawable.play:R.drawable.stop);
                }

                playListFragment.setPlayList(playlist, model, musicService.player.isPlaying());
                mPlayControlIv.setImageResource(this.musicService.player.isPlaying()?R.drawable.play:R.drawable.stop);
            }

            if(model != null) {
                this.showCollected(model.isCollected());
            }

            // The ring spinner runs while the player is not prepared and stops otherwise.
            if(this.ringLoading != null) {
                if(this.musicService.player != null && !this.musicService.player.isPrepared()) {
                    this.ringLoading.startLoading();
                } else {
                    this.ringLoading.stopLoading();
                }
            }

        }
    }

    @Override
    public final void onPlaybackStarted() {
        (new SwitchEvent(true)).post();
        SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
        mNextLayout.setClickable(true);
        mPrevLayout.setClickable(true);
        mPlayControlLayout.setClickable(true);
        this.playListFragment.updateModel(this.currentMusic, this.musicPlayer.isPlaying());
        if(soundBox != null) {
            mPlayControlIv.setImageResource(R.drawable.play);
            // With a device selected, the phone's own player is paused right after starting and
            // the disk is hidden, while the icon shows the playing drawable.
            musicService.player.pause();
            if(this.chapterView != null) {
                this.chapterView.hideDisk();
            }
        } else {
            // Without a device, the icon follows local state, the disk is toggled only while
            // playing, and the progress views are reset to the new duration.
            this.mPlayControlIv.setImageResource(this.musicPlayer.isPlaying()?R.drawable.play:R.drawable.stop);
            if(this.chapterView != null && this.musicPlayer.isPlaying()) {
                this.chapterView.toggleDisk();
            }

            this.resetProgressViews(this.musicPlayer.getPlayerDuration());
        }

    }
}
