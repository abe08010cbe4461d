/*
 * A single shared player that plays a list of tracks through one SeekableMediaPlayer and keeps the
 * list, the current track, the play mode and the pause position in a MusicPlayStatus that is
 * loaded from PlayListStore in the background. Play requests set currentIndex and call
 * playCurrentTrack, which posts playRunnable after 500 ms; that runnable either loads a known URL
 * on a single worker thread or asks MusicLoader for track details, which onMusicInfoLoaded then
 * applies before loading. The MediaPlayer callbacks move things on from there: onPrepared starts
 * or seeks, onCompletion repeats or advances, and onError retries or reports. The visible playlist
 * is either the saved order or a derived order kept in randomPlayList, and currentIndex always
 * refers to the visible list. The flags playbackEnabled, ready, isPrepared and hasError, together
 * with requestedMusic, tell a load still in progress apart from a stale one and from a finished
 * one.
 */
package com.cmcc.andmusic.player;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.NoisyAudioStreamReceiver;
import com.cmcc.andmusic.soundbox.module.PlayListStore;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.MusicInfoByIdAck;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicPlayStatus;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayLogReporter;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;
import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Preview tracker for the current track. playRunnable creates a new one for each track except
     * those of source 2, which get none. Its previewOver flag blocks resume and is what
     * isPreviewOver reports.
     */
    private MusicLoader.PlaybackAdapter progressMonitor;
    private final SeekableMediaPlayer mediaPlayer;
    private final Context context;
    private final AudioManager audioManager;
    /**
     * One worker thread, so the stop, reset and loadSource calls run off the caller's thread and
     * in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written by progressRunnable every 100 ms, and set to the track duration when playback
     * completes.
     */
    private int currentPosition; //当前播放位置
    /**
     * currentMusic is the entry at currentIndex. requestedMusic is the track playRunnable last
     * began to load. Comparing the two lets onPrepared and onMusicInfoLoaded spot results that
     * belong to a track the user has already skipped past.
     */
    private MusicModel currentMusic, requestedMusic, lastPreparedMusic;
    private MusicPlayStatus playStatus;
    /**
     * Cleared by playRunnable, but only when a musicChangeListener is set. Set again by
     * onPrepared, onError and stopPlayback. isPlaying and isPrepared both report it.
     */
    private boolean ready = true;
    /**
     * Starts as true, so resume cannot take its seek-and-play shortcut until a prepare has
     * succeeded and cleared it. Until then resume reloads through playCurrentTrack.
     */
    private boolean hasError = true;
    private int previousDuration;
    /**
     * Duration taken at the last accepted prepare. onCompletion copies it into currentPosition.
     */
    private int duration;
    /**
     * The saved list reordered by buildRandomOrder. It is copied into playlist whenever the mode
     * is RANDOM.
     */
    private List<MusicModel> randomPlayList = new ArrayList<>();
    /**
     * False from playCurrentTrack until onPrepared or onError runs. While false, getPlayerDuration
     * returns 0, getPlayerPosition returns -1, and resume cannot take its shortcut.
     */
    private boolean isPrepared = false;
    /**
     * Cleared by playRunnable while the old source stops and the new one loads. Set again by
     * onPrepared, onError, onCompletion, stopPlayback and the stale branch of onMusicInfoLoaded.
     * While false, pause, resume and progress polling do nothing, and playCurrentTrack schedules
     * no new load.
     */
    private boolean playbackEnabled = true;
    private IntentFilter noisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Registered by playCurrentTrack and by resume's shortcut, and unregistered by pause.
     */
    private NoisyAudioStreamReceiver noisyReceiver = new NoisyAudioStreamReceiver();
    private Handler mainHandler = new Handler();
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile MusicPlayer instance;
    /**
     * Each post starts a chain that reposts itself every 100 ms. The chain ends when the callbacks
     * are removed or when playbackEnabled turns false.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public final void run() {
            if (playbackEnabled) {
                currentPosition = mediaPlayer.getCurrentPosition();
                if (mediaPlayer.isPlaying() && progressListener != null) {
                    progressListener.onProgressChanged(mediaPlayer.getCurrentPosition(),
                            mediaPlayer.getDuration());
                }
                mainHandler.postDelayed(this, 100);
            }
        }
    };
    /**
     * playCurrentTrack posts this runnable with a 500 ms delay and removes any pending copy
     * first. Rapid skips therefore collapse into one load of the last selected track.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public final void run() {
            // Queued ahead of the reset and load further down, so the old source is stopped before
            // the new one is loaded on the same thread.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    if (playbackEnabled) {
                        mediaPlayer.stop();
                    }
                }
            });
            // From here until a prepare, error or completion, pause, resume and progress polling
            // are ignored, and playCurrentTrack will not post another load.
            playbackEnabled = false;
            if (musicChangeListener != null) {
                ready = false;
                musicChangeListener.onMusicChanged(currentMusic);
            }
            if (progressMonitor != null) {
                // The outgoing track's tracker is stopped, unless its preview has already ended.
                if (!progressMonitor.previewOver) {
                    progressMonitor.stop();
                }
            }
            if (currentMusic.getMusicSource() == 2) {
                progressMonitor = null;
            } else {
                progressMonitor = new MusicLoader.PlaybackAdapter(MusicPlayer.this);
            }
            // A track that already has both a URL and a picture is loaded directly. Otherwise the
            // loader is asked for details, chosen by source: 1 uses queryMusic, 2 uses
            // loadChapterInfo, and any other uses queryMusicInfo. onMusicInfoLoaded is where such
            // details are applied and the load is started.
            if (!TextUtils.isEmpty(currentMusic.getMusicUrl()) &&
                    !TextUtils.isEmpty(currentMusic.getMusicPic())) {
                currentMusic.getMusicUrl();
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        mediaPlayer.reset();
                        mediaPlayer.loadSource(currentMusic.getMusicUrl());
                    }
                });
                if (musicStateListener != null) {
                    musicStateListener.onMusicStateChanged(currentMusic, false);
                }
            } else {
                if (currentMusic.getMusicSource() == 1) {
                    musicUrlFetcher.queryMusic(instance, currentMusic);
                } else if (currentMusic.getMusicSource() == 2) {
                    musicUrlFetcher.loadChapterInfo(instance, context, currentMusic);
                } else {
                    musicUrlFetcher.queryMusicInfo(instance, context, currentMusic);
                }
            }
            // Recorded so that a later prepare or a set of fetched details can be checked against
            // the track that is current by then.
            requestedMusic = currentMusic;
        }
    };
    /**
     * Used only to debounce playRunnable.
     */
    private Handler delayHandler = new Handler();
    /**
     * Counts consecutive onError calls of the what 1 / extra Integer.MIN_VALUE kind. It is reset
     * by onPrepared and whenever an error is reported.
     */
    private int errorCount = 0;
    private MusicLoader musicUrlFetcher = new MusicLoader();

    /**
     * Hooks every MediaPlayer callback to this object. playStatus is assigned later, on an IO
     * thread, by restorePlayStatus, so it can still be null just after construction.
     */
    private MusicPlayer() {
        context = BaseApplication.getAppContext();
        audioManager = (AudioManager) BaseApplication.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new SeekableMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        restorePlayStatus();
    }

    /**
     * The method is synchronized, and it also checks twice around a class lock. Either way, only
     * one instance is ever created.
     */
    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    @Override
    public final Object getPlayStatus() {
        return playStatus;
    }

    @Override
    public final int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Forwards the end of a preview to playbackListener, if one is set.
     */
    public final void notifyPreviewEnded() {
        if (playbackListener != null) {
            playbackListener.onPreviewEnded();
        }
    }

    /**
     * Forwards the preview time remaining, in milliseconds, to playbackListener.
     */
    public final void notifyPreviewTick(long remainingMs) {
        if (playbackListener != null) {
            playbackListener.onPreviewTick(remainingMs);
        }
    }

    /**
     * True only when target has the same id as currentMusic, a tracker exists, and that tracker
     * has flagged its preview as over. Any null along the way yields false.
     */
    @Override
    public final boolean isPreviewOver(Object target) {
        MusicModel model = (MusicModel) target;
        boolean previewOver = false;
        if (model != null && model.getMusicId() != null && currentMusic != null &&
                progressMonitor != null && model.getMusicId().equals(currentMusic.getMusicId())) {
            previewOver = progressMonitor.previewOver;
        }
        return previewOver;
    }

    /**
     * Requires both that no track change is in progress and that the saved play flag is set.
     */
    @Override
    public final boolean isPlaying() {
        return ready && playStatus != null && playStatus.isPlay();
    }

    @Override
    public final boolean isPrepared() {
        return ready;
    }

    /**
     * Loads the saved status on an IO thread and assigns the field inside subscribe. When nothing
     * is stored, nothing is emitted and the list is left alone.
     */
    @Override
    public final void restorePlayStatus() {
        Observable.create(new ObservableOnSubscribe<MusicPlayStatus>() {
            @Override
            public final void subscribe(ObservableEmitter<MusicPlayStatus> emitter) throws Exception {
                playStatus = PlayListStore.loadPlayStatus();
                if (playStatus != null) {
                    emitter.onNext(playStatus);
                } else {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseCallback() {
                    @Override
                    public void onSuccess(Object target) {
                        MusicPlayStatus playStatus = (MusicPlayStatus) target;
                        // A restored session always starts paused.
                        playStatus.setPlay(false);
                        if (playStatus.getPlayList() != null && !playStatus.getPlayList().isEmpty()) {
                            playlist.clear();
                            // RANDOM mode shows the derived order. Every other mode shows the
                            // saved order. The index is then matched to the saved playing id.
                            if (PlayMode.RANDOM.getCode() == playStatus.getPlayMode()) {
                                buildRandomOrder();
                                playlist.addAll(randomPlayList);
                            } else {
                                playlist.addAll(MusicPlayer.this.playStatus.getPlayList());
                            }
                            applyPlayMode(PlayMode.valueOf(playStatus.getPlayMode()));
                            syncCurrentIndex();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                });
    }

    /**
     * Builds a repeatable order, not a random one. It copies the saved list, sorts it, and then
     * moves every track whose id, read as a base-36 number, is even (or cannot be parsed) to the
     * front, in reverse sorted order. For example, sorted ids a, b, c have the values 10, 11 and
     * 12, so even holds c then a, and the result is c, a, b. Empty ids stay where they are.
     */
    private void buildRandomOrder() {
        if (playStatus.getPlayList() != null && !playStatus.getPlayList().isEmpty()) {
            List<MusicModel> evenNumList = new ArrayList<>();
            randomPlayList.clear();
            randomPlayList.addAll(playStatus.getPlayList());
            Collections.sort(randomPlayList);
            for (final MusicModel m : randomPlayList) {
                try {
                    if (!StringUtil.isEmpty(m.getMusicId()) &&
                            Long.parseLong(m.getMusicId(), 36) % 2 == 0) {
                        evenNumList.add(0, m);
                    }
                } catch (Exception e) {
                    evenNumList.add(0, m);
                }
            }
            randomPlayList.removeAll(evenNumList);
            randomPlayList.addAll(0, evenNumList);
            playStatus.getPlayList();
            evenNumList.clear();
        }
    }

    @Override
    public final PlayMode getPlayMode() {
        return PlayMode.valueOf(playStatus.getPlayMode());
    }

    /**
     * REPEAT_ONE leaves both the list and the index untouched. Every other mode keeps the current
     * track: it remembers the track at the clamped index, rebuilds the order and the visible list,
     * then finds that track's new position by id.
     */
    private void applyPlayMode(PlayMode mode) {
        switch (mode) {
            case REPEAT_ONE:
                break;
            default:
                if (playlist != null && !playlist.isEmpty()) {
                    if (currentIndex >= playlist.size() || currentIndex < 0) {
                        currentIndex = 0;
                    }
                    MusicModel m = playlist.get(currentIndex);
                    buildRandomOrder();
                    refreshPlayList();
                    List<MusicModel> local = playlist;
                    if (!local.isEmpty()) {
                        for (int i = 0; i < local.size(); i++) {
                            MusicModel next = local.get(i);
                            if (next.getMusicId().equals(m.getMusicId())) {
                                currentIndex = i;
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets currentIndex to the saved playing track's position (0 if that track is missing or the
     * id is empty) and returns it. It returns -1 when there is no list or no id, and then leaves
     * the index unchanged.
     */
    @Override
    public final int syncCurrentIndex() {
        String playingMusicId = playStatus.getPlayingMusicId();
        if (playlist == null || playlist.isEmpty() || playingMusicId == null) {
            return -1;
        }
        this.currentIndex = 0;
        if (!"".equals(playingMusicId)) {
            for (int i = 0, j = playlist.size(); i < j; i++) {
                MusicModel model = playlist.get(i);
                if (playingMusicId.equals(model.getMusicId())) {
                    this.currentIndex = i;
                    break;
                }
            }
        } else {
            this.currentIndex = 0;
        }
        return this.currentIndex;
    }

    /**
     * Refills the existing list object in place, so anything holding the playlist reference sees
     * the new contents.
     */
    private List<MusicModel> refreshPlayList() {
        switch (PlayMode.valueOf(playStatus.getPlayMode())) {
            case RANDOM:
                playlist.clear();
                playlist.addAll(randomPlayList);
                break;
            default:
                playlist.clear();
                playlist.addAll(playStatus.getPlayList());
                break;
        }
        return playlist;
    }

    /**
     * Returns the saved order, not the visible one. It falls back to a new empty list when no
     * status or list exists.
     */
    @Override
    public final List<MusicModel> getPlaylist() {
        return playStatus != null && playStatus.getPlayList() != null
                ? playStatus.getPlayList() : new ArrayList<MusicModel>();
    }

    /**
     * The saved list is replaced only when the two lists differ as sets. For example, saved [A,B]
     * and new [B,A] contain each other, so the order, the pause position and the derived order
     * stay as they were. The visible list is refreshed in either case.
     */
    @Override
    public final void setPlaylist(List<MusicModel> playlist) {
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        if (!playStatus.getPlayList().containsAll(playlist) ||
                !playlist.containsAll(playStatus.getPlayList())) {
            playStatus.replacePlayList(playlist);
            playStatus.setPausePosition(0);
            buildRandomOrder();
        }
        refreshPlayList();
    }

    /**
     * An empty list gets the track and starts playing it. A track already in the list is moved to
     * play next. A new track is inserted after the current one. In RANDOM mode both the visible
     * list and the saved order are updated, and randomPlayList is set to match the visible list.
     */
    @Override
    public final void addMusic(final Object object) {
        MusicModel music = (MusicModel) object;
        if (playlist != null) {
            if (playlist.isEmpty()) {
                playlist.add(music);
                playStatus.updatePlayList(playlist);
                playFirst();
            } else if (playlist.contains(music)) {
                moveAfterCurrent(playlist, music);
                if (PlayMode.RANDOM == getPlayMode()) {
                    // moveAfterCurrent can decrement currentIndex. Here that index belongs to the
                    // visible list, so it is restored after the saved order has been moved.
                    final int shuffledIndex = currentIndex;
                    final List<MusicModel> original = moveAfterCurrent(getPlaylist(), music);
                    currentIndex = shuffledIndex;
                    playStatus.updatePlayList(original);
                    randomPlayList.clear();
                    randomPlayList.addAll(playlist);
                } else {
                    playStatus.updatePlayList(playlist);
                }
            } else {
                playlist.add(currentIndex + 1, music);
                if (PlayMode.RANDOM == getPlayMode()) {
                    randomPlayList.clear();
                    randomPlayList.addAll(playlist);
                    List<MusicModel> ordered = getPlaylist();
                    // If the current track is not in the saved order, indexOf returns -1 and the
                    // new track goes in at position 0.
                    int index = ordered.indexOf(getCurrentMusic());
                    ordered.add(index + 1, music);
                    playStatus.updatePlayList(ordered);
                } else {
                    playStatus.updatePlayList(playlist);
                    buildRandomOrder();
                }
            }
        }
    }

    /**
     * Entries are matched with equals. Removing an entry before the current one shifts
     * currentIndex down, so the same track stays current. Removing the current entry leaves the
     * index on the entry that followed it. If that points past the end, the index wraps to 0 on
     * the next play.
     */
    @Override
    public final void removeMusic(MusicModel music) {
        int index = playlist.indexOf(music);
        if (music == null || index == -1) {
            return;
        }
        playlist.remove(index);
        randomPlayList.remove(music);
        if (index < currentIndex) {
            currentIndex--;
        }
        List<MusicModel> ordered = getPlaylist();
        ordered.remove(music);
        playStatus.updatePlayList(ordered);
    }

    private void playFirst() {
        currentIndex = 0;
        playCurrentTrack();
    }

    /**
     * Looks the track up by id. If it is missing, currentIndex is left unchanged. Choosing the
     * current track only resumes when startPlayback is set. Choosing another track stops playback
     * and rewinds the saved position, but loads only when startPlayback is set. A null track
     * selects index 0.
     */
    @Override
    public final void playMusic(Object object, boolean startPlayback) {
        MusicModel music = (MusicModel) object;
        // 如果不为空，则直接跳转到该歌曲播放
        if (music != null) {
            for (int i = 0; i < playlist.size(); i++) {
                MusicModel temp = playlist.get(i);
                if (music.getMusicId().equals(temp.getMusicId())) {
                    currentIndex = i;
                    break;
                }
            }
            // 如果点击的是当前正在播放的歌曲
            if (currentMusic != null && currentMusic.getMusicId().equals(music.getMusicId())) {
                playStatus.setPlayingMusicId(currentMusic.getMusicId());
                if (startPlayback) {
                    if (playbackEnabled && !mediaPlayer.isPlaying()) {
                        resume();
                    }
                }
                if (musicStateListener != null) {
                    musicStateListener.onMusicStateChanged(currentMusic, true);
                }
            } else {
                if (mediaPlayer != null) {
                    if (playbackEnabled && playStatus.isPlay()) {
                        mediaPlayer.stop();
                    }
                    playStatus.setPausePosition(0);
                }
                if (startPlayback) {
                    playCurrentTrack();
                }
            }
        } else {
            if (startPlayback) {
                playFirst();
            } else {
                currentIndex = 0;
            }
        }
    }

    /**
     * Plays the matching track from the start. It does nothing if the track is not in the list.
     */
    @Override
    public final void playSelected(Object object) {
        MusicModel target = (MusicModel) object;
        if (target != null && playlist != null) {
            for (int i = 0; i < playlist.size(); i++) {
                MusicModel music = playlist.get(i);
                if (target.getMusicId().equals(music.getMusicId())) {
                    playStatus.setPausePosition(0);
                    currentIndex = i;
                    playCurrentTrack();
                    break;
                }
            }
        }
    }

    /**
     * Does nothing while offline. On the last entry of a source-2 list it shows a toast instead of
     * wrapping to the first. Otherwise it sets the play flag, advances with wrap-around, and
     * loads.
     */
    @Override
    public final void playNextTrack() {
        // 判断网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (currentMusic != null && currentMusic.getMusicSource() == 2 &&
                playlist != null && !playlist.isEmpty() && currentIndex == playlist.size() - 1) {
            ToastUtils.show("当前是最后一章");
        } else {
            setPlaying(true);
            playStatus.setPausePosition(1);
            advanceIndex();
            if (mediaPlayer != null) {
                playCurrentTrack();
            }
        }
    }

    /**
     * Changes the current track and its saved details without loading or stopping anything.
     */
    @Override
    public final void moveToNext() {
        playStatus.setPausePosition(1);
        advanceIndex();
        updateCurrentMusic();
    }

    @Override
    public final void moveToPrevious() {
        playStatus.setPausePosition(0);
        retreatIndex();
        updateCurrentMusic();
    }

    /**
     * Wraps an index past the end back to 0, then records the track as the saved playing one.
     */
    private void updateCurrentMusic() {
        if (-1 != currentIndex && playlist != null && !playlist.isEmpty()) {
            if (currentIndex > playlist.size() - 1) {
                currentIndex = 0;
            }
            currentMusic = playlist.get(currentIndex);
            if (currentMusic != null) {
                playStatus.setPlayingMusicId(currentMusic.getMusicId());
                playStatus.updataPlayingMusicInfo(currentMusic);
            }
        }
    }

    /**
     * Wraps around: with 3 tracks, index 2 becomes 3 % 3 = 0. Returns -1 and leaves the index
     * alone when the list is empty.
     */
    private int advanceIndex() {
        if (playlist != null && !playlist.isEmpty()) {
            currentIndex++;
            currentIndex %= playlist.size();
            return currentIndex;
        }
        return -1;
    }

    @Override
    public final boolean isPlayFlagSet() {
        return playStatus.isPlay();
    }

    @Override
    public final void setPlaying(boolean playing) {
        if (playStatus.isPlay() != playing) {
            playStatus.setPlay(playing);
        }
    }

    @Override
    public final boolean isPlayStatusPlaying() {
        return playStatus != null ? playStatus.isPlay() : false;
    }

    /**
     * Mirrors playNextTrack: offline does nothing, and the first entry of a source-2 list shows a
     * toast instead of wrapping.
     */
    @Override
    public final void playPreviousTrack() {
        // 判断网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (currentMusic != null && currentMusic.getMusicSource() == 2 &&
                playlist != null && !playlist.isEmpty() && currentIndex == 0) {
            ToastUtils.show("当前是第一章");
        } else {
            setPlaying(true);
            playStatus.setPausePosition(0);
            retreatIndex();
            playCurrentTrack();
        }
    }

    /**
     * Wraps backwards: with 3 tracks, index 0 becomes 2. Returns -1 when the list is empty.
     */
    private int retreatIndex() {
        if (playlist != null && !playlist.isEmpty()) {
            currentIndex = currentIndex > 0 ? currentIndex - 1 : (playlist.size() - 1);
            return currentIndex;
        }
        return -1;
    }

    /**
     * Saving the position as well means a later prepare or resume seeks to it too.
     */
    @Override
    public final void seekTo(int position) {
        // 设置播放起始位置
        playStatus.setPausePosition(position);
        // 设置播放进度
        mediaPlayer.seekTo(position);
    }

    @Override
    public final void savePausePosition(int position) {
        if (playStatus != null) {
            playStatus.setPausePosition(position);
        }
    }

    @Override
    public final int getPlayerDuration() {
        return mediaPlayer != null && isPrepared && playbackEnabled ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public final int getPlayerPosition() {
        return mediaPlayer != null && isPrepared && playbackEnabled ? mediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * Takes effect only while no track change is in progress. It saves the position, clears the
     * play flag, stops progress polling, and updates the button on the main thread. It then gives
     * up audio focus and unregisters the noisy receiver.
     */
    @Override
    public final void pause() {
        if (playbackEnabled) {
            if (progressMonitor != null && !progressMonitor.previewOver) {
                progressMonitor.pause();
            }
            if (mediaPlayer != null) {
                playStatus.setPausePosition(mediaPlayer.getCurrentPosition());
                playStatus.setPlay(false);
                mediaPlayer.pause();
                mainHandler.removeCallbacks(progressRunnable);
                if (playStateListener != null) {
                    Observable.just("1")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if (playStateListener != null) {
                                        playStateListener.onPlayStateChanged(false);//修改播放按钮状态
                                    }
                                }
                            });
                }
            }
            audioManager.abandonAudioFocus(this);
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens when pause is called twice.
            try {
                if (noisyReceiver != null) {
                    context.unregisterReceiver(noisyReceiver);
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public final void resume() {
        if (playbackEnabled) {
            if (progressMonitor != null) {
                // While the preview is over, resume only reports the refusal and does nothing else.
                if (progressMonitor.previewOver) {
                    if (playbackListener != null) {
                        playbackListener.onResumeRefusedPreviewOver();
                    }
                    return;
                } else {
                    progressMonitor.start();
                }
            }
            // The shortcut needs all of the following: no error since the last prepare, a current
            // track equal to both the saved playing track and the last requested one, a finished
            // prepare, and a non-empty URL. It then seeks to the saved position and starts
            // polling. Any other state reloads the track through playCurrentTrack.
            if (mediaPlayer != null) {
                MusicModel newMusic = getCurrentMusic();
                MusicModel runningMusic = playStatus.getPlayingMusicModel();
                if (newMusic != null || runningMusic != null) {
                    playStatus.setPlay(true);
                    if (!hasError && newMusic != null && requestedMusic != null
                            && newMusic.equals(runningMusic)
                            && requestedMusic.equals(runningMusic) && isPrepared && !newMusic.getMusicUrl().isEmpty()) {
                        if (!mediaPlayer.isPlaying()) {
                            if (playStatus.isPlay()) {
                                mediaPlayer.seekAndPlay(playStatus.getPausePosition());
                            } else {
                                mediaPlayer.seekAndPauseLater(playStatus.getPausePosition());
                            }
                            if (playStateListener != null) {
                                Observable.just("1")
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                playStateListener.onPlayStateChanged(true);//修改播放按钮状态
                                            }
                                        });
                            }
                        }
                        mainHandler.post(progressRunnable);
                        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        context.registerReceiver(noisyReceiver, noisyIntentFilter);
                    } else {
                        playCurrentTrack();
                    }
                }
            }
        }
    }

    /**
     * Does nothing while offline. It marks the player unprepared, wraps an out-of-range index to
     * 0, and records the track as the saved playing one. It then replaces any pending playRunnable
     * with a new one 500 ms out, so only the last of several quick calls loads. While a load is
     * running no new one is posted, and the stale check in onPrepared or onMusicInfoLoaded calls
     * this again later.
     */
    @Override
    public final void playCurrentTrack() {
        // 判断网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        isPrepared = false;
        if (-1 != currentIndex && playlist != null && !playlist.isEmpty()) {
            if (currentIndex > playlist.size() - 1) {
                currentIndex = 0;
            }
            currentMusic = playlist.get(currentIndex);
            currentMusic.getMusicId();
            if (currentMusic != null) {
                playStatus.setPlayingMusicId(currentMusic.getMusicId());
                if (delayHandler != null && playbackEnabled) {
                    delayHandler.removeCallbacks(playRunnable);
                    delayHandler.postDelayed(playRunnable, 500);
                }
            }
        }
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        context.registerReceiver(noisyReceiver, noisyIntentFilter);
    }

    @Override
    public final void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Sets playbackEnabled first so the pause() call further down is not ignored.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playbackEnabled = true;
        mainHandler.removeCallbacks(progressRunnable);
        mediaPlayer.getDuration();
        currentPosition = duration;
        // A play log and monitor restart are reported only when one track repeats. In other modes,
        // the next track's onPrepared reports it.
        if (getPlayMode() == PlayMode.REPEAT_ONE) {
            PlayLogReporter.getInstance().reportPlayLog(currentMusic, currentPosition);
            if (progressMonitor != null) {
                progressMonitor.restart();
            }
        }
        // Rewinds the saved position, so both the repeat and the next track start from 0.
        playStatus.setPausePosition(0);
        if (PlayMode.REPEAT_ONE.getCode() == playStatus.getPlayMode()) {
            this.mediaPlayer.start();
            mainHandler.post(progressRunnable);
            if (playbackStartListener != null) {
                playbackStartListener.onPlaybackStarted();//修改播放按钮状态
            }
        } else {
            // 判断网络
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            // The last entry of a source-2 list does not wrap. It notifies lastChapterListener,
            // pauses and rewinds to 0.
            if (currentMusic != null && currentMusic.getMusicSource() == 2 &&
                    playlist != null && !playlist.isEmpty() && currentIndex == playlist.size() - 1) {
                ToastUtils.show("当前已是列表最后一章");
                if (lastChapterListener != null) {
                    lastChapterListener.onLastChapterFinished();
                }
                pause();
                playStatus.setPausePosition(0);
                seekTo(0);
            } else {
                playNextTrack();
            }
        }
    }

    /**
     * Clears the loading and error flags and resets the error count before deciding whether this
     * prepare is still wanted.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepared = true;
        playbackEnabled = true;
        ready = true;
        hasError = false;
        errorCount = 0;
        // A prepare is accepted only for the track requested last. A stale prepare from an earlier
        // skip triggers playCurrentTrack for the current track.
        if (currentMusic != null && currentMusic.equals(requestedMusic)) {
            previousDuration = this.duration;
            this.duration = mediaPlayer.getDuration();
            // Plays from the saved position when the play flag is set, and seeks there without
            // playing when it is not. The tracker restarts only when playback actually begins.
            if (playStatus != null) {
                if (playStatus.isPlay()) {
                    if (progressMonitor != null) {
                        progressMonitor.restart();
                    }
                    // 根据指定的播放位置进行播放
                    this.mediaPlayer.seekAndPlay(playStatus.getPausePosition());
                    // 更新播放进度
                    mainHandler.post(progressRunnable);
                } else {
                    this.mediaPlayer.seekAndPauseLater(playStatus.getPausePosition());
                }
            } else {
                if (progressMonitor != null) {
                    progressMonitor.restart();
                }
                this.mediaPlayer.start();
                setPlaying(true);
            }
            // The play log is reported with position 0 for each accepted prepare.
            PlayLogReporter
                    .getInstance()
                    .reportPlayLog(getCurrentMusic(), 0);
            PlayLogReporter.getInstance().reportSheetPlay(getCurrentMusic());
            lastPreparedMusic = currentMusic;
            if (playbackStartListener != null) {
                playbackStartListener.onPlaybackStarted();//修改播放按钮状态
            }
        } else {
            playCurrentTrack();
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        isPrepared = true;
        playbackEnabled = true;
        ready = true;
        hasError = true;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
        }
        // For this error the URL is cleared, so the next playRunnable fetches fresh details. A
        // source-2 track gets one retry: the play flag is set and the chapter info is reloaded. A
        // second consecutive error, which takes the count to 2, resets the count and reports 9009.
        // Other sources report 9009 at once.
        if (1 == what && Integer.MIN_VALUE == extra) {
            playStatus.setPlay(false);
            if (currentMusic != null) {
                currentMusic.setMusicUrl("");
                errorCount++;
                if (errorCount > 1) {
                    errorCount = 0;
                    if (errorListener != null) {
                        errorListener.onPlaybackError(9009, 9009, currentMusic);
                    }
                } else {
                    if (currentMusic.getMusicSource() == 2) {
                        playStatus.setPlay(true);
                        musicUrlFetcher.loadChapterInfo(instance, context, currentMusic);
                    } else {
                        errorCount = 0;
                        if (errorListener != null) {
                            errorListener.onPlaybackError(9009, 9009, currentMusic);
                        }
                    }
                }
            }
        } else {
            if (errorListener != null) {
                errorListener.onPlaybackError(what, extra, currentMusic);
            }
        }
        return true;
    }

    /**
     * Passes the buffer percentage to bufferingListener, with this player as the source.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int buffer) {
        if (bufferingListener != null) {
            bufferingListener.onBufferingChanged(this, buffer);
        }
    }

    /**
     * Toggles between pause and resume based on the saved play flag.
     */
    @Override
    public final void togglePlayPause() {
        if (mediaPlayer != null) {
            if (playStatus.isPlay()) {
                setPlaying(false);
                pause();
            } else {
                setPlaying(true);
                resume();
            }
        }
    }

    /**
     * Ends playback the way a failed track ends. It clears the play flag, re-enables controls, and
     * reports the same 9009 error and state change that onError sends.
     */
    public final void stopPlayback() {
        playStatus.setPlay(false);
        ready = true;
        if (errorListener != null) {
            errorListener.onPlaybackError(9009, 9009, currentMusic);
        }
        if (musicStateListener != null) {
            musicStateListener.onMusicStateChanged(currentMusic, false);
        }
        playbackEnabled = true;
    }

    /**
     * Moves music to just after currentIndex. The track must already be in the list. No move is
     * needed when it is already next, or when the current track is last and it is at 0. With
     * [A,B,C,D] and current 1, D moves to give [A,B,D,C]. With current 2, A moves: the index drops
     * to 1 and the result is [B,C,A,D]. When the current track is last, the track moves to the
     * front.
     */
    private List<MusicModel> moveAfterCurrent(List<MusicModel> playlist, MusicModel music) {
        int target = playlist.indexOf(music);
        MusicModel movingTarget = playlist.get(target);
        boolean noMoving = false;
        if ((playlist.size() - 1 == currentIndex && target == 0) || target == currentIndex + 1) {
            noMoving = true;
        }
        if (!noMoving) {
            if (playlist.size() - 1 == currentIndex) {
                playlist.remove(target);
                playlist.add(0, movingTarget);
            } else {
                playlist.remove(target);
                if (target < currentIndex) {
                    currentIndex--;
                }
                playlist.add(currentIndex + 1, movingTarget);
            }
        }
        return playlist;
    }

    /**
     * Applies details fetched for the current track, chosen by type: 0 is a MusicInfoByIdAck, 1 is
     * a MusicInfo, and 2 is a ChapterInfo. Each case then resets and loads the URL on the worker
     * thread, saves the track's details and notifies musicStateListener. playbackEnabled stays
     * false until the prepare or error arrives.
     */
    public final void onMusicInfoLoaded(int type, Object object) {
        // Details of a track skipped meanwhile are dropped, as onPrepared drops a stale prepare.
        if (!currentMusic.equals(requestedMusic)) {
            // Re-enabled first because playCurrentTrack posts a load only while playbackEnabled is
            // true.
            playbackEnabled = true;
            playCurrentTrack();
            return;
        }
        switch (type) {
            case 0:
                MusicInfoByIdAck musicInfo = (MusicInfoByIdAck) object;
                currentMusic.setMusicName(musicInfo.getSongname());
                currentMusic.setSinger(musicInfo.getSingername());
                if (!TextUtils.isEmpty(musicInfo.getPicurl())) {
                    currentMusic.setMusicPic(musicInfo.getPicurl());
                }
                // URL sources are tried in the order durl3, durl4, durl2, durl. If all of them are
                // empty, the existing URL is kept.
                if (!TextUtils.isEmpty(musicInfo.getDurl3())) {
                    currentMusic.setMusicUrl(musicInfo.getDurl3());
                } else if (!TextUtils.isEmpty(musicInfo.getDurl4())) {
                    currentMusic.setMusicUrl(musicInfo.getDurl4());
                } else if (!TextUtils.isEmpty(musicInfo.getDurl2())) {
                    currentMusic.setMusicUrl(musicInfo.getDurl2());
                } else if (!TextUtils.isEmpty(musicInfo.getDurl())) {
                    currentMusic.setMusicUrl(musicInfo.getDurl());
                }
                if (mediaPlayer != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.reset();
                            mediaPlayer.loadSource(currentMusic.getMusicUrl());
                        }
                    });
                }
                playStatus.updataPlayingMusicInfo(currentMusic);
                if (musicStateListener != null) {
                    musicStateListener.onMusicStateChanged(currentMusic, false);
                }
                break;
            case 1:
                MusicInfo musicData = (MusicInfo) object;
                currentMusic.setMusicUrl(musicData.getListenUrl());
                currentMusic.setSinger(musicData.getSingerName());
                currentMusic.setMusicName(musicData.getMusicName());
                // The picture is replaced only when the new one is non-empty and differs from the
                // current one.
                if (!StringUtil.isEmpty(musicData.getPicUrl()) && !musicData.getPicUrl().equals(currentMusic.getMusicPic())) {
                    currentMusic.setMusicPic(musicData.getPicUrl());
                }
                if (mediaPlayer != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.reset();
                            mediaPlayer.loadSource(currentMusic.getMusicUrl());
                        }
                    });
                }
                playStatus.updataPlayingMusicInfo(currentMusic);
                if (musicStateListener != null) {
                    musicStateListener.onMusicStateChanged(currentMusic, false);
                }
                break;
            case 2:
                ChapterInfo chapterInfo = (ChapterInfo) object;
                String url = chapterInfo.getChapterUrl();
                // An empty chapter URL keeps the existing URL, and an existing singer is never
                // overwritten.
                if (!TextUtils.isEmpty(url)) {
                    currentMusic.setMusicUrl(url);
                }
                if (StringUtil.isEmpty(currentMusic.getSinger())) {
                    currentMusic.setSinger(chapterInfo.getContentName());
                }
                currentMusic.setMusicName(chapterInfo.getChapterName());
                currentMusic.setAlbumName(chapterInfo.getContentName());
                currentMusic.setAlbumId(chapterInfo.getContentId());
                if (mediaPlayer != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.reset();
                            mediaPlayer.loadSource(currentMusic.getMusicUrl());
                        }
                    });
                }
                playStatus.updataPlayingMusicInfo(currentMusic);
                if (musicStateListener != null) {
                    musicStateListener.onMusicStateChanged(currentMusic, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces only the first entry whose id matches. Nothing happens when either argument is
     * null.
     */
    private static void replaceMusic(final List<MusicModel> data, final MusicModel music) {
        if ((data != null) & (music != null)) {
            for (int i = 0; i < data.size(); i++) {
                MusicModel params = data.get(i);
                if (music.getMusicId().equals(params.getMusicId())) {
                    data.set(i, music);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the track in the visible list, stores it, and then reloads playStatus from the
     * store. In RANDOM mode it also replaces the entry in the reloaded saved list.
     */
    @Override
    public final void updateMusic(Object object) {
        MusicModel music = (MusicModel) object;
        replaceMusic(playlist, music);
        PlayListStore.addMusicToPlayList(playStatus, music);
        playStatus = PlayListStore.loadPlayStatus();
        if (!(PlayMode.RANDOM.getCode() != playStatus.getPlayMode())) {
            replaceMusic(playStatus.getPlayList(), music);
        }
    }

    @Override
    public final void setPlayMode(Object object) {
        PlayMode playMode = (PlayMode) object;
        // 设置播放模式
        playStatus.setPlayMode(playMode.getCode());
        //根据播放模式切换播放列表
        applyPlayMode(playMode);
        // Listeners receive the visible list after it has been rebuilt for the new mode.
        if (playlistListener != null) {
            playlistListener.onPlaylistUpdated(playlist);
        }
    }

    /**
     * Replaces the saved list only when it differs as a set, then refreshes the visible list
     * without resetting the pause position. A given track that is in the list becomes current and
     * the saved playing track. A given track that is absent stops the method and leaves the index
     * unchanged.
     */
    @Override
    public final void syncPlayList(List playlist, Object object) {
        MusicModel music = (MusicModel) object;
        if (playlist != null && !playlist.isEmpty()) {
            if (!playStatus.getPlayList().containsAll(playlist) ||
                    !playlist.containsAll(playStatus.getPlayList())) {
                playStatus.replacePlayList(playlist);
                buildRandomOrder();
            }
            refreshPlayList();
            if (object != null) {
                if ((this.playlist.contains(music))) {
                    this.currentIndex = this.playlist.indexOf(music);
                } else {
                    return;
                }
                if (!music.getMusicId().equals(playStatus.getPlayingMusicId())) {
                    playStatus.setPlayingMusicId(music.getMusicId());
                }
                currentMusic = music;
            }
        }
    }
}
