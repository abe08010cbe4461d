/*
 * Shows identifying details of one device, either a sound box (deviceType 2) or a speaker
 * (deviceType 3), chosen by the "deviceType" extra that only startForSpeaker sets. For a sound
 * box, onCreate reads locally held info and fills the screen at once, or else calls
 * DeviceApi.fetchRstInfo. For a speaker, it posts the session parameters plus the device id to the
 * getSDevInfo endpoint with SpeakerCallback. The two EventBus subscribers take posted SoundBoxInfo
 * or Speaker objects on the main thread, store them, record the sn and refresh the views. Tapping
 * the QR row opens DeviceQrActivity only after an sn is known.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.Speaker;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.SpeakerCallback;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInfoActivity extends BaseMusicActivity {

    @Bind(R.id.device_info_qr_layout)
    RelativeLayout deviceInfoQrLayout;
    @Bind(R.id.device_info_type)
    TextView deviceInfoType;
    @Bind(R.id.device_sn)
    TextView deviceSn;
    @Bind(R.id.device_master_mac)
    TextView deviceMasterMac;
    @Bind(R.id.device_slave_mac)
    TextView deviceSlaveMac;
    @Bind(R.id.device_wifi_mac)
    TextView deviceWifiMac;
    @Bind(R.id.device_wan_mac)
    TextView deviceWanMac;
    @Bind(R.id.device_barcode_tip_tv)
    TextView deviceBarcodeTypeTv;
    @Bind(R.id.device_wan_mac_layout)
    LinearLayout otherLayout;
    @Bind(R.id.four_g_num)
    TextView mFourGNum;
    @Bind(R.id.four_g_layout)
    LinearLayout mFourGLayout;
    @Bind(R.id.g_line)
    View gLine;

    private String did;//设备id
    /**
     * Stays null until info arrives; the QR row checks it to decide whether the device is ready.
     */
    private String sn;//设备的唯一序列号
    private SoundBoxInfo soundBoxInfo;
    private Speaker speaker;
    /**
     * Defaults to 2; any value other than 2 takes the speaker path in onCreate.
     */
    private int deviceType = 2;//2声控音箱 3喊话器

    public static void start(Activity activity, String did) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("did", did);
        activity.startActivity(intent);
    }

    public static void startForSpeaker(Activity activity, String did) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceType", 3);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_device_info, false);
        ButterKnife.bind(this);
        initTitleBar();
        setBottomControlVisible(true);
        // EventBus throws if the same subscriber is registered twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbarTitle.setText(R.string.sound_box_info);
        did = getIntent().getStringExtra("did");
        deviceType = getIntent().getIntExtra("deviceType", 2);
        if (deviceType == 2) {
            toolbarTitle.setText(R.string.sound_box_info);
            deviceBarcodeTypeTv.setText(getString(R.string.device_qr_code, "音箱"));
            // A hit fills the screen at once; a miss sends a request and leaves the views empty
            // until a SoundBoxInfo event arrives.
            soundBoxInfo = SoundBoxInfo.getSoundBoxInfoByDid(did);
            if (soundBoxInfo != null) {
                sn = soundBoxInfo.getSn();
                showSoundBoxInfo(soundBoxInfo);
            } else {
                DeviceApi.fetchRstInfo(this, did);
            }
        } else {
            toolbarTitle.setText(R.string.speaker_info);
            deviceBarcodeTypeTv.setText(getString(R.string.device_qr_code, "喊话器"));
            // The stored speaker is kept, but sn is not taken from it, so the QR row stays blocked
            // until updateInfo(Speaker) runs.
            speaker = Speaker.findSpeakerByDid(did);
            HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
            // The device id is sent upper-cased, so ab12 goes out as AB12, alongside the session
            // parameters from AppUtil.
            params.put("sDid", did.toUpperCase());
            ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/getSDevInfo")).tag(this)).params(params)
                    .build().execute(new SpeakerCallback());
        }
        deviceInfoQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty sn means no info has arrived yet, so the user is told the details are
                // still loading instead of a QR screen opening without a serial.
                if (StringUtil.isEmpty(sn)) {
                    ToastUtils.show("正在获取设备信息");
                } else {
                    DeviceQrActivity.launch(DeviceInfoActivity.this, did, sn,deviceType);
                }

            }
        });
    }

    /**
     * Sound-box view: shows otherLayout with its extra MAC rows and decides the 4G row from devOs
     * and the sim value.
     */
    private void showSoundBoxInfo(SoundBoxInfo info) {
        otherLayout.setVisibility(View.VISIBLE);
        deviceInfoType.setText(info.getDidSn());
        deviceSn.setText(info.getSn());
        deviceMasterMac.setText(info.getBlueMasterMac());
        deviceSlaveMac.setText(info.getBlueSlaveMac());
        deviceWifiMac.setText(info.getWifiMac());
        deviceWanMac.setText(info.getRj45Mac());
        // Only devOs 3 can show the 4G row. With a sim value it shows the number and its divider;
        // with none it hides both and sets the text to the no-4G-card message. Any other devOs
        // hides both and blanks the text.
        if (info.getDevOs() == 3) {
            if (!StringUtil.isEmpty(info.getSim())) {
                mFourGNum.setText(info.getSim());
                mFourGLayout.setVisibility(View.VISIBLE);
                gLine.setVisibility(View.VISIBLE);
            } else {
                mFourGLayout.setVisibility(View.GONE);
                gLine.setVisibility(View.GONE);
                mFourGNum.setText("无4G卡");
            }

        } else {
            mFourGLayout.setVisibility(View.GONE);
            gLine.setVisibility(View.GONE);
            mFourGNum.setText("");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(SoundBoxInfo soundBoxInfo) {
        this.soundBoxInfo = soundBoxInfo;
        sn = soundBoxInfo.getSn();
        showSoundBoxInfo(soundBoxInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(Speaker speaker) {
        this.speaker = speaker;
        sn = speaker.getSn();
        deviceInfoType.setText(speaker.getDidSn());
        deviceSn.setText(speaker.getSn());
        deviceMasterMac.setText(speaker.getBlueMasterMac());
        otherLayout.setVisibility(View.GONE);
    }

}
