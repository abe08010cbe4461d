/*
 * Lets the user turn a device's do-not-disturb period on or off and pick its start and end times,
 * keeping the server, shared preferences and a local database row in step. onCreate first shows
 * the switch from the cached disturb_setting preference, then asks the server for the device's
 * quiet time and redraws the switch and times from the answer. Times picked in
 * DisturbSettingFragment come back as StatusEvent posts on the EventBus. Each change goes through
 * saveSetting, which only on success rewrites the cached time string, replaces the stored
 * DisturbTimeInfo and broadcasts it. Leaving by the title-bar back button or the back key re-sends
 * the current times while the switch is on.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.StatusEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.DisturbTimeInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

public class DisturbSettingActivity extends BaseActivity implements View.OnClickListener {

    boolean disturbEnabled = false; //勿扰开关是否打开
    ImageView disturbSwitch;

    /**
     * Nothing in this class assigns it, so each save sends mode 0.
     */
    int repeatMode = 0;   //勿扰模式
    /**
     * The three lists below are filled at the end of onCreate: two half-day labels, hours "1" to
     * "12" and minutes "0" to "59".
     */
    private ArrayList<String> amPmList = new ArrayList<>();
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minuteList = new ArrayList<>();

    private RelativeLayout disturbSettingLayout;        //设置时间行

    TextView fromText;
    private ImageView timeFromIcon;
    LinearLayout settingLayout;
    TextView toText;
    private ImageView timeToIcon;
    private TitleBar titleBar;

    String deviceId;

    /**
     * Both stay null until the server answers or a picker reports a time; saveSetting sends
     * nothing while either is null.
     */
    String startTime;
    String endTime;

    /**
     * Callers must pass a non-null id, because onCreate upper-cases it unconditionally before the
     * first request.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, DisturbSettingActivity.class);
        intent.putExtra("did", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturb_setting);
        deviceId = getIntent().getStringExtra("did");
        // The guard keeps a second register call from throwing when this instance is already a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar = (TitleBar) findViewById(R.id.my_friend_title);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-sends the current times with flag 1 so the server holds the latest picks;
                // saveSetting drops the call if either time is still null.
                if (disturbEnabled) saveSetting(startTime, endTime, repeatMode, 1);
                DisturbSettingActivity.this.finish();

            }
        });
        titleBar.setLeftImageResource(R.drawable.ic_all_back_normal);
        titleBar.setTitle(R.string.state_no_dis);
        settingLayout = (LinearLayout) findViewById(R.id.disturb_setting_include);
        fromText = (TextView) findViewById(R.id.from_text);
        disturbSettingLayout = (RelativeLayout) findViewById(R.id.disturb_setting);
        toText = (TextView) findViewById(R.id.to_text);
        timeFromIcon = (ImageView) findViewById(R.id.time_from);
        disturbSwitch = (ImageView) findViewById(R.id.disturb_music);
        timeToIcon = (ImageView) findViewById(R.id.time_to);
        // The cached value paints the switch immediately; the server reply later overwrites both
        // the view and the cache.
        disturbEnabled = (Boolean) PreferenceUtil.getPreference(this, "disturb_setting", false);
        if (!disturbEnabled) {
            disturbSwitch.setBackgroundResource(R.drawable.habit_switch_off);
            disturbSettingLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
        } else {
            disturbSwitch.setBackgroundResource(R.drawable.habit_switch_on);
            disturbSettingLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
        }

        timeFromIcon.setOnClickListener(this);
        timeToIcon.setOnClickListener(this);
        disturbSwitch.setOnClickListener(this);
        MyCallback<BaseAckMsg<DisturbTimeInfo>> quietTimeCallback = new MyCallback<BaseAckMsg<DisturbTimeInfo>>() {
            @Override
            public void onErrors(Call call, Exception e, int id) {
                ToastUtils.show("获取勿扰时间失败");
            }

            @Override
            public void onResult(int code, BaseAckMsg<DisturbTimeInfo> response, int id) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) response;
                if (code == 1) {
                    // The reply may arrive after the screen is gone, so views are touched only
                    // while the activity is alive.
                    if (isDestroyed()) return;
                    if (baseAckMsg != null) {
                        DisturbTimeInfo disturbTimeInfo = (DisturbTimeInfo) baseAckMsg.getData();
                        if (disturbTimeInfo != null) {
                            // The server reports the switch as 1 for on, and any other value is
                            // treated as off.
                            disturbEnabled = disturbTimeInfo.getIsOnOff() == 1;
                            PreferenceUtil.putPreference(DisturbSettingActivity.this, "disturb_setting", disturbEnabled);
                            if (!disturbEnabled) {
                                disturbSettingLayout.setVisibility(View.GONE);
                                settingLayout.setVisibility(View.GONE);
                                disturbSwitch.setBackgroundResource(R.drawable.habit_switch_off);
                            } else {
                                disturbSettingLayout.setVisibility(View.VISIBLE);
                                settingLayout.setVisibility(View.VISIBLE);
                                disturbSwitch.setBackgroundResource(R.drawable.habit_switch_on);
                            }
                            String start = disturbTimeInfo.getStartTime();
                            String end = disturbTimeInfo.getEndTime();
                            // Stored as start-end: for example, 22:00 and 7:30 give the preference
                            // value 22:00-7:30. saveSetting writes the same format.
                            PreferenceUtil.putPreference(DisturbSettingActivity.this, "disturb_setting_time", start + "-" + end);
                            fromText.setText(start);
                            toText.setText(end);
                            startTime = disturbTimeInfo.getStartTime();
                            endTime = disturbTimeInfo.getEndTime();
                        }
                    }
                    // Defaults apply only after a successful reply and only while a network is
                    // reported. An empty start becomes 20:00 and an empty end becomes 8:00, so a
                    // first save has times to send.
                    if (NetworkUtils.isNetworkAvailable(DisturbSettingActivity.this)) {
                        if (StringUtil.isEmpty(startTime)) {
                            startTime = "20:00";
                            fromText.setText(startTime);
                        }
                        if (StringUtil.isEmpty(endTime)) {
                            endTime = "8:00";
                            toText.setText(endTime);
                        }
                    }
                } else {
                    DisturbSettingActivity.showToast(baseAckMsg.getMsg());
                }
            }
        };
        HashMap<String, String> map = AppUtil.getSessionParams(BaseApplication.getInstance());
        // The device id is sent upper-cased under the mDid key, added to the session parameters
        // from AppUtil.
        map.put("mDid", deviceId.toUpperCase());
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/mdevice/getQuietTime"))).params(map).build().execute(quietTimeCallback);

        amPmList.add("上午");
        amPmList.add("下午");
        for (int i = 1; i < 13; i++) {
            hourList.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(String.valueOf(i));
        }
    }

    /**
     * StatusEvent is reused for picker results: online true marks the start time, false marks the
     * end time, and did carries the chosen time text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimePicked(StatusEvent event) {
        if (event.online) {
            startTime = event.did;
            fromText.setText(startTime);
        } else {
            endTime = event.did;
            toText.setText(endTime);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_from:
                // The picker receives the current value, which may still be null, together with
                // true for the start time or false for the end time.
                DisturbSettingFragment.newInstance(this.startTime, true).show(getSupportFragmentManager(), "1");
                break;
            case R.id.time_to:
                DisturbSettingFragment.newInstance(this.endTime, false).show(getSupportFragmentManager(), "1");
                break;
            case R.id.disturb_music:
                // disturbEnabled still holds the state from before this tap; it is flipped only
                // after the branch below.
                if (!disturbEnabled) {
                    disturbSwitch.setBackgroundResource(R.drawable.habit_switch_on);
                    PreferenceUtil.putPreference(this, "disturb_setting", true);
                    disturbSettingLayout.setVisibility(View.VISIBLE);
                    settingLayout.setVisibility(View.VISIBLE);
                    // Turning on sends flag 1. If either time is still null, saveSetting sends
                    // nothing, but the switch and cache stay on.
                    saveSetting(startTime, endTime, repeatMode, 1);
                } else {
                    disturbSwitch.setBackgroundResource(R.drawable.habit_switch_off);
                    PreferenceUtil.putPreference(this, "disturb_setting", false);
                    disturbSettingLayout.setVisibility(View.GONE);
                    settingLayout.setVisibility(View.GONE);
                    // Turning off sends flag 0, guarded here as well as inside saveSetting.
                    if (startTime != null && endTime != null)
                        saveSetting(startTime, endTime, repeatMode, 0);
                }
                disturbEnabled = !disturbEnabled;
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event triggers the save, not auto-repeats. Either way the key is
        // passed to the base class, so normal back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (disturbEnabled) {
                saveSetting(startTime, endTime, repeatMode, 1);
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends one quiet-time change for deviceId, where flag 1 means on and 0 means off; this is
     * also the value stored through setIsOnOff. Nothing is sent when start or end is null.
     */
    final void saveSetting(final String start, final String end, int mode, final int flag) {
        if (start == null || end == null) return;
        DeviceApi.setQuietTime(deviceId, start, end, mode, flag, new MyCallback<BaseAckMsg>() {
            @Override
            public void onErrors(Call call, Exception e, int id) {
                ToastUtils.show("设置勿扰失败");
            }

            @Override
            public void onResult(int code, BaseAckMsg response, int id) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) response;
                // Local state changes only when the server accepts the change with code 1. Other
                // codes leave everything as it was, and transport errors only show a toast.
                if (code == 1) {
                    baseAckMsg.getMsg();
                    PreferenceUtil.putPreference(DisturbSettingActivity.this, "disturb_setting_time", start + "-" + end);
                    // Every stored DisturbTimeInfo row is deleted, whatever its device, before the
                    // new one is saved.
                    DataSupport.deleteAll(DisturbTimeInfo.class);
                    DisturbTimeInfo disturbTimeInfo = new DisturbTimeInfo();
                    disturbTimeInfo.setStartTime(start);
                    disturbTimeInfo.setEndTime(end);
                    disturbTimeInfo.setIsOnOff(flag);
                    // After the delete no row matches mDid, so saveOrUpdateAsync inserts a new
                    // row. The save runs in the background and its result is ignored.
                    disturbTimeInfo.saveOrUpdateAsync("mDid = ?", deviceId).listen(
                            new SaveCallback() {
                                @Override
                                public void onFinish(boolean b) {

                                }
                            }
                    );;
                    // The saved object is posted on the default EventBus so subscribers can pick
                    // up the new period, without waiting for the background save to finish.
                    EventBus.getDefault().post(disturbTimeInfo);
                    ProgressEvent progressEvent = new ProgressEvent(false);
                    progressEvent.post();
                }
            }
        });
    }
}
