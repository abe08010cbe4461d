/*
 * Hosts the more-settings fragment for one device, identified by the did passed through start, and
 * carries out that device's deletion. onCreate reads the did from the intent, reuses or adds the
 * fragment in the setting frame, and registers for EventBus events. A DeleteSoundBoxEvent opens a
 * confirmation dialog. Confirming deletes the device on the server and, on success, clears local
 * state and closes the screen.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.DeleteSoundBoxEvent;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxRefresher;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.tcpmodule.TcpNotifyMessageManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundBoxMoreSettingActivity extends BaseMusicActivity {

    private SoundBoxMoreSettingFragment fragment;
    private String did;

    /**
     * The "did" extra set here is the only source of did in onCreate; if the activity is started
     * without it, did is null for the fragment and for the deletion lookup.
     */
    public static void start(Context context, String did) {
        Intent intent = new Intent(context, SoundBoxMoreSettingActivity.class);
        intent.putExtra("did", did);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sound_box_more_setting);
        did = getIntent().getStringExtra("did");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Reuse a fragment restored by the fragment manager; a fresh one is added only when none
        // exists.
        fragment = (SoundBoxMoreSettingFragment) fm.findFragmentById(R.id.setting_frame);
        // newInstance receives the did, so a newly added fragment works on the same device this
        // activity deletes.
        if (fragment == null) {
            fragment = SoundBoxMoreSettingFragment.newInstance(did);
            ft.add(R.id.setting_frame, fragment);
            ft.commit();
        }
        // Registration routes DeleteSoundBoxEvent to onDeleteSoundBox; the check prevents a second
        // registration of the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setToolBarVisible(false);
        initTitleBar();
        // The toolbar title is hidden, and the layout's own title view shows the more-settings
        // text instead.
        toolbarTitle.setVisibility(View.GONE);
        TextView titleTv = (TextView) findViewById(R.id.title_friend);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.more_setting);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteSoundBox(DeleteSoundBoxEvent deleteSoundBoxEvent) {
        String title = getString(R.string.main_user_delete);
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, title, R.string.cancel, R.string.delete);
        dialog.setRightTextColor(Color.RED);
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialogById(R.string.deleting);
                // The device deleted is the one this screen was opened with.
                final SoundBox soundBox = SoundBox.getSoundBoxByDid(did);
                // A did with no local record shows an error toast and sends no request.
                if (soundBox != null) {
                    DeviceApi.deleteDevice(soundBox.getmDid(), new MyCallback<BaseAckMsg>() {
                        @Override
                        public void onResult(int recode, BaseAckMsg o, int requestType) {
                            BaseAckMsg ackMsg = (BaseAckMsg) o;
                            dismissProgressDialog();
                            // On success the server record is already gone, so the local record is
                            // removed as well. Cancelling through the OkHttp dispatcher stops
                            // every queued and running call on that shared client, not only this
                            // screen's calls, before the progress event is posted and the screen
                            // finishes.
                            if (recode == 1) {
                                SoundBoxRefresher.refresh(0);
                                soundBox.delete();
                                setResult(0);
                                TcpNotifyMessageManager.isFirst = true;
                                OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                                new ProgressEvent(true).post();
                                finish();
                            } else {
                                // Any other recode keeps the screen and the local record and only
                                // shows the server message; onErrors likewise just hides the
                                // progress dialog.
                                showToast(ackMsg.getMsg());
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int requestType) {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    ToastUtils.show("音箱有误");
                }
            }
        });
        dialog.show();
    }
}
