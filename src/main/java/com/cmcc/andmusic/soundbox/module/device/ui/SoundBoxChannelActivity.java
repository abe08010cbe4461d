/*
 * Shows the channel list for the current sound box, with an offline or upgrade tip above it.
 * onCreate binds the current device and refreshes it from two device queries. It also fills the
 * list from a per-user, per-device cache and starts an upgrade check on a worker thread. onResume
 * fetches the channel sheet from the server and rewrites that cache. bindSoundBox turns the device
 * state into the online flag and the offline tip, and every device update, including EventBus
 * state events, passes through it.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.cache.JsonUtil;
import com.cmcc.andmusic.common.utils.TextViewUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.CheckUpAck;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.message.ui.actions.ChannelAdapter;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundBoxChannelActivity extends BaseMusicActivity {

    /**
     * Raw state copied from the bound device; bindSoundBox treats 0 as offline and any other value
     * as online.
     */
    private int didState;
    private SoundBoxInfo soundBoxInfo;
    private TitleBar titleBar;
    private RecyclerView channelRecycler;
    String deviceDid;
    /**
     * Created once in onCreate and passed to the adapter; the loaders clear and refill this same
     * list instead of assigning a new one.
     */
    List<Channel> channels;
    ChannelAdapter adapter;
    private LinearLayoutManager layoutManager;
    SoundBox soundBox;
    /**
     * Starts false, so the adapter first gets the offline flag; bindSoundBox sets it from
     * didState, and it is passed along on every adapter update.
     */
    boolean online = false;
    //离线tip
    LinearLayout offlineTipLayout;
    TextView offlineTipText;
    ImageView tipImage;

    //是否有缓存
    private boolean hasCache = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soundbox_channel);
        setToolBarVisible(false);
        lockBottomControl();
        initTitleBar();
        // Registration routes posted SoundBox state events to onDeviceStateChange; the check
        // prevents a second registration of the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            //设置状态栏字体颜色灰色（图标黑色）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        titleBar = (TitleBar) findViewById(R.id.remote_title);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setTitle(R.string.sound_box_channel);
        channelRecycler = (RecyclerView) findViewById(R.id.channel_recycler);
        // The list starts empty and online starts false, so the adapter has nothing to show until
        // the cache or the server fills it.
        channels = new ArrayList<>();
        channels.clear();
        adapter = new ChannelAdapter(this, channels, online);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelRecycler.setLayoutManager(layoutManager);
        channelRecycler.setAdapter(adapter);
        offlineTipLayout = (LinearLayout) findViewById(R.id.offline_tip);
        offlineTipText = (TextView) findViewById(R.id.offline_tip_txt);
        tipImage = (ImageView) findViewById(R.id.tipImg);
        TextViewUtil.enableMarquee(offlineTipText);
        // With no bound sound boxes at all, the screen closes at once and none of the loading
        // below runs.
        if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
            ToastUtils.show("\u672a\u7ed1\u5b9a\u8bbe\u5907");
            finish();
            return;
        }

        // When no current box is found, the activity finishes but execution continues: soundBox
        // and deviceDid stay null, the did-guarded requests are skipped, and the cache key gets no
        // did suffix.
        SoundBox current = SoundBoxHelper.getCurrentSoundBox();
        if (current == null) {
            ToastUtils.show("\u672a\u7ed1\u5b9a\u8bbe\u5907");
            finish();
        } else {
            soundBox = current;
            // Binding here gives deviceDid the locally stored did, which the requests later in
            // this method depend on.
            bindSoundBox(soundBox);
            DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
                @Override
                public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> msg) {
                    // Recode 1 and -10001 are both processed as answers, while any other recode
                    // shows the server message. The first device in the returned list replaces the
                    // current one, is saved locally and is rebound. An empty list shows the
                    // request-failed view instead.
                    if (msg.getRecode() != 1 && msg.getRecode() != -10001) {
                        showToast(msg.getMsg());
                    } else if (msg.getData() != null) {
                        QueryDeviceInfoAck queryDeviceInfoAck = msg.getData();
                        if (queryDeviceInfoAck == null || queryDeviceInfoAck.getList() == null || queryDeviceInfoAck.getList().isEmpty()) {
                            showRequestFailed();
                            return;
                        }
                        soundBox = queryDeviceInfoAck.getList().get(0);
                        soundBox.save();
                        bindSoundBox(soundBox);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
        // Uses the did set by bindSoundBox above. Recode 120000 forces the box state to 0, saves
        // it and rebinds, which switches the screen to the offline tip.
        if (!StringUtil.isEmpty(deviceDid)) {
            DeviceApi.queryDevInfo(deviceDid, new MyCallback<BaseAckMsg>() {
                @Override
                public void onResult(int recode, BaseAckMsg o, int requestType) {
                    if (recode == 120000) {
                        if (soundBox != null) {
                            soundBox.setmDidState(0);
                            soundBox.save();
                            bindSoundBox(soundBox);
                        }
                    }
                }

                @Override
                public void onErrors(Call call, Exception e, int requestType) {

                }
            });
        }
        // Cache key is "channelDetail" + member id + device did, the same key onResume writes.
        // Without user info nothing is read, and hasCache stays false.
        byte[] bytes = null;
        if (BaseApplication.getInstance().getUserInfo() != null) {
            bytes = BaseApplication.getInstance().getCache()
                    .getBytes("channelDetail" + BaseApplication.getInstance().getUserInfo().getMemberId() +
                            (soundBox == null ? "" : soundBox.getmDid()));
        }
        if (bytes != null && bytes.length != 0) {
            // A cached sheet whose list is null or empty leaves hasCache false and the channels
            // untouched.
            DeviceAlbumAck deviceAlbumAck = (DeviceAlbumAck) JsonUtil.fromBytes(bytes);
            if (deviceAlbumAck.getList() != null && !deviceAlbumAck.getList().isEmpty()) {
                hasCache = true;
                channels.clear();
                // Rotation example: a cached list A,B,C,D,E,F becomes B,C,D,E,F,A, while a list of
                // any other length, such as four items, is shown unchanged.
                if (deviceAlbumAck.getList().size() == 6) {
                    // the first cached channel is moved to the end
                    Channel device = deviceAlbumAck.getList().get(0);
                    channels.addAll(deviceAlbumAck.getList().subList(1, 6));
                    channels.add(device);
                } else {
                    channels.addAll(deviceAlbumAck.getList());
                }
                adapter.updateChannels(channels, online);
            }
        } else {
            hasCache = false;
        }
        if (!StringUtil.isEmpty(deviceDid)) {
            // The upgrade check is started from a new thread, and its result is posted back with
            // runOnUiThread before any view is touched.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceApi.checkUpgrade(SoundBoxChannelActivity.this, deviceDid, new MyCallback<BaseAckMsg<CheckUpAck>>() {
                        @Override
                        public void onResult(int recode, BaseAckMsg<CheckUpAck> o, int requestType) {
                            final BaseAckMsg msg = (BaseAckMsg) o;
                            // Only recode 1 with data and a non-empty content string changes the
                            // UI. The tip layout is reused to show that text with the image,
                            // replacing the offline message if it was showing. A later
                            // bindSoundBox call can hide or overwrite it again.
                            if (recode == 1 && msg.getData() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CheckUpAck checkUpAck = (CheckUpAck) msg.getData();
                                        String tip = checkUpAck.getMsgContent();
                                        if (!StringUtil.isEmpty(tip)) {
                                            offlineTipLayout.setVisibility(View.VISIBLE);
                                            offlineTipText.setText(tip);
                                            tipImage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int requestType) {

                        }
                    });
                }
            });
            thread.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasCache is only set in onCreate, so the loading dialog appears on a resume only when no
        // cached sheet was found at creation.
        if (!hasCache) {
            showProgressDialogById(R.string.loading);
        }
        // Fetched on every resume, so returning to the screen refreshes the list; the progress
        // dialog is dismissed on both the result and the error path.
        DeviceApi.fetchDevSheet(deviceDid, new MyCallback<BaseAckMsg<DeviceAlbumAck>>() {
            @Override
            public void onResult(int recode, BaseAckMsg<DeviceAlbumAck> o, int requestType) {
                final BaseAckMsg ackMsg = (BaseAckMsg) o;
                dismissProgressDialog();
                if (recode == 1) {
                    DeviceAlbumAck playListAck = (DeviceAlbumAck) ackMsg.getData();
                    if (BaseApplication.getInstance().getUserInfo() != null) {
                        // Stores the response under the key onCreate reads, before the list is
                        // checked, so an empty answer also replaces the cached sheet.
                        BaseApplication.getInstance().getCache().putBytes("channelDetail" + BaseApplication.getInstance().getUserInfo().getMemberId() + soundBox.getmDid(), JsonUtil.toBytes(playListAck));
                    }
                    // A missing or empty list leaves the channels already on screen in place.
                    if (playListAck.getList() != null && !playListAck.getList().isEmpty()) {
                        channels.clear();
                        // Same rotation as the cached list in onCreate.
                        if (playListAck.getList().size() == 6) {
                            Channel device = playListAck.getList().get(0);
                            channels.addAll(playListAck.getList().subList(1, 6));
                            channels.add(device);
                        } else {
                            channels.addAll(playListAck.getList());
                        }
                        adapter.updateChannels(channels, online);
                    }
                } else {
                    showToast(ackMsg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int requestType) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Also stores the box in the field, so a caller passing a new box replaces the current one.
     * didState 0 shows the offline text and makes the tip open the resolution screen on click. Any
     * other state hides the tip and drops its click listener. The adapter is refreshed every time,
     * so it receives the new online flag.
     */
    private void bindSoundBox(SoundBox soundBox) {
        this.soundBox = soundBox;
        soundBoxInfo = SoundBoxInfo.getSoundBoxInfoByDid(soundBox.getmDid());
        deviceDid = soundBox.getmDid();
        didState = soundBox.getmDidState();
        soundBox.getmDidRemark();
        if (didState == 0) {
            //离线
            online = false;
            offlineTipLayout.setVisibility(View.VISIBLE);
            offlineTipText.setText(R.string.txt_sound_box_offline_tip);
            tipImage.setVisibility(View.VISIBLE);
            offlineTipLayout.setOnClickListener(new OfflineTipClickListener());
        } else {
            //在线
            online = true;
            offlineTipLayout.setOnClickListener(null);
            offlineTipLayout.setVisibility(View.GONE);
        }
        adapter.updateChannels(channels, online);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateChange(SoundBox soundBox) {
        this.soundBox = soundBox;
        bindSoundBox(this.soundBox);
    }

    @Override
    public final void showBottomControlWithMusic(MusicModel musicModel) {
    }

    /**
     * Attached only while offline by bindSoundBox; the online check also ignores a click that
     * arrives after the state has flipped to online.
     */
    private final class OfflineTipClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (!online) {
                startActivity(new Intent(SoundBoxChannelActivity.this, RemoteOfflineResolutionActivity.class));
            }
        }
    }
}
