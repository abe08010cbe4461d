/*
 * Shows the speakers and call targets bound to one sound box, named by the "did" extra, and lets
 * the user delete them. onCreate shows any cached speaker list at once, and onResume calls refresh
 * to fetch the list from the network, cache it and redraw it through showSpeakers. EventBus events
 * from the list rows arrive on the main thread: remark changes, speaker deletes and call-target
 * deletes. A successful delete calls refresh again. speakerAck is the one copy of the list that
 * the cache, the adapter and these handlers share.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.cache.JsonUtil;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.ConfirmCallback;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.dialog.DeleteFriendDialog;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.event.PairEvent;
import com.cmcc.andmusic.event.RemarkEvent;
import com.cmcc.andmusic.event.TokenEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.Speaker;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.CallTraceAdapter;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.GetDeviceBandSpeakerAck;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.discover.SoundBoxMusicLoader;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallToSettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.call_setting_title)
    TitleBar callSettingTitle;
    @Bind(R.id.call_recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.speaker_count)
    TextView speakerCount;
    @Bind(R.id.my_loudspeaker_box)
    TextView myLoudspeakerBox;
    /**
     * Created in onCreate before the cache read, because showSpeakers writes into it.
     */
    private CallTraceAdapter callTraceAdapter;

    private SoundBox soundBox2;
    String soundBoxDid;

    /**
     * The last list shown, from the cache or the network. It is null until one arrives, and the
     * event handlers then do nothing.
     */
    private GetDeviceBandSpeakerAck speakerAck;
    /**
     * Upper bound shown in the count text. It is 6 when the stored device info has devOs 1 and 2
     * otherwise. It keeps the default 2 when the info has to be fetched first.
     */
    private int maxSpeakerCount = 2;
    /**
     * The number of list entries minus one, as set by showSpeakers.
     */
    private int currentSpeakerCount = 0;

    /**
     * Opens this screen for one device. onCreate reads the did back from the "did" extra, so
     * callers must pass it.
     */
    public static void start2(Context context, String did) {
        Intent starter = new Intent(context, CallToSettingActivity.class);
        starter.putExtra("did", did);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_to_setting);
        ButterKnife.bind(this);
        setSwipeBackEnable(true);
        // The isRegistered check keeps a second register call from throwing. onDestroy unregisters
        // behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SoundBox currentSoundBox = SoundBoxHelper.getCurrentSoundBox();
        if (currentSoundBox == null) {
            myLoudspeakerBox.setText(R.string.my_sound_box);
        } else {
            String didRemark = currentSoundBox.getmDidRemark();
            // A null remark falls back to the device name. An empty remark is shown as it is.
            String content = didRemark == null ? currentSoundBox.getmDidName() : didRemark;
            myLoudspeakerBox.setText(content);
        }

        callSettingTitle.setTitle(R.string.call_setting);
        callSettingTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This did drives every request, cache key and the adapter on this screen.
        soundBoxDid = getIntent().getStringExtra("did");
        soundBox2 = SoundBox.getSoundBoxByDid(soundBoxDid);
        SoundBoxInfo soundBoxByDid = SoundBoxInfo.getSoundBoxInfoByDid(soundBoxDid);
        // Without local info, the fetch runs on a new thread and maxSpeakerCount stays at 2 for
        // this screen.
        if (soundBoxByDid == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceApi.fetchRstInfo(CallToSettingActivity.this, soundBoxDid);
                }
            }).start();
        } else {
            int devOs = soundBoxByDid.getDevOs();
            if (devOs == 1) {
                maxSpeakerCount = 6;
            } else {
                maxSpeakerCount = 2;
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        callTraceAdapter = new CallTraceAdapter(this, soundBoxDid);
        mRecyclerView.setAdapter(callTraceAdapter);

        //提前读取缓存,从网络加载数据
        byte[] bytes = null;
        // The cache key is the class simple name, then memberId, then did; memberId 42 and did
        // AB12 give "GetDeviceBandSpeakerAck42AB12". The read is skipped when no user is logged
        // in.
        if (BaseApplication.getInstance().getUserInfo() != null) {
            bytes = BaseApplication.getInstance().getCache()
                    .getBytes(GetDeviceBandSpeakerAck.class.getSimpleName() + BaseApplication.getInstance().getUserInfo().getMemberId() + soundBoxDid);
        }
        // An empty byte array counts as no cache, and speakerAck stays null.
        if (bytes != null && bytes.length != 0) {
            speakerAck = (GetDeviceBandSpeakerAck) JsonUtil.fromBytes(bytes);
            showSpeakers(speakerAck);
        } else {
            speakerAck = null;
        }

        // Recode 1 and -10001 both count as success. A missing or empty device list means the box
        // was unbound, and confirming the dialog deletes every stored SoundBox and reloads the
        // devices. Otherwise only the first device in the list is saved. Any other recode shows
        // the server message.
        DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
            @Override
            public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> msg) {
                    if (msg.getRecode() == 1 || msg.getRecode()== -10001) {
                        if (msg.getData() != null) {
                            msg.getData();
                            QueryDeviceInfoAck data = msg.getData();
                            if(data==null||data.getList()==null|| data.getList().isEmpty()){
                                DialogHelper.showOfflineDialog(CallToSettingActivity.this,"音箱已被解除绑定,请重新添加音箱！",new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        SoundBox.deleteAll(SoundBox.class);
                                        new SoundBoxMusicLoader().refreshDevices(CallToSettingActivity.this,true);
                                    }
                                });
                            }else{
                                SoundBox soundBox = data.getList().get(0);
                                soundBox.save();
                            }

                        }
                        } else {
                            showToast(msg.getMsg());
                        }
            }

            @Override
            public void onFailure() {

            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Shows a progress dialog and asks the server for the speakers bound to soundBoxDid. On code 1
     * it replaces speakerAck, writes it under the key onCreate reads, and redraws. Other codes
     * show the server message as a toast, and errors only close the dialog.
     */
    public final void refresh() {
        showProgressDialogWithText("更新中。。");
        DeviceApi.getSdeviceInfoByMdid(this, soundBoxDid, new MyCallback<BaseAckMsg<GetDeviceBandSpeakerAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<GetDeviceBandSpeakerAck> result, int id) {
                BaseAckMsg msg = (BaseAckMsg) result;
                dismissProgressDialog();
                if (code == 1) {
                    speakerAck = (GetDeviceBandSpeakerAck) msg.getData();
                    BaseApplication.getInstance().getCache()
                            .putBytes(GetDeviceBandSpeakerAck.class.getSimpleName()
                                            + (BaseApplication.getInstance().getUserInfo() == null ? "" : BaseApplication.getInstance().getUserInfo().getMemberId())
                                            + soundBoxDid,
                                    JsonUtil.toBytes(speakerAck));
                    showSpeakers(speakerAck);
                } else {
                    showToast(msg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Does nothing for a null ack or list. Otherwise it hands the list to the adapter and formats
     * the entry count minus one against the maximum. A list of 3 entries with max 2 passes 2 and 2
     * to R.string.speaker_count and drops the adapter footer. The footer is removed only when the
     * two are exactly equal.
     */
    private void showSpeakers(GetDeviceBandSpeakerAck speakerAck) {
        if (speakerAck == null || speakerAck.getList() == null) {
            return;
        }
        callTraceAdapter.setItems(speakerAck.getList());
        currentSpeakerCount = speakerAck.getList().size() - 1;
        speakerCount.setText(getString(R.string.speaker_count, currentSpeakerCount, maxSpeakerCount));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.scrollToPosition(0);
        if (currentSpeakerCount == maxSpeakerCount) {
            callTraceAdapter.removeFooter();
        }
    }

    /**
     * 备注名称修改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemarkEvent(RemarkEvent event) {
        // Without a loaded list there is nothing to update or cache.
        if (speakerAck == null || speakerAck.getList() == null || speakerAck.getList().isEmpty()) {
            return;
        }
        for (GetDeviceBandSpeakerAck.ListBean listBean : speakerAck.getList()) {
            // Only the entry whose device did the event names takes the remark.
            if (listBean.getSDid() != null && listBean.getSDid().equals(event.did)) {
                if (StringUtil.isEmpty(event.toUser)) {//修改自己的
                    listBean.setSDidRemark(event.remark);
                } else {
                    listBean.setToUserRemark(event.remark);
                }
            }
        }
        // The list is redrawn first and then stored, so the next onCreate shows the new remark
        // from the cache.
        showSpeakers(speakerAck);
        // With no login user, "" stands in for the memberId, as in refresh().
        BaseApplication.getInstance().getCache()
                .putBytes(GetDeviceBandSpeakerAck.class.getSimpleName() + (BaseApplication.getInstance().getUserInfo() == null ? "" : BaseApplication.getInstance().getUserInfo().getMemberId()) + soundBoxDid,
                        JsonUtil.toBytes(speakerAck));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDleteSpeaker(final PairEvent pairEvent){
        Speaker speakerByDid = Speaker.findSpeakerByDid(pairEvent.name);
        final  DeleteConfirmDialog deleteConfirmDialog=new DeleteConfirmDialog(this,"确定删除外置喊话器\""
                + (speakerByDid==null?"":speakerByDid.getDidName() + "\""),R.string.cancel,R.string.delete);
        deleteConfirmDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgressDialog();
            }
        });
        deleteConfirmDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                // Both dids go to the server in upper case.
                params.put("sDid", pairEvent.name.toUpperCase());
                params.put("mDid", pairEvent.did.toUpperCase());
                OkHttpUtils.post()
                        .url(ApiUrls.getUrl("/musesapp/sdevice/delDevice"))
                        .tag(CallToSettingActivity.this)
                        .params(params)
                        .build()
                        .execute(new MyCallback<BaseAckMsg<String>>() {
                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResult(int code, BaseAckMsg<String> result, int id) {
                                // Only code 1 refreshes the list. Errors and other codes are
                                // ignored here.
                                if (code == 1) {
                                    refresh();

                                }
                            }

                        });
                // This runs as soon as the request is queued, not when its reply arrives.
                dismissProgressDialog();
            }
        });
        deleteConfirmDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCallToUser(TokenEvent tokenEvent){
        final DeleteFriendDialog deleteFriendDialog = new DeleteFriendDialog(this, String.format(getString(R.string.delelte_call_object), tokenEvent.token));
        deleteFriendDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriendDialog.dismiss();
            }
        });
        deleteFriendDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String did = tokenEvent.did;
                 HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                params.put("sDid", did.toUpperCase());
                OkHttpUtils.post()
                        .url(ApiUrls.getUrl("/musesapp/sdevice/delMessager"))
                        .tag(CallToSettingActivity.this)
                        .params(params)
                        .build()
                        .execute(new MyCallback<BaseAckMsg<String>>() {
                            @Override
                            public void onErrors(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResult(int code, BaseAckMsg<String> result, int id) {
                                BaseAckMsg<String> ack = (BaseAckMsg<String>) result;
                                if (code == 1) {
                                    // The reply can arrive after the screen is closed, and the
                                    // refresh is skipped in that case.
                                    if(!isDestroyed()){
                                        refresh();
                                    }
                                } else {
                                    ToastUtils.show(ack.getMsg());
                                    String msg = ack.getMsg();
                                }
                            }
                        });
            }
        });
        // With cancelable off, back presses and outside taps do not close the dialog, so only its
        // two buttons do.
        deleteFriendDialog.setCancelable(false);
        deleteFriendDialog.show();
        // The width is set after show(), and it replaces the window width with 290 dp converted to
        // pixels.
        WindowManager.LayoutParams layoutParams = deleteFriendDialog.getWindow().getAttributes();
        layoutParams.width = DensityUtil.dipToPx(this, 290.0F);
        deleteFriendDialog.getWindow().setAttributes(layoutParams);
    }

}
