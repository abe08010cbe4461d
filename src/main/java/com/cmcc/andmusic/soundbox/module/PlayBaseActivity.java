/*
 * Abstract base for the play screens, shared by local playback and playback on a selected sound
 * box. A weakly held handler waits until three readiness flags are set, then calls the subclass's
 * onPlayScreenReady once. The click handlers route by BaseApplication.currentSoundBox: with a box
 * selected they act on the box or its now-playing item, otherwise on musicPlayer and currentMusic.
 * Collecting adds a track to or removes it from a server-side favourite sheet. On success it
 * updates the model, the UI through showCollected, the player and MusicCollectHelper.
 */
package com.cmcc.andmusic.soundbox.module;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetChapterDetailAck;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.UpdateChannelNameAck;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicActionDialog;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;
import com.cmcc.andmusic.soundbox.module.music.view.RoundImageFragment;
import com.cmcc.andmusic.text.Settings;
import com.cmcc.andmusic.text.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class PlayBaseActivity<V extends MvpView, P extends BasePresenter<V>>
        extends BaseMusicActivity<V, P> {
    public List<MusicModel> playlist = new ArrayList<>();
    public ActivityHandler handler;
    public MusicModel currentMusic;
    /**
     * The three flags below form a readiness gate read by ActivityHandler; all must be true for
     * onPlayScreenReady to run.
     */
    public boolean isPlayerReady = false;
    public boolean isDataLoaded = false;
    protected boolean isViewAttached = false;
    /**
     * Holds the cached ChapterInfo for source-2 items, so the action dialog can open without
     * fetching it again.
     */
    public RoundImageFragment chapterView;

    public static final class ActivityHandler extends Handler {
        /**
         * Weak reference, so queued messages don't keep a finished activity in memory; messages
         * that arrive after it is collected are dropped.
         */
        WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PlayBaseActivity activity = (PlayBaseActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            // The flags are cleared before the callback, so onPlayScreenReady runs once each time
            // all three become true. A message sent while any flag is false does nothing.
            if (activity.isViewAttached && activity.isDataLoaded && activity.isPlayerReady) {
                activity.isViewAttached = false;
                activity.isDataLoaded = false;
                activity.isPlayerReady = false;
                activity.onPlayScreenReady();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockBottomControl();
        // The flags are reset so that a recreated activity starts with the gate closed.
        isDataLoaded = false;
        isPlayerReady = false;
        handler = new ActivityHandler(this);
    }


    @Override
    public void onDestroy() {
        // Clearing the flags turns a message still queued after destruction into a no-op while the
        // reference is still reachable.
        isPlayerReady = false;
        isDataLoaded = false;
        isViewAttached = false;
        super.onDestroy();
    }

    public abstract void onPlayScreenReady();


    public abstract void showCollected(boolean isCollected);

    protected final void showMoreActions() {
        // Chooses the item: currentMusic when set, otherwise the sound box's now-playing item.
        // Items with musicSource 2 need ChapterInfo, and if chapterView has none it is fetched
        // first. Every other source opens the dialog directly with whatever info is at hand, which
        // may be null.
        ChapterInfo info = null;
        if (chapterView != null) {
            info = chapterView.chapterInfo;
        }
        if (currentMusic != null) {
            if (currentMusic.getMusicSource() != 2) {
                MusicActionDialog.newInstance(currentMusic, info, "").show(this.getSupportFragmentManager(), "music");
            } else if (currentMusic.getMusicSource() == 2) {
                if (info != null) {
                    MusicActionDialog.newInstance(currentMusic, info, "").show(this.getSupportFragmentManager(), "music");
                } else {
                    loadChapterThenShowActions(currentMusic);
                }
            }
        } else {
            // With no local track and no sound box state there is nothing to act on, so the method
            // returns silently.
            if (BaseApplication.getInstance().soundBoxStateInfo == null) return;
            final MusicModel nowPlaying = BaseApplication.getInstance().soundBoxStateInfo.getNowPlaying();
            if (nowPlaying == null) {
                return;
            }
            if (nowPlaying.getMusicSource() != 2) {
                MusicActionDialog.newInstance(nowPlaying, info, "").show(this.getSupportFragmentManager(), "music");
            } else if (nowPlaying.getMusicSource() == 2) {
                if (info != null) {
                    MusicActionDialog.newInstance(nowPlaying, info, "").show(this.getSupportFragmentManager(), "music");
                } else {
                    loadChapterThenShowActions(nowPlaying);
                }
            }
        }
    }

    private void loadChapterThenShowActions(final MusicModel music) {
        // Requests chapter details for the item's music id. Only a response with code 1 opens the
        // dialog; other codes and network errors show nothing.
        BookRequests.getChapterDetail(this, music.getMusicId(), "1", "0",
                new MyCallback<BaseAckMsg<GetChapterDetailAck>>() {

                    @Override
                    public void onResult(int code, BaseAckMsg<GetChapterDetailAck> object, int index) {
                        BaseAckMsg ack = (BaseAckMsg) object;
                        if (code == 1) {
                            ChapterInfo chapterInfo = ((GetChapterDetailAck) ack.getData()).getChapterInfo();
                            if (chapterView != null) {
                                // Caching the chapter on chapterView lets the next showMoreActions
                                // call open the dialog without another request.
                                chapterView.chapterInfo = chapterInfo;
                            }
                            MusicActionDialog.newInstance(music, chapterInfo, "").show(getSupportFragmentManager(), "music");
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int index) {
                    }

                });
    }

    protected final void onPlayPauseClick() {
        SoundBox box = BaseApplication.getInstance().currentSoundBox;
        if (box != null) {
            // Box commands are debounced with isFastDoubleClick so a double tap doesn't send the
            // toggle twice. Command 11 goes to sendVolumeCommand together with the box's did.
            if (!StatusBarHelper.isFastDoubleClick()) {
                sendVolumeCommand(box.getmDid(), 11);
            }
        } else {
            // Without a box, playback is toggled on the local musicPlayer from the base class. The
            // playlist check is only a null check, so an empty list still toggles.
            if (playlist != null && musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                } else {
                    musicPlayer.resume();
                }
            }
        }
    }


    protected final void onCollectClick() {
        SoundBox box = BaseApplication.getInstance().currentSoundBox;
        if (box == null) {
            // Local tracks are changed only when the network is available; the box branch makes no
            // network check here.
            if (currentMusic != null && NetworkUtils.isNetworkAvailable(this)) {
                changeCollectState(currentMusic);
            }
        } else {
            SoundBoxStateInfo soundBoxStateInfo = BaseApplication.getInstance().soundBoxStateInfo;
            if (soundBoxStateInfo != null) {
                MusicModel nowPlaying = soundBoxStateInfo.getNowPlaying();
                if (nowPlaying != null)
                    changeCollectState(nowPlaying);
            }
        }
    }

    private void changeCollectState(final MusicModel music) {
        // A favourite change needs at least one sound box and a current box, whose did scopes the
        // request. The Settings text value must also be non-empty, or no request is sent.
        if (!BaseApplication.getInstance().getSoundBoxes().isEmpty() && SoundBoxHelper.getCurrentSoundBox() != null) {
            final String text = Settings.getInstance().text;
            String did = SoundBoxHelper.getCurrentSoundBox().getmDid();
            // Collected tracks are removed through DeviceApi.deleteSheetMusic; all others are
            // added through SheetApi.addMusicToHjqSheet.
            if (music.isCollected()) {
                if (!TextUtils.isEmpty(text)) {
                    DeviceApi.deleteSheetMusic(this, text, music.getMusicId(), music.getMusicSource(), did, new MyCallback<BaseAckMsg<UpdateChannelNameAck>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<UpdateChannelNameAck> object, int index) {
                            // Any code other than 1 shows the server's message and leaves the
                            // local state unchanged.
                            if (code != 1) {
                                ToastUtils.show(object.getMsg());
                                return;
                            }
                            Toast.makeText(PlayBaseActivity.this, getString(R.string.toast_remove_from_love), Toast.LENGTH_SHORT).show();
                            // The flag is flipped only after the server accepts. The same model is
                            // then pushed to the UI, the player's copy and MusicCollectHelper, so
                            // they stay in step.
                            music.setCollectFlag(!music.isCollected());
                            showCollected(music.isCollected());
                            musicPlayer.updateMusic(music);
                            MusicCollectHelper.setCollected(false, music);
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int index) {
                        }
                    });
                }
            } else {
                if (!TextUtils.isEmpty(text)) {
                    SheetApi.addMusicToHjqSheet(this, text, did, music, new MyCallback<BaseAckMsg<Object>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<Object> object, int index) {
                            if (code != 1) {
                                ToastUtils.show(object.getMsg());
                                return;
                            }
                            Toast.makeText(PlayBaseActivity.this, getString(R.string.toast_add_to_love), Toast.LENGTH_SHORT).show();
                            music.setCollectFlag(!music.isCollected());
                            showCollected(music.isCollected());
                            musicPlayer.updateMusic(music);
                            // Only the add path posts OnlineEvent(true); the removal path posts no
                            // event.
                            new OnlineEvent(true).post();
                            MusicCollectHelper.setCollected(true, music);
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int index) {
                        }
                    });
                }
            }
        } else {
            ToastUtils.show("");
        }
    }
}
