/*
 * Bound and started Android service that wraps the MusicPlayer singleton for local playback. Other
 * components reach it in two ways: by binding and calling its public methods through MusicBinder,
 * or by sending action intents via sendAction, which onStartCommand maps to toggle, next and
 * previous. It also drives a 100 ms ticker that advances the position in the shared
 * SoundBoxStateInfo and reports it to progressListener.
 */
package com.cmcc.andmusic.soundbox.module;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.player.BasePlayer;
import com.cmcc.andmusic.player.MusicPlayer;
import com.cmcc.andmusic.player.ProgressListener;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicPlayStatus;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCategory;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Service class to handle music playing and other stuff
 *
 */
public class MusicService extends Service {

    /**
     * A single binder instance is returned to every client, and it holds the service only weakly.
     */
    private final IBinder binder = new MusicBinder(this);

    private Handler handler = new Handler();
    /**
     * Category of the list last passed to startPlayback; it is compared with MusicCategory.RADIO
     * to decide whether to skip a reload.
     */
    public int sourceType;
    public String playlistName;
    public BasePlayer player;
    public ProgressListener progressListener;

    public MusicService() {
    }

    /**
     * Uses startService rather than a bind, so the action reaches onStartCommand and the service
     * is created if it is not running.
     */
    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // player is set in onCreate, which runs before onStartCommand, so it is present here.
        // Unknown actions and intents without an action are ignored.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.cmcc.andmusic.music.ACTION_MUSIC_PLAY_PAUSE":
                    player.togglePlayPause();
                    break;
                case "com.cmcc.andmusic.music.ACTION_MUSIC_PLAY_NEXT":
                    player.playNextTrack();
                    break;

                case "com.cmcc.andmusic.music.ACTION_MUSIC_PLAY_PREVIOUS":
                    player.playPreviousTrack();
                    break;
            }
        }
        // START_NOT_STICKY means that if the system kills the service, it is not recreated just to
        // redeliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MusicPlayer.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final class MusicBinder extends Binder {

        final WeakReference<MusicService> serviceRef;

        MusicBinder(MusicService musicService) {
            serviceRef = new WeakReference<>(musicService);
        }

        // Falls back to the enclosing service once the weak reference is cleared
        MusicService getService() {
            return serviceRef.get() != null ? serviceRef.get() : MusicService.this;
        }

    }


    public final MusicPlayStatus getPlayStatus() {
        // The player's status is cast to MusicPlayStatus, so this works only when getPlayStatus
        // returns that type.
        return (MusicPlayStatus) player.getPlayStatus();
    }


    public final boolean isPlayListEmpty() {
        return player.getPlaylist() == null || player.getPlaylist().isEmpty();
    }

    public final void startPlayback(int type, String playlistTitle, List<MusicModel> playlist, MusicModel startSong, boolean startPlaying) {
        // The list is reloaded unless the new type equals the current one and is RADIO. Example:
        // sourceType RADIO with type RADIO skips everything, while any non-radio type replaces the
        // list. sourceType is updated before the empty check, so an empty list still changes it.
        if (sourceType != type || (MusicCategory.RADIO != type)) {
            sourceType = type;
            if (playlist == null || playlist.isEmpty()) return;
            player.setPlaylist(playlist);
            playlistName = playlistTitle;
            player.playMusic(startSong, startPlaying);
        }
    }

    /**
     * Each tick reads the app-wide SoundBoxStateInfo, reports current and total, advances current
     * by 100 and schedules itself 100 ms later. Example: with current 4900 and total 5000 it
     * reports 4900, then 5000, and at 5100 the check fails and no further tick is posted.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            SoundBoxStateInfo info = BaseApplication.getInstance().soundBoxStateInfo;
            if (info != null && info.isPlaying()) {
                int current = info.getCurrent();
                if (current <= info.getTotal()) {
                    if (progressListener != null) {
                        progressListener.onProgressChanged(info.getCurrent(), info.getTotal());
                    }
                    current += 100;
                    info.setCurrent(current);
                    handler.postDelayed(this, 100);
                }
            } else {
                // When nothing is playing the loop stops; only startProgressUpdates restarts it.
                handler.removeCallbacks(progressRunnable);
            }
        }
    };

    public final void startProgressUpdates() {
        // Removing first keeps at most one copy of the runnable queued, so repeated calls don't
        // double the tick rate.
        stopProgressUpdates();
        handler.post(progressRunnable);
    }

    public final void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }


}
