/*
 * Shows the current push destination read from the server, and opens the chooser screen when the
 * ripple row is tapped. loadPushSetting runs once at creation and again for every ScanEvent
 * delivered on the main thread. PushSettingOrActivity posts that event after a save, so the label
 * is fresh on return. The last loaded value is kept in pushType and passed to the chooser so it
 * can pre-check the matching option.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.event.ScanEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.PushSettingInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushSettingActivity extends BaseMusicActivity {
    private RippleView rippleView;
    private TextView fromText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        initTitleBar();
        setBottomControlVisible(true);
        // EventBus rejects registering the same subscriber twice, so the isRegistered check guards
        // the call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.setting);

        rippleView = (RippleView) findViewById(R.id.push_setting);
        fromText = (TextView) findViewById(R.id.from_text);
        // The chooser opens only after the ripple animation completes, not on the first touch.
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // If no load has succeeded yet, pushType is still 0, so the chooser opens with the
                // app option pre-checked.
                PushSettingOrActivity.start(PushSettingActivity.this, pushType);
            }
        });
        loadPushSetting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPushSetting(ScanEvent scanEvent) {
        loadPushSetting();
    }

    /**
     * Holds the last push type received from the server; it starts at the int default of 0.
     */
    int pushType;

    private void loadPushSetting() {
        DeviceApi.getDimMusicShare(this, new MyCallback<BaseAckMsg<PushSettingInfo>>() {
            @Override
            public void onResult(int i, BaseAckMsg<PushSettingInfo> o, int i1) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) o;
                // Only a result code of 1 with non-null data updates the screen. Any other code,
                // null data, or a call to onErrors leaves the previous label and pushType
                // unchanged.
                if (i == 1) {
                    PushSettingInfo pushSettingInfo = (PushSettingInfo) baseAckMsg.getData();
                    if (pushSettingInfo != null) {
                        // Type 0 maps to the app label and every other value to the speaker label;
                        // for example, 1 shows the speaker text.
                        fromText.setText(pushSettingInfo.getPushType() == 0 ? R.string.push_app
                                : R.string.push_speaker);
                        pushType = pushSettingInfo.getPushType();
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int i) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops ScanEvents from reaching this activity after it is destroyed; the
        // isRegistered check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
