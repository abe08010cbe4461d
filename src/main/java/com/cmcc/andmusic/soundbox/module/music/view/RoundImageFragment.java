/*
 * Shows the now-playing cover page: a rotating disc with the cover image, the track title and
 * source label, play-mode, collect and more buttons, and a control that moves playback between the
 * phone and the current sound box. Track data arrives through the newInstance arguments and later
 * through setPlayingMusic. That method picks the book or music layout by music source and
 * refreshes the device label from the application's currentSoundBox. Moving playback to the box
 * goes through switchPlayer, and for source 2 on through switchDevice and sendDeviceSwitch. Every
 * failure path re-enables the switch controls. switchNoticeShown and the "play_switch_notice"
 * preference make the first-switch hint appear only until it is recorded.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.utils.TextViewUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.event.MusicModelEvent;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.input.ActionListener;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetChapterDetailAck;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.listener.MusicPlayerListener;
import com.cmcc.andmusic.soundbox.module.music.presenter.EmptyPresenter;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.DiskRotationView;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;
import com.cmcc.andmusic.soundbox.module.music.view2.BaseMusicView;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.tcpmodule.TcpNotifyMessageManager;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 封面页
 */
public final class RoundImageFragment extends BaseMvpFragment implements View.OnClickListener, BaseMusicView {
    /**
     * Bottom notice under the cover. It carries the trial-ended text for music, or short status
     * text for books. It also acts as a click target for switching to the box.
     */
    public TextView noticeText;
    /**
     * Set after a successful switch to the box. While true, any click, and also onDestroy, persist
     * the hint as seen.
     */
    boolean switchNoticeShown = false;
    private View rootView;
    FrameLayout albumCoverLayout;
    RelativeLayout operatorLayout;
    LinearLayout musicInfoLayout;
    private ImageView diskImage;
    public int coverWidth;
    public int coverHeight;

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPresenter();
    }

    /**
     * The attached host. Assigned in onAttach and cleared in onDetach, so the button handlers that
     * call it assume the fragment is attached.
     */
    private MusicPlayerListener playbackHost;
    private DiskRotationView diskWidget;
    private LinearLayout musicLayout;
    private TextView singerNameText;
    LinearLayout switchPlayerLayout;
    LinearLayout noticeLayout;
    private TextView switchDeviceText;

    private LinearLayout collectLayout;

    private LinearLayout moreLayout;
    private ImageView selectedDeviceIcon;
    private TextView musicNameText;
    public MusicModel playingMusic;
    public Context context;
    
    private LinearLayout playModeLayout;

	private ImageView playModeIcon;
	private TextView playModeText;
	public ImageView collectIcon;
	public TextView collectText;
    
	MusicService musicService;
    /**
     * Zero means the disc has not been sized yet. updateCoverSize runs its sizing only while this
     * is zero, so the sizes are computed once per fragment instance.
     */
    private int diskSize = 0;
    public ChapterInfo chapterInfo;
    private int diskInnerSize = 0;
    int operatorHeight;
    int infoHeight;
    public int bottomControlHeight;
    /**
     * Created with the fragment. The global-layout listeners post message 0 here once they have
     * measured their view heights.
     */
    public RefreshHandler handler = new RefreshHandler(this);
    /**
     * Told false after playback moves to the box and true after it returns to the phone. Null is
     * allowed and simply skipped.
     */
    public PlayerSwitchListener switchListener;
    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive.
     * Messages that arrive after collection are dropped.
     */
    public static final class RefreshHandler extends Handler {
        WeakReference<RoundImageFragment> fragmentRef;

        RefreshHandler(RoundImageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            RoundImageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Checks whether all measured sizes are known; the result is not used.
            boolean allMeasured = fragment.coverHeight != 0 && fragment.operatorHeight != 0
                    && fragment.infoHeight != 0 && fragment.coverWidth != 0;
        }
    }


    /**
     * The track is stored under "ext_PlayingMusic". A null track still gets an empty Bundle, so
     * onCreateView finds arguments but reads back null and binds nothing.
     */
    public static RoundImageFragment newInstance(MusicModel playingMusic) {
        RoundImageFragment fragment = new RoundImageFragment();
        Bundle arg = new Bundle();
        if (playingMusic != null) {
            arg.putSerializable("ext_PlayingMusic", playingMusic);
        }
        fragment.setArguments(arg);
        return fragment;
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // 宿主必须实现 MusicPlayerListener 接口
        if (context instanceof MusicPlayerListener) {
            playbackHost = (MusicPlayerListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PlayBaseAlbumInterface");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        playbackHost = null;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The application context is kept, not the activity. It outlives the view for the network
        // checks, analytics and dip conversions below.
        context = getContext().getApplicationContext();
        musicService = BaseApplication.getInstance().musicService;
        rootView = inflater.inflate(R.layout.fragment_roundimage, container, false);
        ((ViewGroup) rootView).setAnimationCacheEnabled(false);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // re-created view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            playingMusic = (MusicModel) getArguments().getSerializable("ext_PlayingMusic");
        }
        albumCoverLayout = rootView.findViewById(R.id.album_cover);
        operatorLayout = rootView.findViewById(R.id.music_operator);

        //歌曲
        musicLayout = rootView.findViewById(R.id.roundfragment_music);

        //收藏
        collectLayout = rootView.findViewById(R.id.roundfragment_collect);
        collectIcon = rootView.findViewById(R.id.img_roundfragment_collect);
        collectText = rootView.findViewById(R.id.tv_roundfragment_collect);
        
        //播放模式
        playModeLayout = rootView.findViewById(R.id.roundfragment_playmode);
        playModeIcon = (ImageView) this.rootView.findViewById(R.id.img_roundfragment_playmode);
        playModeText = (TextView) this.rootView.findViewById(R.id.tv_roundfragment_playmode);
        
        //更多
        moreLayout = rootView.findViewById(R.id.roundfragment_more);

        // Each layout listener removes itself on its first call, so it records the height only
        // once. The older removal method is used below API 16, where the newer one does not exist.
        operatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    operatorLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    operatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                operatorHeight = operatorLayout.getMeasuredHeight();
                handler.sendEmptyMessage(0);
            }
        });
        musicInfoLayout = rootView.findViewById(R.id.music_info);
        musicInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    musicInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    musicInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                infoHeight = musicInfoLayout.getMeasuredHeight();

                handler.sendEmptyMessage(0);
            }
        });

        selectedDeviceIcon = rootView.findViewById(R.id.iv_selected_device);
        switchDeviceText = rootView.findViewById(R.id.tv_switch_device);

        musicNameText = rootView.findViewById(R.id.music_name);
        singerNameText = rootView.findViewById(R.id.singer_name);
        noticeText = rootView.findViewById(R.id.notice_playcontrol_tv);
        // The notice stays INVISIBLE rather than GONE, so it keeps its space and the layout below
        // it does not shift when it appears.
        setNoticeVisible(false);
        switchPlayerLayout = rootView.findViewById(R.id.switch_player);
        noticeLayout = rootView.findViewById(R.id.playing_soundswitch_notice_linear);
        switchPlayerLayout.setOnClickListener(this);
        playModeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        diskImage = rootView.findViewById(R.id.sdv);
        // Sizing must happen before any track is bound, since updateMusicInfo attaches the
        // rotation widget to the already-sized cover frame.
        updateCoverSize();
        if (musicService == null || !musicService.player.isPlaying()) {
            resetDisk();
        }
        TextViewUtil.enableMarquee(musicNameText);
        noticeText.setOnClickListener(this);

        // Music source 2 is bound with the book layout, which hides the song row. Any other source
        // gets the music layout. With no track, neither layout is bound.
        if (playingMusic != null && playingMusic.getMusicSource() == 2) {
            bindBookMusic(playingMusic);
        } else {
            if (playingMusic != null) {
                bindMusic(playingMusic);
            }
        }
        // Without a service, the icon and text show REPEAT_ALL. This only sets the display, and no
        // player mode is changed.
        if (null != musicService) {
        	playModeIcon.setImageResource(musicService.player.getPlayMode().getIconResId());
        	playModeText.setText(musicService.player.getPlayMode().getTextResId());
        }else {
        	playModeIcon.setImageResource(PlayMode.REPEAT_ALL.getIconResId());
        	playModeText.setText(PlayMode.REPEAT_ALL.getTextResId());
        }

        // The notice layout is measured while visible, then hidden at once. noticeWidth is what
        // the hint positioning in the switch callbacks later uses to centre it.
        noticeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                noticeWidth = noticeLayout.getWidth();
                noticeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                noticeLayout.setVisibility(View.GONE);
            }
        });

        // Invoked last, so the listener can rely on every view field being bound.
        if (readyCallback != null) {
            readyCallback.onAction();
        }

        return rootView;
    }


    int noticeWidth;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refreshPersona(OnlineEvent onlineEvent) {
    }


    /**
     * Hiding uses INVISIBLE, not GONE, so the row height stays fixed.
     */
    public final void setNoticeVisible(boolean visible) {
        if (visible) {
            noticeText.setVisibility(View.VISIBLE);
        } else {
            noticeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Book tracks (source 2) hide the notice and stop here. Other tracks show it. With no track,
     * visibility is left as it is, but the text is still set and the disc is paused.
     */
    public final void showPlayingNotice() {
        if (noticeText == null) {
            return;
        }
        if (playingMusic != null) {
            if (playingMusic.getMusicSource() == 2) {
                setNoticeVisible(false);
                return;
            } else {
                setNoticeVisible(true);
            }
        }
        //默认
        if (!"手机试听结束，音箱播放完整曲目".equals(noticeText.getText().toString())) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("手机试听结束，音箱播放完整曲目");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.argb(255, 134, 157, 248)), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeText.setText(stringBuilder);
        }
        hideDisk();
    }

    /**
     * Only book tracks (source 2) use this notice. For other sources the call returns without
     * touching the text or its visibility. The text must not be null, since equals is called on
     * it.
     */
    public final void showNoticeText(String text) {
        if (noticeText == null || playingMusic == null) {
            return;
        }
        if (playingMusic.getMusicSource() == 2) {
            setNoticeVisible(true);
        } else {
            return;
        }

        if (!text.equals(noticeText.getText().toString())) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeText.setText(stringBuilder);
        }
    }

    /**
     * The collect button is hidden when isSpecialDevice reports the current box's OS code as 3,
     * and shown otherwise.
     */
    private void bindMusic(MusicModel musicModel) {
        musicLayout.setVisibility(View.VISIBLE);
        if (isSpecialDevice()) {
        	collectLayout.setVisibility(View.GONE);
        } else {
        	collectLayout.setVisibility(View.VISIBLE);
        }

        updateMusicInfo(musicModel);
    }

    /**
     * The rotation widget is attached lazily on the first bind and reused afterwards. When nothing
     * is playing, it is stopped, so a newly bound cover does not spin.
     */
    private void updateMusicInfo(MusicModel musicModel) {
        updateCoverSize();
        if (diskWidget == null) {
            diskWidget = DiskRotationView.attachTo(albumCoverLayout);
        }
        // The title is shown as name-singer. A null name or singer appears as the text "null".
        musicNameText.setText(musicModel.getMusicName() + '-' + musicModel.getSinger());
        albumCoverLayout.setVisibility(View.VISIBLE);
        loadCover(musicModel.getMusicPic());
        if (musicService == null || !musicService.player.isPlaying()) {
            diskWidget.stop();
        }
    }

    /**
     * The cover frame size is a fraction of the screen width, picked by the width/height ratio.
     * The inner image is that size minus a dip margin. Example: at 1080x2160 the ratio is 0.5,
     * below 0.52, so the disc is 864 px and the image is 864 minus 80 dp. Any width under 721 px
     * overrides the ratio choice. At 720 px wide the disc is 360 px and the image is 360 minus 40
     * dp.
     */
    private void updateCoverSize() {
        if (diskSize == 0) {
            int diff;
            int width = DensityUtil.getScreenWidth();
            int height = DensityUtil.getScreenHeight();

            float ratio = (width / (float) (height));
            if (ratio < 0.52F) {
                diskSize = (int) (DensityUtil.getScreenWidth() * 0.8);
                diff = DensityUtil.dipToPx(context, 80);
                diskInnerSize = diskSize - diff;
            } else if (ratio < 0.535F) {
                diskSize = (int) (DensityUtil.getScreenWidth() * 0.74);
                diff = DensityUtil.dipToPx(context, 70);
                diskInnerSize = diskSize - diff;
            } else {
                diskSize = (int) (DensityUtil.getScreenWidth() * 0.7);
                diff = DensityUtil.dipToPx(context, 60);
                diskInnerSize = diskSize - diff;
            }
            if (width < 721) {
                diskSize = (int) (DensityUtil.getScreenWidth() * 0.5);
                diff = DensityUtil.dipToPx(context, 40);
                diskInnerSize = diskSize - diff;
            }
            LinearLayout.LayoutParams diskParams = new LinearLayout.LayoutParams(diskSize, diskSize);
            diskParams.gravity = Gravity.CENTER;
            albumCoverLayout.setLayoutParams(diskParams);

            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(diskInnerSize, diskInnerSize);
            imageParams.gravity = Gravity.CENTER;
            diskImage.setLayoutParams(imageParams);
        }
    }

    /**
     * Books share the cover and title handling but hide the song row and skip the collect-button
     * logic.
     */
    private void bindBookMusic(MusicModel musicModel) {
        musicLayout.setVisibility(View.GONE);
        updateMusicInfo(musicModel);
    }

    /**
     * Static and read on each call, so it follows whatever box SoundBoxHelper currently reports.
     * With no box it returns false.
     */
    static boolean isSpecialDevice() {
        SoundBox currentSoundBox = SoundBoxHelper.getCurrentSoundBox();
        return currentSoundBox != null && currentSoundBox.getDevOs() == 3;
    }

    /**
     * A different track (by equals) replaces the stored one. An equal track replaces it only when
     * the stored copy has an empty picture, which lets a later copy carrying the picture win. The
     * source label, layout and device state are refreshed either way. The method returns early
     * when the fragment is not added, because getString needs an attached fragment.
     */
    public final void setPlayingMusic(MusicModel playingMusic1) {

        if (playingMusic1 == null || !isAdded()) {
            return;
        }
        if (!playingMusic1.equals(playingMusic)) {
            this.playingMusic = playingMusic1;
        } else if (StringUtil.isEmpty(playingMusic.getMusicPic())) {
            this.playingMusic = playingMusic1;
        }

        if (playingMusic1.getMusicSource() == 1) {
            singerNameText.setText(getString(R.string.music_source_migu));
        } else if (playingMusic1.getMusicSource() == 2) {
            // Chapter details are fetched only once. A chapter already set by another request
            // stops a second fetch.
            if (chapterInfo == null) {
                loadChapterInfo(playingMusic1);
            }
            singerNameText.setText(R.string.book_source_lingxi);
        } else {
            singerNameText.setText(getString(R.string.music_source_andmusic));
        }

        if (playingMusic1.getMusicSource() == 2) {
            bindBookMusic(this.playingMusic);
            // With no box selected, a book shows an invitation to switch to the box. Otherwise the
            // notice is hidden.
            if (BaseApplication.getInstance().currentSoundBox == null) {
                showNoticeText("切换至音箱播放");
            } else {
                setNoticeVisible(false);
            }
        } else {
            bindMusic(this.playingMusic);
        }
        refreshDeviceState();
    }

    //查询音箱播放书籍的章节信息
    private void loadChapterInfo(final MusicModel musicModel) {
        BookRequests.getChapterDetail(this, musicModel.getMusicId(),"2","0", new MyCallback<BaseAckMsg<GetChapterDetailAck>>() {
            @Override
            public final void onResult(int code, BaseAckMsg<GetChapterDetailAck> data, int position) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                if (code == 1) {
                    GetChapterDetailAck detailAck = (GetChapterDetailAck) baseAckMsg.getData();
                    chapterInfo = detailAck.getChapterInfo();
                }
            }

            @Override
            public final void onErrors(Call call, Exception e, int position) {
            }
        });
    }

    //切换音箱
    private void sendDeviceSwitch(final SoundBox box, final MusicModel model,final int playMode,final int position) {
        BookRequests.getChapterDetail(this, model.getMusicId(),"1","0", new MyCallback<BaseAckMsg<GetChapterDetailAck>>() {
            @Override
            public final void onResult(int code, BaseAckMsg<GetChapterDetailAck> data, int index) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                if (code == 1) {
                    GetChapterDetailAck detailAck = (GetChapterDetailAck) baseAckMsg.getData();
                    chapterInfo = detailAck.getChapterInfo();
                    if (chapterInfo != null) {
                        BookInfo contentInfo = new BookInfo();
                        contentInfo.setContentId(chapterInfo.getContentId());
                        contentInfo.setContentName(chapterInfo.getContentName());
                        contentInfo.setContentPicUrl(playingMusic.getMusicPic());
                        contentInfo.setReaderName(playingMusic.getSinger());
                        final String album = playingMusic.getMusicId();
                        SheetApi.pushContent(RoundImageFragment.this, box.getmDid(), album,playMode,position, contentInfo, chapterInfo, new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public final void onResult(int code, BaseAckMsg<Object> data, int position) {
                                BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                                if (code == 1) {
                                    // The order matters. The box is recorded as current before the
                                    // local player is paused and the disc stopped, so
                                    // refreshDeviceState and setPlayingMusic below see the box.
                                    BaseApplication.getInstance().setCurrentSoundBox(box);
                                    if(musicService!=null){
                                        musicService.player.pause();
                                    }
                                    resetDisk();
                                    if (switchListener != null) {
                                        switchListener.onPlayerSwitched(false);
                                    }
                                    setNoticeVisible(false);
                                    // An empty preference means the hint was never recorded as
                                    // seen.
                                    String hasNoticed = (String) PreferenceUtil.getPreference(BaseApplication.getAppContext(), "play_switch_notice", "");
                                    if (StringUtil.isEmpty(hasNoticed)) {
                                        if(playingMusic!=null){
                                            // The hint is placed by its right margin so its centre
                                            // sits over a fraction of the screen width: 3/8 by
                                            // default, 1/2 when the collect button is hidden, and
                                            // 5/8 for books. Example: with a 1080 px screen and a
                                            // 300 px notice, the fractions give 405, 540 and 675.
                                            // Subtracting half the notice width, 150, gives
                                            // margins of 255, 390 and 525. Integer division
                                            // truncates 1080/8 to 135.
                                            int screenWidth = DensityUtil.getScreenWidth();
                                            int barLeft = screenWidth / 8 * 3;
                                            int barLeft1 = screenWidth / 2;
                                            int barLeft2 = screenWidth/8*5;
                                            int itemwith = noticeWidth / 2;
                                            int left = barLeft - itemwith;
                                            int left1 = barLeft1 - itemwith;
                                            int left2 = barLeft2 - itemwith;
                                            if (isSpecialDevice()) {
                                                left = left1;
                                            }
                                            if(playingMusic.getMusicSource()==2){
                                                left = left2;
                                            }
                                            RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) noticeLayout.getLayoutParams();
                                            clp.setMargins(0, 0, left, 0);//设置Margins
                                            noticeLayout.setLayoutParams(clp);// 重新布局
                                        }
                                        noticeLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        noticeLayout.setVisibility(View.GONE);
                                    }
                                    switchNoticeShown = true;
                                    refreshDeviceState();
                                    new MusicModelEvent().post();
                                    // Re-binds the pushed track, which also refreshes the source
                                    // label and notice for the new device state.
                                    setPlayingMusic(model);
                                } else {
                                    // Code 120000 gets the device-offline toast. Other codes show
                                    // the server message, but only while an activity is attached.
                                    if (code == 120000) {
                                        ToastUtils.show(R.string.deviceisoffline);
                                    } else {
                                        if (getActivity() != null) {
                                            ToastUtils.show(baseAckMsg.getMsg());
                                        }
                                    }
                                    showNoticeText("切换到音箱播放");
                                }
                                // Reached on both the success and failure codes, so the switch
                                // controls become clickable again after every response.
                                switchPlayerLayout.setEnabled(true);
                                noticeText.setEnabled(true);
                            }

                            @Override
                            public final void onErrors(Call call, Exception e, int position) {
                                ToastUtils.show("切换设备失败");
                                switchPlayerLayout.setEnabled(true);
                                noticeText.setEnabled(true);
                                showNoticeText("切换到音箱播放");
                            }
                        });
                    }
                } else {
                    switchPlayerLayout.setEnabled(true);
                    noticeText.setEnabled(true);
                    showNoticeText("切换到音箱播放");
                }
            }

            @Override
            public final void onErrors(Call call, Exception e, int index) {
                switchPlayerLayout.setEnabled(true);
                noticeText.setEnabled(true);
                showNoticeText("切换到音箱播放");
            }
        });
    }

    /**
     * Returns when the fragment is not attached, since the label and icon views may not be usable.
     * Selecting a box also hides the notice.
     */
    public final void refreshDeviceState() {
        if (!isAdded()) {
            return;
        }
        SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
        if (soundBox == null) {
            selectedDeviceIcon.setImageResource(R.drawable.ic_phone_playing_black);
            switchDeviceText.setText(R.string.txt_playing_phone);
        } else {
            setNoticeVisible(false);
            selectedDeviceIcon.setImageResource(R.drawable.ic_device_playing_black);
            switchDeviceText.setText(R.string.txt_playing_device);
        }
    }

    /**
     * An empty URL, or any exception from the loader, shows the default disc drawable. The
     * placeholder disc is passed to the loader as the image shown during loading and on failure.
     */
    private void loadCover(String url) {
        if (StringUtil.isEmpty(url)) {
            diskImage.setImageResource(R.drawable.playmusic_default_disc);
        } else {
            try {
                ImageLoader.loadSizedPlaceholder(diskImage, url, R.drawable.placeholder_disk_play_song, R.drawable.placeholder_disk_play_song);
            } catch (Exception e) {
                e.printStackTrace();
                diskImage.setImageResource(R.drawable.playmusic_default_disc);
            }
        }
    }

    /**
     * Pauses rather than stops, so toggleDisk can resume the rotation where it left off.
     */
    public final void hideDisk() {

        if (diskWidget != null) {
            diskWidget.pause();
        }
    }

    /**
     * A stopped widget is reset and started from the beginning. A paused or running one is
     * resumed.
     */
    public final void toggleDisk() {
        if (diskWidget != null) {
            if (diskWidget.isStopped()) {
                diskWidget.reset();
                diskWidget.start();
            } else {
                diskWidget.resume();
            }
        }
    }

    public final void resetDisk() {
        if (diskWidget != null) {
            diskWidget.stop();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Records the hint as seen if it was shown, stops the disc, leaves EventBus, and cancels any
     * OkHttp calls tagged with this fragment, so their callbacks do not run after destruction.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (switchNoticeShown) {
            PreferenceUtil.putPreference(BaseApplication.getAppContext(), "play_switch_notice", "yes");
        }
        resetDisk();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    @Override
    public final void onClick(View v) {
        // Any click on a listened view dismisses the first-switch hint and records it as seen.
        if (switchNoticeShown) {
            noticeLayout.setVisibility(View.GONE);
            PreferenceUtil.putPreference(BaseApplication.getAppContext(), "play_switch_notice", "yes");
        }
        switch (v.getId()) {
        	case R.id.notice_playcontrol_tv:
                // The notice only switches toward the box. When a box is already current, it just
                // logs the analytics event.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (BaseApplication.getInstance().currentSoundBox == null) {
                        switchPlayer();
                    }
                    MobclickAgent.onEvent(context, "click_26");
                }
                break;
            case R.id.switch_player:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (BaseApplication.getInstance().currentSoundBox == null) {
                        switchPlayer();
                    } else {
                        switchPlayerLayout.setEnabled(false);
                        if (musicService != null) {
                            musicService.player.setPlaying(true);
                        }
                        SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
                        SoundBoxStateInfo state = BaseApplication.getInstance().soundBoxStateInfo;
                        if (state != null && musicService != null) {
                            musicService.player.seekTo(state.getCurrent());
                        }
                        // Both callbacks clear the box again and resume the local player. A book
                        // at the head of the playlist brings back the invitation to switch.
                        SheetApi.playOnApp(this, soundBox.getmDid(), new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<Object> data, int position) {
                                BaseApplication.getInstance().setCurrentSoundBox(null);
                                if (musicService != null) {
                                    musicService.player.resume();
                                    List<MusicModel> playQueue = musicService.player.getPlaylist();
                                    if (!playQueue.isEmpty()) {
                                        MusicModel model = playQueue.get(0);
                                        if (model.getMusicSource() == 2) {
                                            showNoticeText("切换至音箱播放");
                                        }
                                    }
                                }
                                switchPlayerLayout.setEnabled(true);
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int position) {
                                BaseApplication.getInstance().setCurrentSoundBox(null);
                                ToastUtils.show("切换设备失败");
                               	if (musicService != null) {
                                    musicService.player.resume();
                                    List<MusicModel> playQueue = musicService.player.getPlaylist();
                                    if (!playQueue.isEmpty()) {
                                        MusicModel model = playQueue.get(0);
                                        if (model.getMusicSource() == 2) {
                                            showNoticeText("切换至音箱播放");
                                        }
                                    }
                                }
                                switchPlayerLayout.setEnabled(true);
                            }
                        });
                        // Cleared immediately, before the request answers, so the label and bound
                        // track refresh as phone playback at once.
                        BaseApplication.getInstance().setCurrentSoundBox(null);
                        TcpNotifyMessageManager.isFirst = false;
                        refreshFromService();
                        if (switchListener != null) {
                            switchListener.onPlayerSwitched(true);
                        }
                    }
                    MobclickAgent.onEvent(context, "click_26");
                }
                break;
            case R.id.roundfragment_collect:
            	if (!StatusBarHelper.isFastDoubleClick()) {
            		playbackHost.onPageStart();
                }
            	break;
            case R.id.roundfragment_playmode:
            	if (!StatusBarHelper.isFastDoubleClick()) {
            		if (musicService != null && null != musicService.player) {
                        // Cycles to the next mode and both shows and applies it. musicService is
                        // checked here because setPlayMode does not check it.
                        PlayMode nextPlayMode = musicService.player
                                .getPlayMode().next();
                        setPlayMode(nextPlayMode);
                        ToastUtils.show(getString(nextPlayMode.getTextResId()));
                        playbackHost.onRetry();
                    }
            	}
            	break;
            case R.id.roundfragment_more:
            	playbackHost.onFinish();
            	break;

        }

    }

    /**
     * Updates the icon, text and player only when the mode actually changes. musicService must be
     * non-null.
     */
    public final void setPlayMode(PlayMode playMode) {
        if (musicService.player.getPlayMode() != playMode) {
        	playModeIcon.setImageResource(playMode.getIconResId());
        	playModeText.setText(playMode.getTextResId());
            musicService.player.setPlayMode(playMode);
        }
    }


    /**
     * Pushes the current track to the box selected by SoundBoxHelper. A missing box or an empty
     * current track only shows a toast. A player position of -1 is sent as 0. The play mode
     * defaults to -1 when the player has none.
     */
    private void switchPlayer() {
        final SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
        int playMode = -1;
        if (soundBox != null) {
            if (musicService != null) {
                MusicModel musicModel = musicService.player.getCurrentMusic();
                if (musicModel == null) {
                    ToastUtils.show("当前播放为空");
                } else {
                    switchPlayerLayout.setEnabled(false);
                    noticeText.setEnabled(false);
                    final String album = musicModel.getMusicId();
                    if (musicService.player.getPlayMode() != null) {
                        playMode = musicService.player.getPlayMode().getCode();
                    }
                    int time = musicService.player.getPlayerPosition();
                    final int position=time == -1?0:time;
                    
                    // Non-book tracks push the whole playlist in one request. Books go through the
                    // chapter lookup in sendDeviceSwitch instead.
                    if (musicModel.getMusicSource() != 2) {
                        SheetApi.pushMusics(this, soundBox.getmDid(), album,playMode,position, musicService.player.getPlaylist(), new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public final void onResult(int code, BaseAckMsg<Object> data, int position) {
                                BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                                if (code == 1) {
                                    BaseApplication.getInstance().setCurrentSoundBox(soundBox);
                                    if(musicService!=null){
                                        musicService.player.pause();
                                    }
                                    resetDisk();
                                    if (switchListener != null) {
                                        switchListener.onPlayerSwitched(false);
                                    }
                                    // On success this follows the same steps as the book path, but
                                    // leaves the bound track unchanged.
                                    String hasNoticed = (String) PreferenceUtil.getPreference(BaseApplication.getAppContext(), "play_switch_notice", "");
                                    setNoticeVisible(false);
                                    if (StringUtil.isEmpty(hasNoticed)) {
                                        if(musicModel!=null){
                                            int screenWidth = DensityUtil.getScreenWidth();
                                            int barLeft = screenWidth / 8 * 3;
                                            int barLeft1 = screenWidth / 2;
                                            int barLeft2 = screenWidth / 8 * 5;
                                            int itemwith = noticeWidth / 2;
                                            int left = barLeft - itemwith;//动态设置左边距
                                            int left1 = barLeft1 - itemwith;//动态设置左边距
                                            int left2 = barLeft2 - itemwith;//动态设置左边距
                                            if (isSpecialDevice()) {
                                                left = left1;
                                            }
                                            if(musicModel.getMusicSource()==2){
                                                left = left2;
                                            }
                                            RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) noticeLayout.getLayoutParams();
                                            clp.setMargins(0, 0, left, 0);//设置Margins
                                            noticeLayout.setLayoutParams(clp);// 重新布局
                                        }
                                        noticeLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        noticeLayout.setVisibility(View.GONE);
                                    }
                                    switchNoticeShown = true;
                                    refreshDeviceState();
                                    new MusicModelEvent().post();

                                } else {
                                    if (code == 120000) {
                                        ToastUtils.show(R.string.deviceisoffline);
                                    } else {
                                        if (getActivity() != null) {
                                            ToastUtils.show(baseAckMsg.getMsg());
                                        }
                                    }

                                }

                                switchPlayerLayout.setEnabled(true);
                                noticeText.setEnabled(true);
                            }

                            @Override
                            public final void onErrors(Call call, Exception e, int position) {
                                ToastUtils.show("切换设备失败");
                                switchPlayerLayout.setEnabled(true);
                                noticeText.setEnabled(true);
                            }
                        });
                    } else {
                        showNoticeText("正在切换，请稍后");
                       switchDevice(soundBox, musicModel,playMode,position);
                    }
                }
            }
        } else {
            ToastUtils.show("请先添加音箱");
        }
    }

    /**
     * Public entry to the book switch. The caller is expected to have disabled the switch
     * controls, since only the callbacks re-enable them.
     */
    public final void switchDevice(SoundBox soundBox,MusicModel model,int playMode,int position) {
        sendDeviceSwitch(soundBox, model,playMode,position);
    }

    /**
     * Reads the service from the application each time, rather than the field cached in
     * onCreateView, then re-binds its current track. A null track is ignored by setPlayingMusic.
     */
    public final void refreshFromService() {
        MusicService musicService = BaseApplication.getInstance().musicService;
        if (musicService != null) {
            MusicModel current = musicService.player.getCurrentMusic();
            setPlayingMusic(current);
            musicService.player.isPlaying();
        }
    }

    /**
     * Only non-book tracks pulse the notice, matching showPlayingNotice, which shows the notice
     * only for them.
     */
    public final void playNoticeAnimation() {
        if (playingMusic != null && playingMusic.getMusicSource() != 2) {
            animateView(noticeText);
        }
    }

    /**
     * First grows the view to 1.2x about its centre while fading to 0.3 alpha over 500 ms.
     * fillAfter holds that state until the end callback runs. The second set then reverses it over
     * 1000 ms, and it has no fillAfter, so the view ends at its normal size and alpha.
     */
    private void animateView(final View view) {

        AnimationSet animationSet = new AnimationSet(true);
        Animation anim1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        Animation anim2 = new AlphaAnimation(1.0f, 0.3f);
        animationSet.addAnimation(anim1);
        animationSet.addAnimation(anim2);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {

            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                AnimationSet animationSet1 = new AnimationSet(true);
                Animation anim21 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                Animation anim22 = new AlphaAnimation(0.3f, 1.0f);
                animationSet1.addAnimation(anim21);
                animationSet1.addAnimation(anim22);
                animationSet1.setDuration(1000);
                animationSet1.setInterpolator(new DecelerateInterpolator());
                animationSet1.setFillAfter(false);
                view.startAnimation(animationSet1);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    public interface PlayerSwitchListener {
        void onPlayerSwitched(boolean switchToApp);
    }

    /**
     * Called once at the end of onCreateView. It must be set before the view is created to take
     * effect.
     */
    public ActionListener readyCallback;
}
