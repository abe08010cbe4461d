/*
 * Runs the album play screen, which can drive either local playback through the inherited music
 * service or a connected sound box, chosen by whether the application holds a current sound box.
 * onCreate builds the playlist, sets up a ViewPager with a song list page and a cover page, and
 * posts readiness flags to the inherited handler. Playback callbacks, sound box state updates and
 * EventBus events then keep the play icon, progress bar, time labels and both fragments in step. A
 * progress bar maximum of Integer.MAX_VALUE acts as the marker for "no known duration", and while
 * it is set seeking is ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.utils.AudioVolumeUtils;
import com.cmcc.andmusic.common.utils.LoadingHelper;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.widget.RingLoading;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.event.MusicModelEvent;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.SwitchEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.input.ActionListener;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.player.BasePlayer;
import com.cmcc.andmusic.soundbox.module.PlayBaseActivity;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.PushOperate;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.listener.MusicPlayerListener;
import com.cmcc.andmusic.soundbox.module.music.presenter.LoadingPresenter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.MusicPagerAdapter;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCategory;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;
import com.cmcc.andmusic.soundbox.module.music.view.RoundImageFragment;
import com.cmcc.andmusic.soundbox.module.music.view.RoundImageFragment$7;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Subclasses supply only buildPlaylist. Every listener callback is final here or forwards to
 * super, so the two playback paths stay in one place.
 */
public abstract class PlayBaseAlbumActivity extends PlayBaseActivity implements SeekBar.OnSeekBarChangeListener,
                                                                                MusicPlayerListener {
    @Bind(R.id.layout_bottom_control_normal)
    LinearLayout mBottomControlNormal;// 播放界面下面的播放控制tab页面
    @Bind(R.id.layout_play_mode)
    LinearLayout mVolumeDownLayout;
    @Bind(R.id.iv_play_mode)
    ImageView mVolumeDownIv;

    @Bind(R.id.layout_prev)
    LinearLayout mPrevLayout;
    @Bind(R.id.iv_prev)
    ImageView mPrevIv;
    @Bind(R.id.layout_play_control)
    LinearLayout mPlayControlLayout;
    @Bind(R.id.iv_play_control)
    ImageView mPlayControlIv;
    @Bind(R.id.layout_next)
    LinearLayout mNextLayout;
    @Bind(R.id.iv_next)
    ImageView mNextIv;
    @Bind(R.id.layout_love)
    LinearLayout mVolumeUpLayout;
    @Bind(R.id.iv_love)
    ImageView mVolumeUpIv;

    @Bind(R.id.index_list_pager)
    ImageView mListPagerIndexIv;//列表页指示器
    @Bind(R.id.index_play_pager)
    ImageView mPlayPagerIndexIv;//播放页指示器

    @Bind(R.id.rang_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.right_iv)
    ImageView mMoreIv;
    @Bind(R.id.giv_share_music)
    ImageView shareMusicGif;
    @Bind(R.id.tv_current_time)
    TextView mCurrentTimeTv;
    @Bind(R.id.sb_progress)
    SeekBar mPlayProgress;
    @Bind(R.id.tv_total_time)
    TextView mTotalTimeTv;
    @Bind(R.id.ringLoading)
    RingLoading ringLoading;

    /**
     * Kept as a field so the animation listener can recycle the same drawable after its single
     * loop ends.
     */
    private GifDrawable shareGif;
    /**
     * Passed unchanged to musicService.startPlayback, and never set in this class.
     */
    protected String playSource;
    /**
     * True while the user drags the seek bar. Progress callbacks skip updating the bar then, so
     * they do not fight the drag.
     */
    private boolean isTracking = false;
    /**
     * When true at screen start, the initial icon shows play, and onPlayScreenReady does not push
     * content to the sound box.
     */
    protected boolean paused = false;

    /**
     * The page order matters: index 0 is the song list and index 1 is the cover, which is what the
     * indicators and onPageSelected assume.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<>();

    protected SongListFragment playListFragment;
    protected MusicModel currentModel;
    /**
     * The progress value at the last time label update. updateProgress refreshes the label only
     * after a move of 1000 or more from it.
     */
    private int lastProgress;
    /**
     * A cached copy of the application's sound box. onDeviceStateChange compares it with the live
     * value to spot a disconnect.
     */
    private SoundBox currentSoundBox;

    /**
     * Declared final so that every subclass uses the same LoadingPresenter.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new LoadingPresenter();
    }

    /**
     * The order is fixed: the views must be bound before buildPlaylist and the icon code run, and
     * chapterView must exist before the layout listeners and pager adapter use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);
        setCustomToolbar(R.layout.layout_custom_tool_bar_with_music_play);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        // The subclass fills playlist and currentModel here. currentMusic takes currentModel only
        // when the base class has not already set a current track.
        buildPlaylist();
        if (currentModel != null) {
            if (currentMusic == null) {
                currentMusic = currentModel;
            }
        } else {
            if (!playlist.isEmpty() && playlist.get(0) != null) {
            }
        }

        // Initial icon with no sound box: play if paused, otherwise play or stop following the
        // service player's state, and stop if there is no service yet. With a sound box the icon
        // starts on stop.
        if (BaseApplication.getInstance().currentSoundBox == null) {
            if (paused) {
                mPlayControlIv.setImageResource(R.drawable.play);
            } else {
                if (musicService != null) {
                    mPlayControlIv.setImageResource(
                            musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
                } else {
                    mPlayControlIv.setImageResource(R.drawable.stop);
                }
            }
        } else {
            mPlayControlIv.setImageResource(R.drawable.stop);
        }


        // The progress bar stays disabled until onProgressChanged reports real progress, so a
        // seek cannot be sent before a duration is known.
        resetProgressViews();
        mPlayProgress.setOnSeekBarChangeListener(this);
        mPlayProgress.setEnabled(false);
        mPlayProgress.setClickable(false);

        // The cover fragment is built from currentModel, which may be null if buildPlaylist set
        // none.
        chapterView = RoundImageFragment.newInstance(currentModel);
        // Called when the cover fragment switches between phone and sound box playback. Phone off
        // marks the current track with playback false and shows the play icon. Phone on reloads
        // the duration, playlist and state from the service player.
        chapterView.switchListener = new RoundImageFragment.PlayerSwitchListener() {

            @Override
            public void onPlayerSwitched(boolean isMobilePlayEnable) {
                refreshSoundBox();
                if (!isMobilePlayEnable) {
                    playListFragment.updateModel(currentMusic, false);
                    setPlayIcon(true);
                } else {
                    resetProgressViews(musicService.player.getPlayerDuration());
                    playListFragment.setPlayList(musicService.player.getPlaylist(),
                            musicService.player.getCurrentMusic(), musicService.player.isPlaying());
                    setPlayIcon(false);
                }
            }
        };
        // Each ready signal sets its flag and posts message 0 to the inherited handler. The
        // handler sees three flags (player ready, data loaded, view attached), and they can arrive
        // in any order.
        chapterView.readyCallback = new ActionListener() {
            @Override
            public void onAction() {
                isPlayerReady = true;
                handler.sendEmptyMessage(0);
            }
        };

        playListFragment = new SongListFragment();
        playListFragment.presenter = new ActionListener() {
            @Override
            public void onAction() {
                isDataLoaded = true;
                handler.sendEmptyMessage(0);
            }
        };

        // Each layout listener removes itself first, so it runs once per screen. API levels below
        // 16 only have the older removeGlobalOnLayoutListener name.
        mBottomControlNormal.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            mBottomControlNormal.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mBottomControlNormal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        RoundImageFragment fragment = chapterView;
                        // The cover fragment receives the measured heights and posts its own
                        // message 0 so it can lay out after both values are known.
                        fragment.bottomControlHeight = mBottomControlNormal.getMeasuredHeight();
                        fragment.handler.sendEmptyMessage(0);
                    }
                });
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        RoundImageFragment fragment = chapterView;
                        fragment.coverHeight = mViewPager.getMeasuredHeight();
                        fragment.handler.sendEmptyMessage(0);
                    }
                });

        fragments.add(playListFragment);
        fragments.add(chapterView);
        // A limit of 2 keeps both pages alive, so the song list fragment keeps receiving updates
        // while the cover page is shown.
        mViewPager.setOffscreenPageLimit(2);
        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> list = fragments;
        // Replaces any fragments the adapter already holds. This runs before setAdapter, so the
        // pager never sees a partial list.
        if (list != null) {
            pagerAdapter.fragments.clear();
            pagerAdapter.fragments.addAll(list);
        }
        mViewPager.setAdapter(pagerAdapter);
        // The screen opens on the cover page at index 1, matching the indicator state that
        // onPageSelected sets for any position other than 0.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {

                    mListPagerIndexIv.setBackgroundResource(R.drawable.view_pager_selector);
                    mPlayPagerIndexIv.setBackgroundResource(R.drawable.view_pager_default);
                } else {
                    mListPagerIndexIv.setBackgroundResource(R.drawable.view_pager_default);
                    mPlayPagerIndexIv.setBackgroundResource(R.drawable.view_pager_selector);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // isViewAttached is set last, after every view and fragment is wired, so the handler
        // message that follows sees a complete screen.
        chapterView.refreshDeviceState();
        isViewAttached = true;
        handler.sendEmptyMessage(0);
        refreshSoundBox();

    }

    /**
     * Copies the application's current sound box into the cached field. The switch listener and
     * onDeviceStateChange call it so that the next disconnect comparison starts from the present
     * state.
     */
    final void refreshSoundBox() {
        currentSoundBox = BaseApplication.getInstance().currentSoundBox;
    }

    /**
     * The no-duration reset: both labels return to the start text, and the Integer.MAX_VALUE
     * maximum makes onStopTrackingTouch ignore drags until a real duration arrives.
     */
    private void resetProgressViews() {
        this.mCurrentTimeTv.setText(R.string.play_time_start);
        this.mTotalTimeTv.setText(R.string.play_time_start);
        this.mPlayProgress.setMax(Integer.MAX_VALUE);
        this.mPlayProgress.setProgress(0);
        this.mPlayProgress.setSecondaryProgress(0);
        this.lastProgress = 0;
    }

    /**
     * Unlike the no-argument form, this leaves progress, secondary progress and lastProgress
     * untouched. Callers such as onSoundBoxMusicUpdate call both forms to get a full reset. A
     * duration of 0 keeps the MAX_VALUE marker, so seeking stays off.
     */
    public final void resetProgressViews(int duration) {
        this.mCurrentTimeTv.setText(R.string.play_time_start);
        this.mTotalTimeTv.setText(LoadingHelper.formatTime("mm:ss", duration));
        if (duration == 0) {
            this.mPlayProgress.setMax(Integer.MAX_VALUE);
        } else {
            this.mPlayProgress.setMax(duration);
        }
    }

    /**
     * true selects the play drawable, which this screen shows while audio is playing; false
     * selects the stop drawable.
     */
    public final void setPlayIcon(boolean isPlay) {
        this.mPlayControlIv.setImageResource(isPlay ? R.drawable.play : R.drawable.stop);
    }

    /**
     * Returns quietly until the cover fragment is attached, because collectIcon and collectText
     * belong to its view.
     */
    @Override
    public final void showCollected(boolean collect) {
        if (this.chapterView == null || !this.chapterView.isAdded()) {
            return;
        }
        RoundImageFragment localService = this.chapterView;
        int picResId = collect ? R.drawable.love : R.drawable.love_default;
        String text = collect ? "已收藏" : "收藏";
        localService.collectIcon.setImageResource(picResId);
        localService.collectText.setText(text);
    }

    @Override
    public void onDestroy() {
        // The event is posted before super.onDestroy, while the activity is still alive.
        new MusicModelEvent().post();
        super.onDestroy();
        if (ringLoading != null) {
            ringLoading.stopLoading();
        }
    }

    /**
     * Called once the screen is ready. With a sound box, the service player is loaded without
     * autostart and the content is pushed to the box. Without one, local playback starts. Either
     * way the collect state and loading ring are updated afterwards.
     */
    @Override
    public void onPlayScreenReady() {
        if (musicService == null) {
            return;
        }
        // checkCollected returns the service player's current music with its collected flag set.
        // The result is also what the song list marks as current.
        MusicModel myFavSongList = MusicCollectHelper.checkCollected(musicService.player.getCurrentMusic());
        SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
        if (soundBox != null) {
            // The final false loads the playlist into the service player without starting local
            // audio, because the box plays it instead.
            musicService.startPlayback(MusicCategory.OTHER, this.playSource, this.playlist,
                    this.currentModel, false);
            playListFragment.setPlayList(playlist, myFavSongList, false);
            mPlayControlIv.setImageResource(R.drawable.play);
            // Book tracks (music source 2) go to the box with book and chapter details. Other
            // tracks go through requestMusicAction with the player's play mode.
            if (!paused) {
                //如果为书
                if (currentModel != null && currentModel.getMusicSource() == 2) {
                    String did = soundBox.getmDid();
                    MusicModel model = this.currentModel;
                    // The book record is built from the current model's album fields: album id and
                    // name become the content id and name, and the singer becomes the reader.
                    BookInfo contentInfo = new BookInfo();
                    contentInfo.setContentId(model.getAlbumId());
                    contentInfo.setContentName(model.getAlbumName());
                    contentInfo.setContentPicUrl(model.getMusicPic());
                    contentInfo.setReaderName(model.getSinger());

                    int playPosition = 0;
                    // -1 means no play mode is known; it is used when no service or play mode
                    // exists.
                    int mode = -1;
                    if (this.musicService != null) {
                        int position = 0;
                        // The service's current index is used only when the box's reported play id
                        // matches this model. Otherwise the push starts at position 0, and an
                        // index of -1 also leaves it at 0.
                        if (BaseApplication.getInstance().soundBoxStateInfo != null
                                && BaseApplication.getInstance().soundBoxStateInfo.getPlayid() != null
                                && BaseApplication.getInstance().soundBoxStateInfo.getPlayid()
                                        .equals(model.getMusicId())) {
                            position = this.musicService.player.getCurrentIndex();
                        }
                        if (-1 != position) {
                            playPosition = position;
                        }
                        if (this.musicService.player.getPlayMode() != null) {
                            mode = this.musicService.player.getPlayMode().getCode();
                        }
                    }
                    ChapterInfo chapterinfo = new ChapterInfo();
                    chapterinfo.setChapterName(model.getMusicName());
                    chapterinfo.setChapterId(model.getMusicId());
                    chapterinfo.setContentId(model.getAlbumId());
                    chapterinfo.setContentName(model.getAlbumName());
                    chapterinfo.setChapterUrl(model.getMusicUrl());

                    final MusicModel pushed = model;
                    // A code of 1 is treated as success and updates the screen through
                    // onMusicRequestResult. Any other code shows the server message as a toast.
                    // Network errors are ignored.
                    SheetApi.pushContent(this, did, model.getMusicId(), mode, playPosition,
                            contentInfo,
                            chapterinfo, new MyCallback<BaseAckMsg<Object>>() {
                                @Override
                                public void onResult(int code, BaseAckMsg<Object> msg, int id) {
                                    if (code == 1) {
                                        onMusicRequestResult(did, pushed, playlist, msg);
                                    } else {
                                        ToastUtils.show(msg.getMsg());
                                    }
                                }

                                @Override
                                public void onErrors(Call call, Exception e, int id) {
                                }
                            });
                } else {
                    requestMusicAction(soundBox.getmDid(), this.currentModel, playlist,
                            this.musicService.player.getPlayMode());
                }
            }
            if (chapterView != null) {
                chapterView.refreshDeviceState();
            }
        } else {
            // If the service already holds this track, it is marked not playing and the cover
            // shows its playing notice before playback is started again with autostart true.
            if (this.musicService.player.containsMusic(this.currentMusic)) {
                this.musicService.player.setPlaying(false);
                this.mPlayControlIv.setImageResource(
                        this.musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
                if (chapterView != null) {
                    chapterView.playNoticeAnimation();
                    chapterView.showPlayingNotice();
                }
            } else {
                this.mPlayControlIv.setImageResource(
                        this.musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
            }
            this.musicService.startPlayback(MusicCategory.OTHER, this.playSource, this.playlist,
                    this.currentModel, true);
            playListFragment.setPlayList(playlist, myFavSongList,
                    this.musicService.player.isPlaying());
            mPlayControlIv.setImageResource(
                    this.musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
        }

        if (myFavSongList != null) {
            showCollected(myFavSongList.isCollected());
        }
        // The ring spins only while a player exists and is not yet playing. Elsewhere SwitchEvent
        // also starts and stops it.
        if (ringLoading != null) {
            if (musicService.player == null || musicService.player.isPlaying()) {
                ringLoading.stopLoading();
            } else {
                ringLoading.startLoading();
            }
        }
    }

    /**
     * The seek bar's own change callback is left empty. Drag results are handled only when the
     * touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
    }

    /**
     * The seek is sent once, when the finger lifts. Locally the service player seeks to the raw
     * progress. With a sound box a percentage command is sent, and the local stored state and bar
     * are updated right away.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The MAX_VALUE marker means no duration is known yet, so the drag is dropped without
        // seeking.
        if (seekBar.getMax() == Integer.MAX_VALUE) {
            isTracking = false;
            return;
        }
        if (seekBar == mPlayProgress) {
            int progress = seekBar.getProgress();
            if (BaseApplication.getInstance().currentSoundBox == null) {
                if (musicService != null) {
                    musicService.player.seekTo(progress);
                    mCurrentTimeTv.setText(LoadingHelper.formatTime("mm:ss", progress));
                }
            } else {
                int totalprogress, currentp = 0;
                int max = seekBar.getMax();
                // A maximum of 0 would divide by zero in the percentage step below, so the drag
                // ends here.
                if (max == 0) {
                    isTracking = false;
                    return;
                }
                // Every branch produces 10000 plus the percent. For example, progress 30000 of max
                // 120000 gives 25 and then "100"+"25" = 10025; 6000 of 120000 gives 5 and then
                // "1000"+"5" = 10005; 100 percent gives 10100.
                currentp = progress * 100 / max;

                // 指令码为 10000 加上进度百分比
                if (currentp < 10) {
                    totalprogress = Integer.parseInt("1000" + String.valueOf(currentp));
                } else if (currentp == 100) {
                    totalprogress = 10100;
                } else {
                    totalprogress = Integer.parseInt("100" + String.valueOf(currentp));
                }

                sendVolumeCommand(BaseApplication.getInstance().currentSoundBox.getmDid(), totalprogress);
                // Storing the new position in the shared state info keeps it in step, so a later
                // onMusicStateChanged restores this position rather than the old one.
                SoundBoxStateInfo stateInfo = BaseApplication.getInstance().soundBoxStateInfo;
                if (stateInfo != null) {
                    stateInfo.setCurrent(progress);
                }
                updateProgress(progress, seekBar.getMax());
            }
            // Setting lastProgress here stops the next progress callback from rewriting the time
            // label for small moves.
            lastProgress = progress;
        }
        isTracking = false;
    }

    /**
     * Sets the maximum first, then moves the bar unless the total label equals "00:00". The
     * current time label changes only on a jump of at least 1000: with lastProgress 5000, progress
     * 5600 moves only the bar, and 6000 also rewrites the label.
     */
    private void updateProgress(int progress, int total) {
        mPlayProgress.setMax(total);
        CharSequence textTime = mTotalTimeTv.getText();
        if ("00:00".equals(textTime)) {
            return;
        }
        mPlayProgress.setProgress(progress);
        if (Math.abs(progress - lastProgress) < 1000) {
            return;
        }

        mCurrentTimeTv.setText(LoadingHelper.formatTime("mm:ss", progress));
        lastProgress = progress;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * The single handler for all eight bound click targets. It branches on the view id, and each
     * control behaves differently with and without a sound box.
     */
    @OnClick({R.id.layout_play_mode,
              R.id.layout_prev,
              R.id.layout_play_control,
              R.id.layout_next,
              R.id.layout_love,
              R.id.index_list_pager,
              R.id.index_play_pager,
              R.id.right_iv
    })
    public void onClicked(View paramView) {
        switch (paramView.getId()) {
            case R.id.right_iv:
                // The share action needs the cover fragment's playing track. Non-book tracks open
                // the recent conversation screen directly. Books use the known chapter info, or
                // fetch the chapter details first if none is held.
                if (chapterView == null || !chapterView.isAdded()) {
                    return;
                }
                RoundImageFragment fragment = chapterView;
                if (fragment.playingMusic == null) {
                    return;
                }
                if (fragment.playingMusic.getMusicSource() != 2) {
                    MobclickAgent.onEvent(fragment.context, "click_25");
                    RecentConversationActivity.startFromPlayPage(fragment.getActivity(), fragment.playingMusic);
                } else if (fragment.chapterInfo != null) {
                    BookInfo bookInfo = MusicConverter.musicToBookInfo(fragment.playingMusic,
                            fragment.chapterInfo);
                    ChapterInfo chapterInfo = new ChapterInfo();
                    chapterInfo.setContentId(fragment.chapterInfo.getContentId());
                    chapterInfo.setContentName(fragment.chapterInfo.getContentName());
                    chapterInfo.setChapterId(fragment.playingMusic.getMusicId());
                    chapterInfo.setChapterName(fragment.playingMusic.getMusicName());
                    chapterInfo.setChapterPicUrl(fragment.playingMusic.getMusicPic());
                    chapterInfo.setChapterUrl(fragment.playingMusic.getMusicUrl());
                    RecentConversationActivity.startForBook(fragment.getActivity(), bookInfo, chapterInfo,
                            true);
                } else {
                    MusicModel playingMusic = fragment.playingMusic;
                    String musicid = playingMusic.getMusicId();
                    String DIDStatus = "2";
                    String musicType = "0";
                    BookRequests.getChapterDetail(fragment, musicid, DIDStatus, musicType,
                            new RoundImageFragment$7(fragment, playingMusic));
                }
                // Each of the three share branches reaches this line and finishes the fragment's
                // activity, including the branch that has only just started a chapter request.
                fragment.getActivity().finish();
                break;
            case R.id.index_list_pager:
                // Tapping the indicator of the page already shown does nothing.
                if (mViewPager.getCurrentItem() == 0) {
                    return;
                } else
                    mViewPager.setCurrentItem(0);
                break;
            case R.id.index_play_pager:
                if (mViewPager.getCurrentItem() == 1) {
                    return;
                } else
                    mViewPager.setCurrentItem(1);
                break;
            case R.id.layout_play_mode:
                // The layout_play_mode control lowers volume: it sends command 902 to a connected
                // box, or lowers stream 3, AudioManager's music stream, with the system volume UI
                // and a sound.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    break;
                }
                SoundBox device = BaseApplication.getInstance().currentSoundBox;
                if (device != null) {
                    // This double-click guard applies only to the box command. The local volume
                    // change below has no guard.
                    if (StatusBarHelper.isFastDoubleClick()) {
                        break;
                    }
                    sendVolumeCommand(device.getmDid(), 902);
                    break;
                }
                AudioVolumeUtils audioVolumeUtils = AudioVolumeUtils.getInstance(this);
                audioVolumeUtils.audioManager.adjustStreamVolume(3,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case R.id.layout_prev:
                // Previous track: on a box, progress updates stop and the views reset before
                // command 14 is sent, with an extra fast tap guard. Locally the seek bar is
                // disabled until onProgressChanged turns it on again.
                if (!NetworkUtils.isNetworkAvailable(this) || StatusBarHelper.isFastDoubleClick()) {
                    break;
                }
                SoundBox soundbox = BaseApplication.getInstance().currentSoundBox;
                if (soundbox != null) {
                    if (StatusBarHelper.isFastTap()) {
                        break;
                    }
                    musicService.stopProgressUpdates();
                    resetProgressViews();
                    sendVolumeCommand(soundbox.getmDid(), 14);
                    break;
                }
                this.mPlayProgress.setClickable(false);
                this.mPlayProgress.setEnabled(false);
                // A null or empty playlist leaves the seek bar disabled and does not change track.
                if (playlist == null || playlist.isEmpty()) {
                    break;
                }
                musicPlayer.playPreviousTrack();
                break;
            case R.id.layout_play_control:
                onPlayPauseClick();
                break;
            case R.id.layout_next:
                // Mirrors the previous-track case, but sends command 13 to a box or calls
                // playNextTrack locally.
                if (!NetworkUtils.isNetworkAvailable(this) || StatusBarHelper.isFastDoubleClick()) {
                    break;
                }
                SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
                if (soundBox != null) {
                    if (StatusBarHelper.isFastTap()) {
                        break;
                    }
                    musicService.stopProgressUpdates();
                    resetProgressViews();
                    sendVolumeCommand(soundBox.getmDid(), 13);
                    break;
                }
                this.mPlayProgress.setClickable(false);
                this.mPlayProgress.setEnabled(false);
                if (this.playlist == null || this.playlist.isEmpty()) {
                    break;
                }
                musicPlayer.playNextTrack();
                break;
            // The layout_love control raises volume: command 903 to a box unless it was a fast
            // double click, otherwise stream 3 is raised locally.
            case R.id.layout_love:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    break;
                }
                SoundBox device3 = BaseApplication.getInstance().currentSoundBox;
                if (device3 != null) {
                    if (!StatusBarHelper.isFastDoubleClick()) {
                        sendVolumeCommand(device3.getmDid(), 903);
                    }
                    break;
                }
                AudioVolumeUtils audioVolumeUtils_ = AudioVolumeUtils.getInstance(this);
                audioVolumeUtils_.audioManager.adjustStreamVolume(3,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
        }
    }

    /**
     * Handles the box's reply to a command. A null ack or a return code other than 1 only shows a
     * failure toast. Codes 13 and 14, which the next and previous buttons send, move the local
     * player's position to match the box.
     */
    @Override
    public final void onVolumeKeyResult(int optype, BaseAckMsg ack) {
        if (ack == null || ack.getRecode() != 1) {
            ToastUtils.show("操作失败，请重试");
            return;
        }
        switch (optype) {
            // Replies 11 and 12 only change the icon and the disk animation on the cover page.
            // They do not touch the player.
            case 11:
                mPlayControlIv.setImageResource(R.drawable.play);
                if (chapterView != null && chapterView.isAdded()) {
                    chapterView.toggleDisk();
                }
                break;
            case 12:
                mPlayControlIv.setImageResource(R.drawable.stop);
                if (chapterView != null && chapterView.isAdded()) {
                    chapterView.hideDisk();
                }
                break;
            case 13: {
                MusicModel model;
                resetProgressViews();
                if (musicPlayer != null && musicPlayer.getPlaylist() != null) {
                    // For books, syncCurrentIndex gives the chapter index compared here. Next
                    // stops at size-1 and previous stops at 0, each with a toast, instead of
                    // moving.
                    if (musicPlayer.getCurrentMusic().getMusicSource() == 2) {
                        if (musicPlayer.syncCurrentIndex() != musicPlayer.getPlaylist().size() - 1) {
                            musicPlayer.moveToNext();
                            model = musicPlayer.getCurrentMusic();
                            if (chapterView != null && chapterView.isAdded()) {
                                chapterView.setPlayingMusic(model);
                            }
                        } else {
                            ToastUtils.show("当前是最后一章");
                        }
                    } else {
                        musicPlayer.moveToNext();
                        model = musicPlayer.getCurrentMusic();
                        if (chapterView != null && chapterView.isAdded()) {
                            chapterView.setPlayingMusic(model);
                        }
                    }
                }
                // The icon is set to play even when a book was already on its last chapter and the
                // player did not move.
                mPlayControlIv.setImageResource(R.drawable.play);
                break;
            }
            case 14: {
                MusicModel model;
                resetProgressViews();
                // Unlike case 13, this does not check getPlaylist() for null.
                if (musicPlayer != null) {
                    if (musicPlayer.getCurrentMusic().getMusicSource() == 2) {
                        if (musicPlayer.syncCurrentIndex() != 0) {
                            musicPlayer.moveToPrevious();
                            model = musicPlayer.getCurrentMusic();
                            if (chapterView != null && chapterView.isAdded()) {
                                chapterView.setPlayingMusic(model);
                            }
                        } else {
                            ToastUtils.show("当前是第一章");
                        }
                    } else {
                        musicPlayer.moveToPrevious();
                        model = musicPlayer.getCurrentMusic();
                        if (chapterView != null && chapterView.isAdded()) {
                            chapterView.setPlayingMusic(model);
                        }
                    }
                }
                mPlayControlIv.setImageResource(R.drawable.play);
                break;
            }
        }
    }

    /**
     * After the base handling, progress resets and the cover shows the pushed track. The icon
     * shows play because the box is assumed to have started it.
     */
    @Override
    protected final void onMusicRequestResult(String eventType, MusicModel nextMusic,
                                              List playlist, BaseAckMsg ack) {
        super.onMusicRequestResult(eventType, nextMusic, playlist,
                ack);

        resetProgressViews();

        chapterView.setPlayingMusic(nextMusic);

        mPlayControlIv.setImageResource(R.drawable.play);
    }

    /**
     * Resends the play mode's code to the box. Without a sound box nothing is sent.
     */
    @Override
    public final void onRetry() {
        if (this.musicPlayer == null) {
            return;
        }
        PlayMode mode = this.musicPlayer.getPlayMode();
        SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
        if (soundBox != null) {
            sendVolumeCommand(soundBox.getmDid(), mode.getCode());
        }
    }

    /**
     * On a track change: progress resets and the track is rechecked against the collect list.
     * Local playback takes duration and position from the player, while a box takes them from its
     * state info only if the play ids match and otherwise resets to 0. The seek bar is enabled
     * only when playback is true, and super runs last whether or not music is null.
     */
    @Override
    public final void onMusicStateChanged(MusicModel music, boolean playback) {
        resetProgressViews();
        if (music != null) {
            currentMusic = music;
            currentMusic = MusicCollectHelper.checkCollected(currentMusic);
            // With no box, the collect state is refreshed here. The box path gets it from
            // onSoundBoxMusicUpdate instead.
            if (BaseApplication.getInstance().currentSoundBox == null) {
                showCollected(currentMusic.isCollected());
                chapterView.setPlayingMusic(currentMusic);
                if (musicPlayer.isPlaying()) {
                    this.mPlayControlIv.setImageResource(R.drawable.play);
                } else {
                    mPlayControlIv.setImageResource(R.drawable.stop);
                }
                resetProgressViews(musicPlayer.getPlayerDuration());
                updateProgress(musicPlayer.getCurrentPosition(), musicPlayer.getPlayerDuration());
            } else {
                chapterView.setPlayingMusic(music);
                SoundBoxStateInfo stateInfo = BaseApplication.getInstance().soundBoxStateInfo;
                if (stateInfo != null) {
                    // A stale state info for another track would show the wrong position, so a
                    // mismatch resets to 0 and 0, which keeps the MAX_VALUE marker.
                    if (currentMusic.getMusicId().equals(stateInfo.getPlayid())) {
                        resetProgressViews(stateInfo.getTotal());
                        updateProgress(stateInfo.getCurrent(), stateInfo.getTotal());
                    } else {
                        this.resetProgressViews(0);
                        updateProgress(0, 0);
                    }
                    mPlayControlIv.setImageResource(
                            stateInfo.isPlaying() ? R.drawable.play : R.drawable.stop);
                }
            }
            playListFragment.updateModel(currentMusic, playback);
            mPlayProgress.setClickable(playback);
            mPlayProgress.setEnabled(playback);
        }
        super.onMusicStateChanged(music, playback);
    }

    /**
     * Page swiping follows the play state. Without a box the icon, list and disk animation read
     * the service player. With a box only the icon follows the reported flag.
     */
    @Override
    public final void onPlayStateChanged(boolean playing) {
        super.onPlayStateChanged(playing);
        swipeEnabled = playing;
        if (BaseApplication.getInstance().currentSoundBox == null) {
            mPlayControlIv.setImageResource(
                    musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
            playListFragment.updateModel(musicService.player.getCurrentMusic(),
                    musicService.player.isPlaying());
            if (chapterView != null) {
                if (playing) {
                    chapterView.toggleDisk();
                } else {
                    chapterView.hideDisk();
                }
            }
        } else {
            mPlayControlIv.setImageResource(!playing ? R.drawable.stop : R.drawable.play);
        }
    }

    /**
     * When a box is connected, local audio that has just started is paused at once, so only the
     * box plays. The disk animation is hidden to match.
     */
    @Override
    public void onPlaybackStarted() {
        super.onPlaybackStarted();
        playListFragment.updateModel(currentMusic, musicPlayer.isPlaying());
        if (BaseApplication.getInstance().currentSoundBox != null) {
            musicService.player.pause();
            mPlayControlIv.setImageResource(R.drawable.play);
            if (chapterView != null) {
                chapterView.hideDisk();
            }
        } else {
            mPlayControlIv.setImageResource(
                    musicPlayer.isPlaying() ? R.drawable.play : R.drawable.stop);
            if (chapterView != null) {
                chapterView.toggleDisk();
            }
            this.resetProgressViews(musicPlayer.getPlayerDuration());
        }
    }

    /**
     * Marks the service player not playing and shows the notice, without the animation that
     * onPreviewEnded also plays.
     */
    @Override
    public final void onResumeRefusedPreviewOver() {
        musicService.player.setPlaying(false);
        if (chapterView != null) {
            chapterView.showPlayingNotice();
        }
    }

    /**
     * After setPlaying(false) the icon check below resolves to the stop drawable.
     */
    @Override
    public final void onPreviewEnded() {
        musicService.player.setPlaying(false);
        this.mPlayControlIv.setImageResource(
                musicService.player.isPlaying() ? R.drawable.play : R.drawable.stop);
        if (chapterView != null) {
            chapterView.showPlayingNotice();
            chapterView.playNoticeAnimation();
        }
    }

    /**
     * Updates the preview countdown on the cover fragment each tick. It stops once under one
     * second is left, and hides the notice for books (music source 2).
     */
    @Override
    public final void onPreviewTick(long remainingMs) {
        if (this.chapterView == null) {
            return;
        }
        int sec = (int) remainingMs / 1000;
        if (sec <= 0) {
            return;
        }
        RoundImageFragment fragment = this.chapterView;
        if (fragment.noticeText == null) {
            return;
        }
        if (fragment.playingMusic != null && fragment.playingMusic.getMusicSource() == 2) {
            fragment.setNoticeVisible(false);
            return;
        }
        if (fragment.playingMusic != null) {
            fragment.setNoticeVisible(true);
        }
        // Seconds below 10 are padded: 5000 ms gives sec 5 and the text "手机试听05s，音箱播放完整曲目". The
        // two-digit form is 16 characters long.
        SpannableStringBuilder builder = new SpannableStringBuilder("手机试听" + sec + "s，音箱播放完整曲目");
        if (sec < 10) {
            builder = new SpannableStringBuilder("手机试听0" + sec + "s，音箱播放完整曲目");
        }
        // 前半句白色，后半句蓝色
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // With two-digit seconds, indices 0 to 7 cover "手机试听NNs" and the comma, and 8 to 16 cover
        // the eight closing characters. A three-digit count would shift that text by one
        // character.
        builder.setSpan(new ForegroundColorSpan(Color.argb(255, 124, 194, 253)), 8, 16,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        fragment.noticeText.setText(builder);
    }

    @Override
    public final void onPlaybackError(int errorCode, int stateCode, MusicModel errorMusic) {
        super.onPlaybackError(errorCode, stateCode, errorMusic);
        // Only error code 9009 opens this dialog. Other codes are handled only by the superclass.
        if (errorCode == 9009) {
            final NoticeDialog dialog = new NoticeDialog(this, "播放失败", R.string.ok);
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            dialog.show();
        }
    }

    @Override
    public final void onPlaylistUpdated(List playlist) {
        super.onPlaylistUpdated(playlist);
    }

    /**
     * Called when the box reports a track. A different track resets the progress and loads that
     * track's duration. For the same track, the cover is refreshed only when a non-empty picture
     * URL differs from the one shown.
     */
    @Override
    public final void onSoundBoxMusicChanged(SoundBoxStateInfo nowPlaying) {
        if (nowPlaying == null || chapterView == null || nowPlaying.getNowPlaying() == null) {
            return;
        }
        // This relies on MusicModel.equals to decide whether the box has moved to another track.
        if (!nowPlaying.getNowPlaying()
                       .equals(this.chapterView.playingMusic)) {
            resetProgressViews();
            resetProgressViews(nowPlaying.getTotal());
            chapterView.setPlayingMusic(nowPlaying.getNowPlaying());
        } else {
            if (StringUtil.isEmpty(nowPlaying.getNowPlaying()
                                       .getMusicPic())) {
                return;
            }
            if (!nowPlaying.getNowPlaying()
                           .getMusicPic()
                           .equals(this.chapterView.playingMusic.getMusicPic())) {
                this.chapterView.setPlayingMusic(nowPlaying.getNowPlaying());
            }
        }
    }

    /**
     * Applies a box status report. Local progress updates are stopped first, and restarted only if
     * the box is playing. The position is applied only when the cover's track id matches the
     * report's play id. Collect state, icon, play mode and disk animation follow the report's
     * current track.
     */
    @Override
    public final void onSoundBoxMusicUpdate(SoundBoxStateInfo nowPlaying) {
        if (nowPlaying == null) {
            return;
        }
        if (this.musicService != null) {
            this.musicService.stopProgressUpdates();
        }
        this.mTotalTimeTv.setText(LoadingHelper.formatTime("mm:ss", nowPlaying.getTotal()));
        if (this.chapterView != null) {
            if (this.chapterView.playingMusic != null && this.chapterView.playingMusic.getMusicId()
                                                                                       .equals(nowPlaying.getPlayid())) {
                this.updateProgress(nowPlaying.getCurrent(), nowPlaying.getTotal());
                if (nowPlaying.getNowPlaying() != null && !StringUtil.isEmpty(
                        nowPlaying.getNowPlaying()
                                  .getMusicPic()) && !nowPlaying.getNowPlaying()
                                                                .getMusicPic()
                                                                .equals(this.chapterView.playingMusic.getMusicPic())) {
                    this.chapterView.setPlayingMusic(nowPlaying.getNowPlaying());
                }
            } else {
                // On a track mismatch both reset forms run, so progress, labels and lastProgress
                // clear before the new duration is set.
                this.resetProgressViews();
                this.resetProgressViews(nowPlaying.getTotal());
                this.chapterView.setPlayingMusic(nowPlaying.getNowPlaying());
            }
        }
        if (nowPlaying.isPlaying()) {
            if (this.musicService != null) {
                this.musicService.startProgressUpdates();
            }
            List<MusicModel> playList = nowPlaying.getMusicList();
            // An empty list from the box leaves the song list unchanged.
            if (playList != null && !playList.isEmpty() && this.playListFragment != null) {
                this.playListFragment.setPlayList(playList, nowPlaying.getNowPlaying(), true);
            }
        }
        if (nowPlaying.getNowPlaying() != null) {
            this.showCollected(nowPlaying.getNowPlaying().isCollected());
            this.mPlayControlIv.setImageResource(
                    nowPlaying.isPlaying() ? R.drawable.play : R.drawable.stop);
            if (this.chapterView != null && this.chapterView.isAdded()) {
                this.chapterView.setPlayMode(PlayMode.valueOf(nowPlaying.getPlayMode()));
                if (nowPlaying.isPlaying()) {
                    this.chapterView.toggleDisk();
                } else {
                    this.chapterView.hideDisk();
                }
            }
        }
    }

    /**
     * After super, shows the box's current track on the cover and its list in the song fragment,
     * each only if that fragment is attached, then shows the bottom control with that track.
     */
    @Override
    public final void onPlayingListLoaded(SoundBoxStateInfo nowPlaying) {
        List<MusicModel> playList;
        super.onPlayingListLoaded(nowPlaying);
        if (nowPlaying == null) {
            return;
        }
        this.mPlayControlIv.setImageResource(
                nowPlaying.isPlaying() ? R.drawable.play : R.drawable.stop);
        if (this.chapterView != null && this.chapterView.isAdded()) {
            this.chapterView.setPlayingMusic(nowPlaying.getNowPlaying());
        }
        if ((playList = nowPlaying.getMusicList()) != null && !playList.isEmpty() &&
            this.playListFragment != null && this.playListFragment.isAdded()) {
            this.playListFragment.setPlayList(playList, nowPlaying.getNowPlaying(), true);
        }
        showBottomControlWithMusic(nowPlaying.getNowPlaying());
    }

    /**
     * Acts only when a box was cached and the application no longer has one. Calling
     * refreshSoundBox first means a repeated callback does nothing. The UI changes are posted to
     * the main thread.
     */
    @Override
    public void onDeviceStateChange(final SoundBox device) {
        super.onDeviceStateChange(device);
        SoundBox currentDevice = BaseApplication.getInstance().currentSoundBox;
        if (currentSoundBox != null && currentDevice == null) {
            refreshSoundBox();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device state of 0 also switches the icon to stop. Other states keep the
                    // current icon.
                    if (device != null && device.getmDidState() == 0) {
                        mPlayControlIv.setImageResource(R.drawable.stop);
                    }
                    if (chapterView != null) {
                        chapterView.refreshDeviceState();
                        chapterView.refreshFromService();
                    }
                    playListFragment.hideSyncLayout();
                    if (musicService != null) {
                        playListFragment.updateModel(musicService.player.getCurrentMusic(),
                                musicService.player.isPlaying());
                    }
                }
            });
        }
    }

    /**
     * Stops local playing, clears the application's current box, and returns the cover and list to
     * the service player's state.
     */
    @Override
    public void onDeviceOperateEvent(PushOperate po) {
        if (musicService != null) {
            musicService.player.setPlaying(false);
        }
        mPlayControlIv.setImageResource(R.drawable.stop);
        BaseApplication.getInstance().setCurrentSoundBox((SoundBox) null);
        if (chapterView != null) {
            chapterView.refreshFromService();
        }
        playListFragment.hideSyncLayout();
        if (musicService != null) {
            playListFragment.updateModel(musicService.player.getCurrentMusic(),
                    musicService.player.isPlaying());
        }
    }

    /**
     * Only an event whose progress flag is true clears the box and its state info. The icon
     * changes to stop only if a box was set.
     */
    @Override
    public void deleteSoundBox(ProgressEvent event) {
        if (event.progress) {
            if (BaseApplication.getInstance().currentSoundBox != null) {
                mPlayControlIv.setImageResource(R.drawable.stop);
            }
            BaseApplication.getInstance().setCurrentSoundBox((SoundBox) null);
            BaseApplication.getInstance().setSoundBoxStateInfo((SoundBoxStateInfo) null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (chapterView != null) {
                        chapterView.refreshFromService();
                    }
                    playListFragment.hideSyncLayout();
                    if (musicService != null) {
                        playListFragment.updateModel(musicService.player.getCurrentMusic(),
                                musicService.player.isPlaying());
                    }
                }
            });
        }
    }

    /**
     * The first real progress report turns seeking back on after the disable in onCreate or in the
     * track buttons. A drag in progress keeps the bar from jumping.
     */
    @Override
    public final void onProgressChanged(int current, int total) {
        mPlayProgress.setClickable(true);
        mPlayProgress.setEnabled(true);
        super.onProgressChanged(current, total);
        if (!isTracking) {
            updateProgress(current, total);
        }
    }

    /**
     * Returns if the activity is already destroyed. The buffer update is posted to the main thread
     * and applies only to local playback.
     */
    @Override
    public final void onBufferingChanged(BasePlayer player, final int state) {
        super.onBufferingChanged(player, state);
        if (isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseApplication.getInstance().currentSoundBox == null) {
                    // SeekBar设置的第二进度
                    mPlayProgress.incrementSecondaryProgressBy(1);
                    // The state is read as a percent of the maximum: with max 240000, a state of
                    // 50 gives 120000. The increment just before this is replaced by this value.
                    mPlayProgress.setSecondaryProgress(
                            state * mPlayProgress.getMax() / 100);
                }
            }
        });
    }

    /**
     * Resets only the time label and bar position, keeping the maximum and total label.
     */
    @Override
    public final void onLastChapterFinished() {
        mCurrentTimeTv.setText(R.string.play_time_start);
        mPlayProgress.setProgress(0);
    }

    /**
     * Called from onCreate after the views are bound. It must fill playlist and may set
     * currentModel, which the cover fragment and onPlayScreenReady use.
     */
    protected abstract void buildPlaylist();


    public final void onFragmentRefresh() {
        if (chapterView != null) {
            chapterView.refreshDeviceState();
        }
    }

    /**
     * This callback only runs the collect action.
     */
    @Override
    public final void onPageStart() {
        onCollectClick();
    }

    @Override
    public final void onFinish() {
        this.showMoreActions();
    }


    /**
     * A SwitchEvent that is not checked starts the loading ring, and a checked one stops it. It
     * runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicLoadingOrFinish(SwitchEvent playType) {
        if (!playType.checked) {
            ringLoading.startLoading();
        } else {
            ringLoading.stopLoading();
        }

    }

    /**
     * An online event plays the share GIF once. The view is hidden and the drawable recycled when
     * it ends. If loading the resource fails, the trace is printed and the view stays hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playShareAnimation(OnlineEvent event) {
        if (event.online) {
            try {
                shareGif = new GifDrawable(getResources(), R.drawable.gif_share_music2);
                shareGif.setLoopCount(1);
                shareMusicGif.setVisibility(View.VISIBLE);
                shareMusicGif.setImageDrawable(shareGif);
                shareGif.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int i) {
                        shareMusicGif.setVisibility(View.GONE);
                        shareGif.recycle();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
