/*
 * Builds the extra settings screen for one sound box, identified by the did argument. When the
 * view is created, it looks up the box and wires every row to onClick. It also requests the box's
 * version over HTTP and, for a current box whose devOs is 3, shows the wake-word section and loads
 * its name. A click either opens another screen, posts a delete event, or runs a contact sync
 * whose outcome appears in a dialog. The fragment stays subscribed to the event bus from
 * onCreateView until onDestroyView, so a StopEvent reloads the wake-up name in that window.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.SynPhoneListDialog;
import com.cmcc.andmusic.dialog.SynPhoneResultDialog;
import com.cmcc.andmusic.event.DeleteSoundBoxEvent;
import com.cmcc.andmusic.event.StopEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.CustomNameInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SyncContactListBean;
import com.cmcc.andmusic.soundbox.module.friends.ui.MyFriendsActivity;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.bean.GetDevUpgradeAck;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SoundBoxMoreSettingFragment extends MvpFragment implements View.OnClickListener{

    private TextView netSettingLayout;
    private TextView nameChangeLayout;
    private TextView syncPhoneLayout;
    private TextView wakeUpNameText;
    private TextView deleteLayout;
    private LinearLayout versionLayout;
    /**
     * Rewritten with the box version once the upgrade-info request returns code 1; otherwise it
     * keeps the layout's text.
     */
    TextView versionText;
    private TextView infoLayout;
    /**
     * Box id from the "did" argument; it stays null when the fragment was created without
     * arguments.
     */
    private String deviceDid;
    private LinearLayout soundBoxLayout;
    /**
     * Local SoundBox record looked up by deviceDid and used only to prefill the rename screen; the
     * other actions read SoundBoxHelper's current box instead.
     */
    private SoundBox soundBox;
    /**
     * Use this factory so the did is kept in the fragment arguments, where onCreateView reads it
     * back.
     */
    public static SoundBoxMoreSettingFragment newInstance(String did) {
        SoundBoxMoreSettingFragment soundBoxMoreSettingFragment = new SoundBoxMoreSettingFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        soundBoxMoreSettingFragment.setArguments(args);
        return soundBoxMoreSettingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so deviceDid and soundBox are looked up
        // again each time the view is built.
        if(getArguments() != null) {
            deviceDid = getArguments().getString("did");
            soundBox = SoundBox.getSoundBoxByDid(deviceDid);
        }
        // The view can be rebuilt while the fragment lives on, so this check stops a second
        // registration; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View contentView = inflater.inflate(R.layout.fragment_sound_box_more_setting, null, false);
        syncPhoneLayout = (TextView) contentView.findViewById(R.id.sync_phone_number);
        wakeUpNameText = (TextView) contentView.findViewById(R.id.custom_wake_up_name);
        netSettingLayout = (TextView) contentView.findViewById(R.id.sound_box_net_setting);
        deleteLayout = (TextView) contentView.findViewById(R.id.delete_this_sound_box);
        versionLayout = (LinearLayout) contentView.findViewById(R.id.sound_box_version_layout);
        versionText = (TextView) contentView.findViewById(R.id.sound_box_version);
        nameChangeLayout = (TextView) contentView.findViewById(R.id.sound_box_name_change);
        infoLayout = (TextView) contentView.findViewById(R.id.sound_box_info);
        soundBoxLayout = (LinearLayout) contentView.findViewById(R.id.g_soundbox);
        netSettingLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        nameChangeLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        syncPhoneLayout.setOnClickListener(this);
        // The wake-word row is bound by id only; no field keeps a reference to it.
        contentView.findViewById(R.id.custom_wake_up_word).setOnClickListener(this);

        // The request is tagged with the host activity and sends the session parameters plus the
        // did in upper case.
        Activity activity = this.activity;
        String finalDid2 = deviceDid;
        String url = ApiUrls.getUrl("/musesapp/mdevice/getDevUpgradeInfo");
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", finalDid2.toUpperCase());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).tag(activity);
        postFormBuilder.params(params).build().execute(new MyCallback<BaseAckMsg<GetDevUpgradeAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<GetDevUpgradeAck> data, int total) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                if (code == 1) {
                    GetDevUpgradeAck getDevUpgradeAck = (GetDevUpgradeAck) baseAckMsg.getData();
                    // The response can arrive after the fragment leaves its activity, so the label
                    // is only set while still attached. With myversion 2.1, the label reads
                    // 音箱版本(V2.1).
                    if (!isDetached()) {
                        versionText.setText("音箱版本(V" + getDevUpgradeAck.getMyversion() + ")");
                    }
                }
            }

            // Network failures leave the version label unchanged.
            @Override
            public void onErrors(Call call, Exception e, int code) {
            }
        });
        // Only a current box with devOs 3 gets the wake-word section shown and its name fetched.
        // For any other box, the section keeps the visibility set in the layout.
        if (SoundBoxHelper.getCurrentSoundBox() != null) {
            if (SoundBoxHelper.getCurrentSoundBox().getDevOs() == 3) {
                soundBoxLayout.setVisibility(View.VISIBLE);
                refreshAwakenName();
            }
        }
        return contentView;
    }

    /**
     * Fetches the settings of SoundBoxHelper's current box, which need not be the one in
     * deviceDid, and shows its awaken name. A null name keeps the old text, and any code other
     * than 1 shows the server message as a toast.
     */
    private void refreshAwakenName() {
        SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
        if (soundBox != null) {
            DeviceApi.getSettings(this, soundBox.getmDid(), new MyCallback<BaseAckMsg<CustomNameInfo>>() {
                @Override
                public void onResult(int code, BaseAckMsg<CustomNameInfo> data, int total) {
                    BaseAckMsg ackMsg = (BaseAckMsg) data;
                    if (code == 1) {
                        CustomNameInfo customNameInfo = (CustomNameInfo) ackMsg.getData();
                        String awakenName = customNameInfo.getAwakenName();
                        if (awakenName != null) {
                            wakeUpNameText.setText(awakenName);
                        }
                    } else {
                        ToastUtils.show(ackMsg.getMsg());
                    }
                }

                @Override
                public void onErrors(Call call, Exception e, int code) {

                }
            });

        }
    }

    /**
     * Runs on the main thread because it ends by touching views; each StopEvent triggers a fresh
     * settings request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadAwakenName(StopEvent stopEvent) {
        refreshAwakenName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // devOs 3 goes to NetConfigBleActivity and every other value to
            // ChooseNetMethodActivity. With no current box, the click does nothing.
            case R.id.sound_box_net_setting: {
                SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
                if (soundBox != null) {
                    int devOs = soundBox.getDevOs();
                    if (devOs == 3) {
                        NetConfigBleActivity.startForDevos(getContext(), devOs);
                    } else {
                        ChooseNetMethodActivity.launch(getContext(), devOs);
                    }
                }
                break;
            }
            case R.id.sound_box_name_change:
                // A non-empty remark wins over the device name; the literal default is used only
                // when no SoundBox record was found.
                String inputName = "未知";
                if (soundBox != null) {
                    if (StringUtil.isEmpty(soundBox.getmDidRemark())) {
                        inputName = soundBox.getmDidName();
                    } else {
                        inputName = soundBox.getmDidRemark();
                    }
                }
                DeviceRemarkEditActivity.startRemarkEditUpdate(getActivity(), 1, deviceDid, null, inputName);
                break;
            case R.id.sync_phone_number:
                // This progress dialog stays open until success replaces it with the result
                // dialog; on failure it is reused to show the failure message.
                SynPhoneListDialog synPhoneListDialog = new SynPhoneListDialog(getContext(), "同步合家听通讯录给音箱中");
                synPhoneListDialog.show();
                String url = ApiUrls.getUrl("/musesapp/friend/syncContactList");
                HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
                // Unlike the version request, this one carries only the session parameters and an
                // empty tag.
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).tag("");
                postFormBuilder.params(params).build().execute(new MyCallback<BaseAckMsg<SyncContactListBean>>() {
                    @Override
                    public void onResult(int code, BaseAckMsg<SyncContactListBean> data, int total) {
                        BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                        if (code == 1) {
                            int successCount = ((SyncContactListBean)(baseAckMsg.getData())).getSuccessCount();
                            int failureCount = ((SyncContactListBean)(baseAckMsg.getData())).getFailureCount();
                            SynPhoneResultDialog phoneResultDialog = new SynPhoneResultDialog(activity);
                            SpannableStringBuilder spannableString = new SpannableStringBuilder(
                                    "同步成功" + successCount + "条，同步失败" + failureCount + "条。");
                            // Digit counts of the two numbers fix where each coloured run ends, so
                            // multi-digit counts are coloured in full.
                            int successLength = String.valueOf(successCount).length();
                            int failLength = String.valueOf(failureCount).length();
                            ForegroundColorSpan success = new ForegroundColorSpan(Color.argb(255, 17, 17, 17));
                            ForegroundColorSpan success1 = new ForegroundColorSpan(Color.argb(255, 44, 214, 53));
                            ForegroundColorSpan fail = new ForegroundColorSpan(Color.argb(255, 17, 17, 17));
                            ForegroundColorSpan fail1 = new ForegroundColorSpan(Color.argb(255, 217, 52, 16));
                            ForegroundColorSpan fail2 = new ForegroundColorSpan(Color.argb(255, 17, 17, 17));
                            // The spans cover a 4-character prefix, the success digits, a
                            // 6-character middle, the failure digits and one closing character.
                            // Fixed text is near black, the success count green and the failure
                            // count red. For 12 successes and 3 failures: [0,4) dark, [4,6) green,
                            // [6,12) dark, [12,13) red, [13,14) dark, which leaves the final full
                            // stop uncoloured.
                            spannableString.setSpan(success, 0, 4, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(success1, 4, 4 + successLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(fail, 4 + successLength, 10 + successLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(fail1, 10 + successLength, 10 + successLength + failLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(fail2, 10 + successLength + failLength, 11 + successLength + failLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                            phoneResultDialog.tipView.setText(spannableString);
                            phoneResultDialog.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    phoneResultDialog.dismiss();
                                }
                            });
                            // The right button opens the friends list and then closes the dialog.
                            phoneResultDialog.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyFriendsActivity.start(activity);
                                    phoneResultDialog.dismiss();
                                }
                            });
                            phoneResultDialog.show();
                            // The progress dialog is closed only after the result dialog has been
                            // shown.
                            synPhoneListDialog.dismiss();
                        } else {
                            // A non-1 code shows the failure after one second, through a Handler
                            // bound to the current thread's looper; a network error shows it at
                            // once.
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (synPhoneListDialog != null) {
                                        synPhoneListDialog.playFailAnimation();
                                        synPhoneListDialog.showMessage("同步失败");
                                    }
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int code) {
                        if (synPhoneListDialog != null) {
                            synPhoneListDialog.playFailAnimation();
                            synPhoneListDialog.showMessage("同步失败");
                        }
                    }
                });
                break;
            case R.id.custom_wake_up_word:
                // Opens the wake-word screen with an empty second argument.
                CustomWakeUpWordActivity.launch(activity,"");
                break;
            case R.id.sound_box_info:
                DeviceInfoActivity.start(getActivity(), deviceDid);
                break;
            case R.id.delete_this_sound_box:
                // Deletion is not performed here: a DeleteSoundBoxEvent carrying deviceDid is
                // posted for a subscriber to handle, and the click is logged to analytics as
                // click_40.
                new DeleteSoundBoxEvent(deviceDid).post();
                MobclickAgent.onEvent(activity, "click_40");
               break;
            default:
                break;
        }
    }

    /**
     * Unregisters so that StopEvents stop reaching a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
