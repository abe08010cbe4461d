/*
 * Drives the remote-control screen for the current sound box. onCreate finishes when no box is
 * bound; otherwise it shows the box's name and online state, refreshes device info from the
 * server, fills the channel cards from a per-user cache and shows any upgrade message. onResume
 * then fetches the device's channel list, caches it and refills the cards. updateSoundBox is the
 * single place that sets the shared soundBox, deviceDid, deviceState and online state, which the
 * buttons, the channel taps and the EventBus handlers all read. Buttons send a key code to the box
 * while it is online, and tapping a channel card starts playback on the box and opens the album
 * player locally.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.cache.JsonUtil;
import com.cmcc.andmusic.common.utils.TextViewUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.RemarkEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceControlRequests;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.CheckUpAck;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.message.ui.actions.ChannelListAdapter;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.leochuan.CarouselLayoutManager;
import com.leochuan.b;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlActivity extends BaseMusicActivity implements ChannelListAdapter.OnChannelActionListener {

    /**
     * Did of the shown box, set only by updateSoundBox; the server requests and the remark filter
     * all key on it.
     */
    String deviceDid;
    /**
     * Derived from deviceState in updateSoundBox (state 0 means offline) and passed to the adapter
     * so the cards reflect it.
     */
    boolean online = false;
    SoundBox soundBox;
    /**
     * The adapter holds the same channels list that this class clears and refills, and setChannels
     * is called after every refill.
     */
    ChannelListAdapter channelAdapter;
    List<Channel> channels;
    LinearLayout offlineTipLayout;
    TextView offlineTipText;
    ImageView tipImage;
    private TitleBar titleBar;
    private RecyclerView channelRecycler;
    private ImageView prevButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView voiceMinusButton;
    private ImageView voiceAddButton;
    private CarouselLayoutManager carouselManager;
    /**
     * Attached to channelRecycler in onCreate, alongside the carousel layout manager.
     */
    private b snapHelper;
    private LinearLayout playingLayout;
    private TextView playingText;
    private SoundBoxInfo soundBoxInfo;
    /**
     * Raw state of the box; 0 is treated as offline, both here and in onClick, where it blocks
     * sending key codes.
     */
    private int deviceState;
    /**
     * True once cached channels were shown in onCreate; onResume then skips the loading dialog.
     */
    private boolean channelsLoaded = false;

    // Command code sent to the sound box.
    private int pendingKeyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        setToolBarVisible(false);
        lockBottomControl();
        initTitleBar();

        // EventBus rejects a second registration of the same subscriber, so the guard makes
        // repeated registration harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        titleBar = (TitleBar) findViewById(R.id.remote_title);
        // Left title-bar action closes the screen.
        titleBar.setLeftClickListener((v) -> finish());
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        channelRecycler = (RecyclerView) findViewById(R.id.channel_recycler);
        prevButton = (ImageView) findViewById(R.id.playing_pre);
        playPauseButton = (ImageView) findViewById(R.id.playing_play_pause);
        nextButton = (ImageView) findViewById(R.id.playing_next);
        prevButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Starts empty; the cards fill in later from the cache or from onResume's fetch.
        channels = new ArrayList<>();
        channels.clear();
        channelAdapter = new ChannelListAdapter(this, channels, online);
        channelAdapter.listener = this;
        carouselManager = new CarouselLayoutManager(this, DensityUtil.dipToPx(this, 35));
        carouselManager.K();
        carouselManager.assertNotInLayoutOrScroll((String) null);
        if (carouselManager.b != 0.83f) {
            carouselManager.b = 0.83f;
            carouselManager.removeAllViews();
        }
        carouselManager.assertNotInLayoutOrScroll((String) null);
        if (carouselManager.a != 1) {
            carouselManager.a = 1;
            carouselManager.requestLayout();
        }

        channelRecycler.setLayoutManager(carouselManager);
        snapHelper = new b();
        snapHelper.a(channelRecycler);
        // Adds 10dp of space under every channel card.
        channelRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil.dipToPx(RemoteControlActivity.this, 10);
            }
        });
        channelRecycler.setAdapter(channelAdapter);


        voiceMinusButton = (ImageView) findViewById(R.id.img_voice_minus);
        voiceMinusButton.setOnClickListener(this);
        voiceAddButton = (ImageView) findViewById(R.id.img_voice_add);
        voiceAddButton.setOnClickListener(this);

        offlineTipLayout = (LinearLayout) findViewById(R.id.offline_tip);
        offlineTipText = (TextView) findViewById(R.id.offline_tip_txt);
        tipImage = (ImageView) findViewById(R.id.tipImg);
        playingLayout = (LinearLayout) findViewById(R.id.remote_playing_layout);
        playingText = (TextView) findViewById(R.id.remote_playing_txt);
        TextViewUtil.enableMarquee(offlineTipText);
        TextViewUtil.enableMarquee(playingText);

        // Only show remote control if current account has at least one soundbox.
        if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
            ToastUtils.show("未绑定设备");
            finish();
        } else {
            SoundBox box;
            if ((box = SoundBoxHelper.getCurrentSoundBox()) == null) {
                ToastUtils.show("未绑定设备");
                finish();
            } else {
                soundBox = box;
                // Shows the locally known box at once, before the server answer arrives.
                updateSoundBox(soundBox);
                DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
                    public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> baseAckMsg) {
                        // Result codes 1 and -10001 are both handled as success. Any other code
                        // shows the server message, and a success with no data does nothing.
                        if (baseAckMsg.getRecode() == 1 || baseAckMsg.getRecode() == -10001) {
                            if (baseAckMsg.getData() != null) {
                                baseAckMsg.getData();
                                QueryDeviceInfoAck deviceInfoAck = baseAckMsg.getData();
                                if (deviceInfoAck != null && deviceInfoAck.getList() != null && !deviceInfoAck.getList().isEmpty()) {
                                    // The first device in the answer replaces the current box. It
                                    // is saved locally and then shown, which updates the title,
                                    // the online state and the buttons.
                                    soundBox = deviceInfoAck.getList().get(0);
                                    soundBox.save();
                                    updateSoundBox(soundBox);
                                } else {
                                    showRequestFailed();
                                }
                            }
                        } else {
                            showToast(baseAckMsg.getMsg());
                        }

                    }

                    public void onFailure() {
                    }
                });
            }

            // deviceDid was set by the updateSoundBox call above, so this query is for the current
            // box.
            if (!StringUtil.isEmpty(deviceDid)) {
                DeviceApi.queryDevInfo(deviceDid, new MyCallback<BaseAckMsg>() {
                    @Override
                    public void onResult(int code, BaseAckMsg ack, int requestID) {
                        if (code != 1) {
                            // Only result code 120000 changes anything: the box is marked offline
                            // (state 0), saved, and the UI switches to the offline tip. Other
                            // non-1 codes and network errors are ignored.
                            if (code == 120000 && soundBox != null) {
                                soundBox.setmDidState(0);
                                soundBox.save();
                                updateSoundBox(soundBox);
                            }
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int errorCode) {

                    }
                });
            }


            // The cache is read only when a user is logged in. The key is "channelDetail" + member
            // id + box did, with an empty suffix when there is no box. The stored bytes are
            // decoded back into a DeviceAlbumAck.
            byte[] bytes = BaseApplication.getInstance().getUserInfo() != null ? BaseApplication.getInstance().getCache().getBytes("channelDetail" + BaseApplication.getInstance().getUserInfo().getMemberId() + (soundBox == null ? "" : soundBox.getmDid())) : null;
            if (bytes != null && bytes.length != 0) {
                DeviceAlbumAck deviceAlbumAck = (DeviceAlbumAck) JsonUtil.fromBytes(bytes);
                if (deviceAlbumAck.getList() != null && !deviceAlbumAck.getList().isEmpty()) {
                    channelsLoaded = true;
                    channels.clear();
                    // With exactly six channels, the first one is moved to the end. For example,
                    // [A,B,C,D,E,F] becomes [B,C,D,E,F,A]. Any other count is kept in server
                    // order.
                    if (deviceAlbumAck.getList().size() == 6) {
                        Channel firstChannel = deviceAlbumAck.getList().get(0);
                        channels.addAll(deviceAlbumAck.getList().subList(1, 6));
                        channels.add(firstChannel);
                    } else {
                        channels.addAll(deviceAlbumAck.getList());
                    }
                    channelAdapter.setChannels(channels, online);
                }
            } else {
                // Nothing cached, so onResume will show the loading dialog until the fetch
                // returns.
                channelsLoaded = false;
            }

            if (!StringUtil.isEmpty(deviceDid)) {
                // The upgrade check is started from a new thread, and its view updates are posted
                // back to the UI thread.
                new Thread(new Runnable() {
                    public void run() {


                        DeviceApi.checkUpgrade(RemoteControlActivity.this, deviceDid, new MyCallback<BaseAckMsg<CheckUpAck>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<CheckUpAck> ack, int requestID) {
                                if (code == 1) {
                                    if (ack.getData() != null) {

                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                String txt = ack.getData().getMsgContent();
                                                if (!StringUtil.isEmpty(txt)) {
                                                    // A non-empty upgrade message reuses the offline tip
                                                    // area and replaces its text. An empty or missing
                                                    // message leaves the area unchanged.
                                                    offlineTipLayout.setVisibility(View.VISIBLE);
                                                    offlineTipText.setText(txt);
                                                    tipImage.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });


                                    }
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int errorCode) {

                            }
                        });
                    }
                }).start();
            }

        }
    }

    @Override
    public void onResume() {
        // The channel list is fetched on every resume, so cards are refreshed each time the screen
        // returns to the front.
        super.onResume();
        if(!channelsLoaded){
            // The dialog is shown only when nothing came from the cache; both the result callback
            // and the error callback dismiss it.
            showProgressDialogById(R.string.loading);
        }
        DeviceApi.fetchDevSheet(deviceDid, new MyCallback<BaseAckMsg<DeviceAlbumAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<DeviceAlbumAck> ack, int requestID) {
                dismissProgressDialog();
                if (code == 1) {
                    DeviceAlbumAck albumInfo = ack.getData();
                    // The cache key is "channelDetail" + member id + device did, matching the read
                    // in onCreate; with no user nothing is stored. Unlike that read, it does not
                    // check for a missing sound box, and the whole response is stored even when
                    // its list is empty.
                    if (BaseApplication.getInstance().getUserInfo() != null) {
                        BaseApplication.getInstance().getCache().putBytes("channelDetail" + BaseApplication.getInstance().getUserInfo().getMemberId() + soundBox.getmDid(), JsonUtil.toBytes(albumInfo));
                    }
                    // An empty or missing list leaves the current cards as they are, though the
                    // empty response has already been cached above.
                    if (albumInfo.getList() != null && !albumInfo.getList().isEmpty()) {
                        channels.clear();
                        // Same six-item rotation as in onCreate, so cached cards and fetched cards
                        // are in the same order.
                        if (albumInfo.getList().size() == 6) {
                            Channel firstChannel = albumInfo.getList().get(0);
                            channels.addAll(albumInfo.getList().subList(1, 6));
                            channels.add(firstChannel);
                        } else {
                            channels.addAll(albumInfo.getList());
                        }
                        channelAdapter.setChannels(channels, online);
                    }
                } else {
                    // Non-success codes show the server message; network errors only close the
                    // dialog.
                    showToast(ack.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int errorCode) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets every piece of shared device state together. It is called at startup, after the server
     * refresh, after the offline result code and on each EventBus SoundBox event.
     */
    private void updateSoundBox(SoundBox soundBox) {
        this.soundBox = soundBox;
        // The extra info is looked up by the box's did.
        this.soundBoxInfo = SoundBoxInfo.getSoundBoxInfoByDid(soundBox.getmDid());
        deviceDid = soundBox.getmDid();
        deviceState = soundBox.getmDidState();
        soundBox.getmDidRemark();
        // The user's remark, when it is non-empty, takes priority over the device name as the
        // title.
        String name = StringUtil.isEmpty(soundBox.getmDidRemark()) ? soundBox.getmDidName() : soundBox.getmDidRemark();
        titleBar.setTitle(name);
        // Offline: the playing strip is hidden but keeps its space (INVISIBLE), and the tip shows
        // the offline text. Tapping the tip opens the offline help.
        if (deviceState == 0) {
            online = false;
            if (playingLayout.getVisibility() == View.VISIBLE) {
                playingLayout.setVisibility(View.INVISIBLE);
            }
            offlineTipLayout.setVisibility(View.VISIBLE);
            offlineTipText.setText(R.string.txt_sound_box_offline_tip);
            tipImage.setVisibility(View.VISIBLE);
            offlineTipLayout.setOnClickListener(new OfflineTipClickListener());
        } else {
            // Online: the tip listener is removed and the tip is hidden without keeping its space.
            online = true;
            offlineTipLayout.setOnClickListener(null);
            offlineTipLayout.setVisibility(View.GONE);
        }
        channelAdapter.setChannels(channels, online);
        // All five control buttons follow the online flag, so while offline they cannot be pressed
        // at all.
        prevButton.setEnabled(online);
        playPauseButton.setEnabled(online);
        nextButton.setEnabled(online);
        voiceAddButton.setEnabled(online);
        voiceMinusButton.setEnabled(online);
    }

    @Override
    public void onClick(View v) {
        // The base activity gets the click first; only the five control buttons below are handled
        // here.
        super.onClick(v);

        // Each button is mapped to the key code sent to the box. Clicks on any other view return
        // without sending anything.
        switch (v.getId()) {
            case R.id.img_voice_minus:
                pendingKeyCode = 902;
                break;
            case R.id.playing_pre:
                pendingKeyCode = 14;
                break;
            case R.id.playing_play_pause:
                pendingKeyCode = 11;
                break;
            case R.id.playing_next:
                pendingKeyCode = 13;
                break;
            case R.id.img_voice_add:
                pendingKeyCode = 903;
                break;
            default:
                return;
        }

        // The code is copied into a final local so the async callback uses the code of this click,
        // even if another click changes pendingKeyCode first.
        final int keyCode = pendingKeyCode;
        // Relies on deviceState rather than the online flag; both come from updateSoundBox, so
        // they agree.
        if (deviceState == 0) {
            ToastUtils.show("音箱不在线");

        } else {
            DeviceControlRequests.controlDevice(keyCode, deviceDid, new MyCallback<BaseAckMsg>() {
                @Override
                public void onResult(int code, BaseAckMsg ack, int requestID) {
                    // On success the toast depends on which key was sent. Non-success codes show
                    // the generic request-failed message, and network errors are ignored.
                    if (code == 1) {
                        ack.getMsg();
                        if (keyCode == 903) {
                            showToast("音量加");
                        } else if (keyCode == 902) {
                            showToast("音量减");
                        } else if (keyCode == 13) {
                            showToast("下一首");
                        } else if (keyCode == 14) {
                            showToast("上一首");
                        } else if (keyCode == 11) {
                            showToast("操作成功");
                        }

                    } else {
                        showRequestFailed();
                    }
                }

                @Override
                public void onErrors(Call call, Exception e, int errorCode) {

                }
            });


        }
    }

    @Override
    public void onPlayRequested(final int order, final String albumId, final int channelType) {
        // Card orders 1 to 6 map to codes 31 to 36. Any other order leaves the previous code in
        // place.
        switch (order) {
            case 1:
                pendingKeyCode = 31;
                break;
            case 2:
                pendingKeyCode = 32;
                break;
            case 3:
                pendingKeyCode = 33;
                break;
            case 4:
                pendingKeyCode = 34;
                break;
            case 5:
                pendingKeyCode = 35;
                break;
            case 6:
                pendingKeyCode = 36;
                break;
        }

        // Both playback paths run their requests from a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Channel type 2 takes the book path. Every other type loads a music sheet by
                // albumId.
                if (channelType == 2) {
                    String channelName = "";
                    // The cards start at channel code 2 (code 1, the collection channel that holds
                    // no book, is rotated last), so code order sits at index order - 2. The
                    // channel name stays empty when no channel is found there.
                    if (channelAdapter.getChannel(order - 2) != null) {
                        channelName = channelAdapter.getChannel(order - 2).getSheetName();
                    }
                    // Without an album id, the book path does nothing.
                    if (albumId != null) {
                        BookRequests.getContentDetail(this, albumId, channelName, new MyCallback<BaseAckMsg<GetContentDetailAck>>() {
                            @Override
                            public void onResult(int code, final BaseAckMsg<GetContentDetailAck> ack, int requestID) {
                                // An empty chapter conversion, a failed request or a network error
                                // all end the book path quietly.
                                if (code == 1) {
                                    List<MusicModel> musicModels = MusicConverter.detailToMusics(ack.getData());
                                    if (!musicModels.isEmpty()) {
                                        // The shown box becomes the app's current box before the
                                        // player opens. The local player is paused if it is
                                        // playing, so that only the box plays the content.
                                        BaseApplication.getInstance().setCurrentSoundBox(soundBox);
                                        PlayNewAlbumActivity.startFromRemote(RemoteControlActivity.this, albumId, musicModels);
                                        if (musicService != null && musicService.player != null && musicService.player.isPlaying()) {
                                            musicService.player.setPlaying(false);
                                            musicService.player.pause();
                                        }

                                        BookInfo contentInfo = ack.getData();
                                        // Playback on the box starts from the first chapter of the
                                        // content. The device is told the play mode of the local
                                        // player while it has a track, or -1 when there is none.
                                        ChapterInfo chapterInfo = ack.getData().getChapterList().get(0);
                                        SheetApi.pushContent(RemoteControlActivity.this, deviceDid, chapterInfo.getContentId(), musicService != null && musicService.player.getCurrentMusic() != null ? musicService.player.getPlayMode().getCode() : -1, 0, contentInfo, chapterInfo, new MyCallback<BaseAckMsg>() {
                                            @Override
                                            public void onResult(int code, BaseAckMsg baseAck, int requestID) {
                                                // A failed push shows the server message; network
                                                // errors are ignored.
                                                if (code != 1) {
                                                    ToastUtils.show(baseAck.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int errorCode) {
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int errorCode) {
                            }
                        });
                    }
                } else {
                    SheetApi.getMusicListBySheetId2(RemoteControlActivity.this, albumId, new MyCallback<BaseAckMsg<SheetInfo>>() {
                        @Override
                        public void onResult(int code, final BaseAckMsg<SheetInfo> ack, int requestID) {
                            // The whole result is handled on the UI thread, because it starts an
                            // activity and shows toasts.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (code == 1) {
                                        if (ack != null) {
                                            SheetInfo data = ack.getData();
                                            // A non-empty track list starts the player and hands
                                            // the same list to the box with repeat-all mode. An
                                            // empty list shows the empty-channel toast instead.
                                            if (data.getList() != null && !data.getList().isEmpty()) {
                                                BaseApplication.getInstance().setCurrentSoundBox(soundBox);
                                                PlayNewAlbumActivity.startFromRemote(RemoteControlActivity.this, albumId, data.getList());
                                                if (musicService != null && musicService.player != null && musicService.player.isPlaying()) {
                                                    musicService.player.setPlaying(false);
                                                    musicService.player.pause();
                                                }
                                                requestMusicAction(deviceDid, null, data.getList(), PlayMode.REPEAT_ALL);
                                            } else {
                                                showToast("频道为空");
                                            }
                                        }
                                    } else {
                                        // Any non-success code shows the server message.
                                        showToast(ack.getMsg());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int errorCode) {

                        }
                    });
                }
            }
        }).start();
        // The analytics event is logged as soon as the thread is started, whatever the result.
        MobclickAgent.onEvent(this, "click_37");
    }

    @Override
    public void showBottomControlWithMusic(MusicModel playingSong) {
        //disable bottom music control when current page is remote control.
    }

    /**
     * Delivered on the main thread. Every posted SoundBox replaces the shown one, with no check of
     * its did, and is then shown through updateSoundBox.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateChange(SoundBox device) {
        this.soundBox = device;
        updateSoundBox(this.soundBox);
    }

    /**
     * Updates only the title, and only for the shown box, when the event has an empty toUser and
     * type 1. It relies on deviceDid already being set by updateSoundBox.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameChange(RemarkEvent event) {
        if (deviceDid.equals(event.did)) {
            if (StringUtil.isEmpty(event.toUser)) {
                if (event.type == 1) {
                    titleBar.setTitle(event.remark);
                }
            }
        }
    }

    /**
     * Attached to the tip only by the offline branch of updateSoundBox. The online check also
     * ignores taps once the box is back online.
     */
    final class OfflineTipClickListener implements View.OnClickListener {
        private OfflineTipClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!online) {
                startActivity(new Intent(RemoteControlActivity.this, RemoteOfflineResolutionActivity.class));
            }
        }
    }
}
