/*
 * Keeps a bottom playback bar on music screens in step with the shared MusicService player and the
 * selected sound box. In onResume the activity registers itself with the player's listener setters
 * and as the service's progress listener, and onPause clears them, so callbacks reach only the
 * screen in front. Player callbacks and EventBus subscribers lead into showBottomControlFor and
 * setBottomControlVisible. These add a MusicBottomControlFragment into layout_bottom the first
 * time it is shown and fade the bottom layout in or out. Vertical swipes toggle
 * bottomControlAllowed, and subclasses override the empty hooks to react to push results and sound
 * box state.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseToolBarActivity;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.event.ClickEvent;
import com.cmcc.andmusic.event.DismissEvent;
import com.cmcc.andmusic.event.MusicModelEvent;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.RefreshEvent;
import com.cmcc.andmusic.event.SoundBoxInfoEvent;
import com.cmcc.andmusic.event.SoundBoxStateChangedEvent;
import com.cmcc.andmusic.event.SoundBoxUpdateEvent;
import com.cmcc.andmusic.event.SwitchEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.input.ActionListener;
import com.cmcc.andmusic.input.Gestures;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.player.BasePlayer;
import com.cmcc.andmusic.player.MusicChangeListener;
import com.cmcc.andmusic.player.ModeListener;
import com.cmcc.andmusic.player.MusicStateListener;
import com.cmcc.andmusic.player.PauseListener;
import com.cmcc.andmusic.player.PlaybackListener;
import com.cmcc.andmusic.player.PlaybackMarker;
import com.cmcc.andmusic.player.PlayerStateListener;
import com.cmcc.andmusic.player.PlaylistListener;
import com.cmcc.andmusic.player.PositionListener;
import com.cmcc.andmusic.player.ProgressListener;
import com.cmcc.andmusic.player.ReadyListener;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.MusicServiceConnector;
import com.cmcc.andmusic.soundbox.module.RemoteControlReceiver;
import com.cmcc.andmusic.soundbox.module.device.bean.PushOperate;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMusicActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseToolBarActivity<V, P>
        implements AudioManager.OnAudioFocusChangeListener, PlayerStateListener, PlaylistListener, PlaybackMarker,
        PositionListener, PlaybackListener, PauseListener, ProgressListener, MusicChangeListener, ReadyListener, ModeListener, MusicStateListener
{

    /**
     * Obtained in onCreate; used to register the media button receiver there and to unregister it
     * in onDestroy.
     */
    private AudioManager audioManager;

    private ComponentName mediaButtonReceiver;

    /**
     * Shared player taken from musicService; stays null until a service is available, which
     * onResume checks again.
     */
    public BasePlayer musicPlayer;

    /**
     * Created by the first setBottomControlVisible(true) and kept for the activity's life; every
     * user checks it for null.
     */
    private MusicBottomControlFragment bottomControlFragment;

    /**
     * Set by lockBottomControl and never cleared here; once true it blocks setBottomControlVisible
     * and bypasses swipe handling in dispatchTouchEvent.
     */
    private boolean bottomControlLocked;

    /**
     * Result of the last updateBottomControlVisibility call; handleSwipe reads it to avoid showing
     * or hiding the bar twice.
     */
    private boolean bottomControlShown;

    /**
     * Point of the last ACTION_DOWN; every ACTION_MOVE measures its offset from here, not from the
     * previous move.
     */
    private float touchDownY;

    private float touchDownX;

    private float lastTouchY;

    /**
     * Copied from BaseApplication; read again in onResume and refreshBottomControlMusic because it
     * can be null at onCreate.
     */
    public MusicService musicService;

    public boolean swipeEnabled = true;
    /**
     * Any message, whatever its what, posts a MusicModelEvent; onResume uses it to refresh the bar
     * 50 ms after resuming.
     */
    protected Handler uiHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            new MusicModelEvent().post();
        }
    };
    /**
     * Toggled by vertical swipes in handleSwipe; while false, updateBottomControlVisibility and
     * showBottomControl keep the bar gone.
     */
    protected boolean bottomControlAllowed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already true while the base class runs its own
        // creation.
        hasBottomLayout = true;
        super.onCreate(savedInstanceState);
        // Asks MusicServiceConnector to bind only when the application has no service yet; the
        // reference read below may still be null, which onResume handles.
        if (BaseApplication.getInstance().musicService == null) {
            MusicServiceConnector.bindMusicService(getApplicationContext());
        }
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Routes hardware media buttons to RemoteControlReceiver; the matching unregister is in
        // onDestroy.
        mediaButtonReceiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        musicService = BaseApplication.getInstance().musicService;
        if (musicService != null)
            musicPlayer = musicService.player;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (musicService == null) {
            musicService = BaseApplication.getInstance().musicService;
        }
        if (musicService != null) {
            // Every listener set here is cleared in onPause, so only a resumed activity gets
            // player callbacks; a subclass overriding either method must call super to keep this
            // pairing.
            musicService.progressListener = this;
            if (musicPlayer == null)
                musicPlayer = musicService.player;

            if (musicPlayer != null) {
                musicPlayer.setMusicChangeListener(this);
                musicPlayer.setMusicStateListener(this);
                musicPlayer.setPlaybackStartListener(this);
                musicPlayer.setPlaybackMarker(this);
                musicPlayer.setLastChapterListener(this);
                musicPlayer.setErrorListener(this);
                musicPlayer.setPlaylistListener(this);
                musicPlayer.setPlayStateListener(this);
                musicPlayer.setProgressListener(this);
                musicPlayer.setBufferingListener(this);
                musicPlayer.setPlaybackListener(this);
                musicPlayer.setFocusListener(this);
            }
        }

        // Refreshes the bar through a MusicModelEvent 50 ms after resuming;
        // onUpdateBottomControlEvent subscribes to that event type.
        uiHandler.sendEmptyMessageDelayed(0, 50);
        // Stops the fragment's progress ticker when there is no player or it is not playing, so a
        // paused track does not advance on screen.
        if (bottomControlFragment != null && (musicPlayer == null || !musicPlayer.isPlaying())) {
            bottomControlFragment.pauseProgressUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume does not restart the ticker itself; onPlayStateChanged starts it again on the
        // next play state change.
        if (bottomControlFragment != null) {
            bottomControlFragment.pauseProgressUpdates();
        }
        if (musicService != null) {
            musicService.progressListener = null;
        }
        if (musicPlayer != null) {
            musicPlayer.setMusicChangeListener(null);
            musicPlayer.setMusicStateListener(null);
            musicPlayer.setPlaybackStartListener(null);
            musicPlayer.setPlaybackMarker(null);
            musicPlayer.setLastChapterListener(null);
            musicPlayer.setErrorListener(null);
            musicPlayer.setPlaylistListener(null);
            musicPlayer.setPlayStateListener(null);
            musicPlayer.setProgressListener(null);
            musicPlayer.setBufferingListener(null);
            musicPlayer.setPlaybackListener(null);
            musicPlayer.setFocusListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests tagged with this activity instance.
        OkHttpUtils.getInstance().cancelTag(this);
        if (audioManager != null) {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        }
    }

    /**
     * Hides first, then locks: reversing the order would make setBottomControlVisible return early
     * and leave the bar showing.
     */
    protected final void lockBottomControl() {
        setBottomControlVisible(false);
        bottomControlLocked = true;
    }

    /**
     * Does nothing while locked. When showing, the fragment is created and added to layout_bottom
     * on first use, filled from the current track, and committed allowing state loss so it also
     * works after onSaveInstanceState. Both branches let updateBottomControlVisibility decide the
     * layout's final visibility.
     */
    protected final void setBottomControlVisible(boolean visible) {
        if (bottomControlLocked) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Flushes earlier queued transactions so the fragment's state reflects them before the new
        // transaction is built.
        getSupportFragmentManager().executePendingTransactions();

        if (visible) {
            if (bottomControlFragment == null) {
                bottomControlFragment = MusicBottomControlFragment.newInstance();
                transaction.add(R.id.layout_bottom, bottomControlFragment);
                // Lets the fragment request a refresh from the current track after its own
                // playback actions.
                bottomControlFragment.playbackListener = new ActionListener() {

                    @Override
                    public final void onAction() {
                        refreshBottomControlMusic();
                    }

                };
            }
            refreshBottomControlMusic();
            updateBottomControlVisibility(visible);
            transaction.show(bottomControlFragment).commitAllowingStateLoss();
        }
        else {
            if (bottomControlFragment != null) {
                transaction.hide(bottomControlFragment);
            }
            updateBottomControlVisibility(visible);
        }
    }

    // 当更新界面时刷新 bottomControl 的值
    private void refreshBottomControlMusic() {
        // Fills the fragment only while its pager has no music, so existing pages are not
        // overwritten; a null current track leaves it empty.
        if (bottomControlFragment != null && bottomControlFragment.pagerAdapter != null
                && bottomControlFragment.pagerAdapter.musicList.isEmpty()) {
            if (musicService == null)
                musicService = BaseApplication.getInstance().musicService;

            if (musicService != null && musicService.player != null) {
                MusicModel music = musicService.player.getCurrentMusic();
                if (music != null) {
                    bottomControlFragment.refreshPlayback(music);
                }
            }
        }
    }

    protected final void updateBottomControlVisibility(boolean visible) {
        if (bottomLayout != null) {
            // Shown only when all four hold: visible requested, service present, playlist not
            // empty, and swipes allow it; e.g. visible=true with an empty playlist gives false and
            // the layout goes GONE.
            bottomControlShown = visible && musicService != null && !musicService.isPlayListEmpty()
                    && bottomControlAllowed;
            // The animation runs before setVisibility because animateBottomControl compares the
            // target with the current visibility; setting it first would make that check skip the
            // fade.
            animateBottomControl(bottomControlShown);
            bottomLayout.setVisibility(bottomControlShown ? View.VISIBLE : View.GONE);
        }
    }

    private void animateBottomControl(boolean visible) {
        // Skips when the layout already matches the target, so repeated calls do not restart the
        // fade.
        if ((visible && bottomLayout.getVisibility() == View.VISIBLE)
                || (!visible && bottomLayout.getVisibility() != View.VISIBLE)) {
            return;
        }

        bottomLayout.clearAnimation();
        bottomLayout.startAnimation(visible ? getFadeInAnimation() : getFadeOutAnimation());
    }

    /**
     * Created once on first use and reused: a 500 ms alpha ramp from 0 to 1; the fade-out below is
     * the same in reverse.
     */
    private Animation getFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(500);
        }
        return fadeInAnimation;
    }

    private Animation getFadeOutAnimation() {
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1f, 0f);
            fadeOutAnimation.setDuration(500);
        }
        return fadeOutAnimation;
    }

    Animation fadeInAnimation, fadeOutAnimation;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBottomControlEvent(MusicModelEvent event) {
        // Entry point for every MusicModelEvent, including those posted by uiHandler and the
        // player callbacks.
        showBottomControlFor(event.music);
    }

    /**
     * A null music means there is no phone track to show: the bar is re-evaluated and, when a
     * sound box is selected, filled from its cached state or switched to the device-connected
     * view. A non-null track shows the bar without the playlist check and loads the track.
     */
    private void showBottomControlFor(MusicModel music) {
        if (music == null) {
            // music为空时，打开音箱的底部播放条
            updateBottomControlVisibility(true);
            syncBottomControlIfVisible();
            if (BaseApplication.getInstance().currentSoundBox != null) {
                SoundBoxStateInfo soundBoxPlayingInfo = BaseApplication.getInstance().soundBoxStateInfo;
                if (soundBoxPlayingInfo != null) {
                    showBottomControlWithMusic(soundBoxPlayingInfo.getNowPlaying());
                }
                else {
                    if (bottomControlFragment != null) {
                        getString(R.string.text_sound_box_playing);
                        BaseApplication.getInstance().currentSoundBox.getmDidName();
                        bottomControlFragment
                                .showDeviceConnected();
                    }
                }
            }
        } else {
            showMusicAndBottomControl(music);
        }
    }

    /**
     * isVisible keeps the sync from touching a hidden or not yet added fragment.
     */
    private void syncBottomControlIfVisible() {
        if (bottomControlFragment != null && bottomControlFragment.isVisible()) {
            bottomControlFragment.syncWithPlayer();
        }
    }

    protected void showBottomControlWithMusic(MusicModel music) {
        if (music != null && bottomControlFragment != null && bottomControlFragment.isVisible()) {
            bottomControlFragment.refreshPlayback(music);
        }
    }

    /**
     * Used for sound box lists: unlike showMusicAndBottomControl, it goes through
     * updateBottomControlVisibility and so also needs a non-empty phone playlist.
     */
    private void showNowPlayingMusic(MusicModel music) {
        if (music != null) {
            updateBottomControlVisibility(true);
            if (bottomControlFragment != null) {
                if (!bottomControlFragment.isVisible())
                    updateBottomControlVisibility(true);
                bottomControlFragment.refreshPlayback(music);
            }
        }
    }

    /**
     * Shows the layout with showBottomControl, which skips the playlist check, then loads the
     * track into the fragment.
     */
    private void showMusicAndBottomControl(MusicModel music) {
        if (music != null) {
            showBottomControl();
            if (bottomControlFragment != null) {
                if (!bottomControlFragment.isVisible())
                    showBottomControl();
                bottomControlFragment.refreshPlayback(music);
            }
        }
    }

    /**
     * Acts only when the layout is hidden; it then shows the layout when the service exists and
     * swipes allow it, and otherwise sets it GONE.
     */
    private void showBottomControl() {
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            boolean isShow = musicService != null && bottomControlAllowed;
            animateBottomControl(isShow);
            bottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any play or pause of a track triggers a full bar refresh through MusicModelEvent, whatever
     * the arguments.
     */
    @Override
    public void onMusicStateChanged(MusicModel musicModel, boolean play) {
        new MusicModelEvent().post();
    }

    /**
     * Refreshes the bar when the phone player pauses or resumes: the switch icon follows
     * whether a sound box is set, and the play icon and progress ticker follow playing.
     */
    @Override
    public void onPlayStateChanged(boolean playing) {
        // Re-evaluates visibility and sound box content before updating icons.
        showBottomControlFor(null);
        if (bottomControlFragment != null && bottomControlFragment.isVisible()) {
            //刷新播放条数据
            MusicBottomControlFragment fragment = bottomControlFragment;
            if (BaseApplication.getInstance().currentSoundBox == null) {
                fragment.mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_phone);
            } else {
                fragment.mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_device);
            }
            if (fragment.pagerAdapter != null && fragment.pagerAdapter.getCurrentMusicId() != null) {
                // Starts the ticker every time and stops it again in the paused branch, so it ends
                // up running only while playing; the block is skipped until the pager has a
                // current music id.
                fragment.startProgressUpdates();
                if (playing) {
                    fragment.mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_pause);
                } else {
                    fragment.mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_play);
                    fragment.pauseProgressUpdates();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(int position, int duration) {

    }

    @Override
    public void onPlaybackStarted() {
        // A started phone track refreshes the bar and posts SwitchEvent(true); when a sound box is
        // current, the phone player is stopped at once, so the phone does not keep playing.
        new MusicModelEvent().post();
        new SwitchEvent(true).post();

        if (BaseApplication.getInstance().currentSoundBox != null && BaseApplication.getInstance().musicService != null && BaseApplication
                .getInstance().musicService.player != null) {
            BaseApplication.getInstance().musicService.player.stop();
        }
    }

    // 播放列表刷新
    @Override
    public void onPlaylistUpdated(List<MusicModel> arg0) {
        // Only signals a refresh; the updated list itself is not passed on.
        new RefreshEvent().post();
    }

    @Override
    public void onBufferingChanged(BasePlayer player, int percent) {

    }

    @Override
    public void onPlaybackError(int from, int to, MusicModel music) {
        // Errors post the same SwitchEvent(true) as a playback start, with no details of the
        // failing track.
        new SwitchEvent(true).post();
    }

    @Override
    public void onPreviewTick(long remainingMs) {

    }

    @Override
    public final void onMusicChanged(MusicModel music) {
        if (music != null)
            new SwitchEvent(false).post();
    }

    @Override
    public void onLastChapterFinished() {

    }

    @Override
    public void onResumeRefusedPreviewOver() {

    }

    @Override
    public void onPreviewEnded() {
        // resumed comes from the base activity; the toast is skipped for screens in the
        // background.
        if(resumed){
            ToastUtils.show("手机试听结束，音箱播放完整曲目");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A locked bar turns off swipe detection, but touches still reach the views.
        if (bottomControlLocked) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                touchDownX = ev.getX();
                lastTouchY = touchDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Moves that are more horizontal than vertical are left alone, so horizontal
                // gestures do not toggle the bar.
                if (Math.abs(touchDownX - x) > Math.abs(y - touchDownY)) {
                    return super.dispatchTouchEvent(ev);
                }
                // The offset is measured from ACTION_DOWN, so one gesture can call handleSwipe on
                // many moves, and handleSwipe's flags make the repeats no-ops. E.g. down at y=100,
                // then a move to y=115 with x shifted by 3: 3 < 15 and 15 > 10, so DOWN.
                if (Math.abs(y - touchDownY) > 10.0f) {
                    if (y - touchDownY > 0) {
                        handleSwipe(Gestures.SlideDirection.DOWN);
                    } else {
                        handleSwipe(Gestures.SlideDirection.UP);
                    }
                }
                break;
            default:
                break;
        }
        // The event is never consumed here; children still receive every touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAudioFocusChange(int change) {
        if (resumed) {
            final NoticeDialog dialog = new NoticeDialog(this, "其他播放器正在播放，原播放任务暂停", R.string.ok, (byte) 0);
            dialog.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (musicService != null) {
                        // Pauses the phone player only when the user confirms; nothing is paused
                        // while the dialog stays open.
                        musicService.player.pause();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioFoucusChange(ClickEvent clickEvent) {

    }

    /**
     * playMode must not be null because its code is read; a null music sends an empty id. Result
     * mode 1 goes to the onMusicRequestResult hook, any other mode shows the server message as a
     * toast, and network errors produce nothing.
     */
    public final void requestMusicAction(final String controlType, final MusicModel music,
            final List<MusicModel> list, final PlayMode playMode) {
        SheetApi.pushMusics("BaseMusicActivity",
                controlType,
                music != null
                        ? music.getMusicId() : "",
                playMode.getCode(),
                0,
                list,
                new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public void onResult(int mode, BaseAckMsg<Object> object, int result) {
                        BaseAckMsg basey = (BaseAckMsg) object;
                        if (mode == 1) {
                            onMusicRequestResult(controlType, music, list, basey);
                        } else {
                            ToastUtils.show(basey.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Empty here; subclasses override it to act on a successful push, receiving the same arguments
     * given to requestMusicAction.
     */
    protected void onMusicRequestResult(final String controlType, final MusicModel model,
            final List<MusicModel> list,
            final BaseAckMsg msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDeviceInfo(final SoundBoxStateInfo deviceInfo) {

    }

    public void onSoundBoxMusicChanged(final SoundBoxStateInfo soundbox) {

    }

    public void onSoundBoxMusicUpdate(final SoundBoxStateInfo soundbox) {

    }

    /**
     * When the box reports no now-playing track, the list is searched for the entry whose music id
     * equals getPlayid; e.g. playid b over a,b,c picks b. No match leaves null, and
     * showNowPlayingMusic then changes nothing. Each list entry needs a non-null music id.
     */
    public void onPlayingListLoaded(final SoundBoxStateInfo soundbox) {
        if (soundbox != null) {
            if (soundbox.getNowPlaying() == null) {
                MusicModel nowPlaying = null;
                List<MusicModel> allMusics = soundbox.getMusicList();
                if (allMusics != null && !allMusics.isEmpty()) {
                    for (MusicModel music : allMusics) {
                        if (music.getMusicId().equals(soundbox.getPlayid())) {
                            nowPlaying = music;
                            break;
                        }
                    }
                }
                showNowPlayingMusic(nowPlaying);
            }
            else {
                showNowPlayingMusic(soundbox.getNowPlaying());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSoundBoxPlayingListSuccessEvent(SoundBoxInfoEvent event) {
        // Each of the three sound box events drops a null state before reaching the overridable
        // hooks.
        if (event.stateInfo != null) {
            onPlayingListLoaded(event.stateInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundBoxMusicChangedEvent(SoundBoxStateChangedEvent event) {
        if (event.stateInfo != null) {
            onSoundBoxMusicChanged(event.stateInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundBoxMusicUpdateEvent(SoundBoxUpdateEvent event) {
        if (event.stateInfo != null) {
            onSoundBoxMusicUpdate(event.stateInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateChange(SoundBox event) {
        final SoundBox device = BaseApplication.getInstance().currentSoundBox;
        // Only state changes of the selected box matter; a state of 0 switches the bar back to
        // phone playback, and other states are ignored.
        if (device != null && event != null && event.getmDid().equals(device.getmDid())) {
            if(event.getmDidState() == 0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bottomControlFragment != null) {
                            bottomControlFragment.switchToPhonePlayback();
                        }
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOperateEvent(PushOperate event) {
        // Every PushOperate event switches the bar to phone playback, whatever its content.
        if (bottomControlFragment != null) {
            bottomControlFragment.switchToPhonePlayback();
        }
    }

    // 删除当前绑定的设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteSoundBox(ProgressEvent event) {
        // Only a true progress flag clears the application's current box and its cached state; the
        // bar then returns to phone playback.
        if (event.progress) {
            BaseApplication.getInstance().setCurrentSoundBox((SoundBox) null);
            BaseApplication.getInstance().setSoundBoxStateInfo((SoundBoxStateInfo) null);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bottomControlFragment != null) {
                        bottomControlFragment.switchToPhonePlayback();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoToSoundBox(DismissEvent event) {
        // Stops the phone player first, then calls the onAutoConnect hook, which is empty here.
        if (BaseApplication.getInstance().musicService != null && BaseApplication.getInstance().musicService.player != null) {
            BaseApplication.getInstance().musicService.player.stop();
        }
        onAutoConnect();
    }

    protected void onAutoConnect() {

    }

    /**
     * DOWN allows the bar again and shows it if hidden; UP forbids it and hides it if shown. The
     * flag checks make each direction act once until the opposite swipe.
     */
    private void handleSwipe(int direction) {
        if (direction == Gestures.SlideDirection.DOWN) {
            if (!bottomControlAllowed) {
                bottomControlAllowed = true;
                if (!bottomControlShown) {
                    setBottomControlVisible(true);
                }
            }
        }
        else {
            if (bottomControlAllowed) {
                bottomControlAllowed = false;
                if (bottomControlShown) {
                    setBottomControlVisible(false);
                }
            }
        }
    }
}
