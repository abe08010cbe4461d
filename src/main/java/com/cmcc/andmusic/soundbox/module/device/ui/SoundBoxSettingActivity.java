/*
 * Shows the settings screen for one sound box whose did arrives as an intent extra. onCreate wires
 * the rows, then loads the matching SoundBox row from the local LitePal table and shows its name.
 * It closes the screen if the did is empty or no row matches. Clicks open the channel or
 * do-not-disturb screens with the same did, or confirm and run a server-side delete that also
 * removes the local row.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.discover.SoundBoxMusicLoader;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class SoundBoxSettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout channelLayout;
    private RelativeLayout netSettingLayout;
    private RelativeLayout doNotDisturbLayout;
    private Button deleteButton;
    private TextView deviceNameText;
    private String did;
    /**
     * Set only when a local row matched the did; the delete flow reads its name and did.
     */
    SoundBox soundBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_box_setting);
        setSwipeBackEnable(true);
        titleBar = (TitleBar) findViewById(R.id.sound_box_title);
        titleBar.setTitle(R.string.sound_box_setting);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        channelLayout = (RelativeLayout) findViewById(R.id.sound_box_get_channel);
        netSettingLayout = (RelativeLayout) findViewById(R.id.sound_box_net_setting);
        doNotDisturbLayout = (RelativeLayout) findViewById(R.id.sound_box_set_do_not_disturb);
        deleteButton = (Button) findViewById(R.id.delete_sound_box);
        deviceNameText = (TextView) findViewById(R.id.sound_box_setting_device_name);
        channelLayout.setOnClickListener(this);
        netSettingLayout.setOnClickListener(this);
        doNotDisturbLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // With an empty did or no matching row, a toast is shown and the activity finishes without
        // setting soundBox.
        did = getIntent().getStringExtra("did");
        if (StringUtil.isEmpty(did)) {
            ToastUtils.show("did 为空");
            finish();

        } else {
            // The query may return several rows for one did; only the first is used.
            List<SoundBox> soundBoxes = DataSupport.where("mDid = ?", did).find(SoundBox.class);
            if (!soundBoxes.isEmpty()) {
                soundBox = soundBoxes.get(0);
                deviceNameText.setText(soundBox.getmDidName());
            } else {
                ToastUtils.show("设备为空");
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound_box_get_channel:
                Intent intent = new Intent(this, DeviceChannelActivity.class);
                // The channel and do-not-disturb screens receive this screen's did, so they act on
                // the same box.
                intent.putExtra("did", did);
                startActivity(intent);
                break;
            case R.id.sound_box_set_do_not_disturb:
                Intent intent1 = new Intent(this, DisturbSettingActivity.class);
                intent1.putExtra("did", did);
                startActivity(intent1);
                break;
            case R.id.delete_sound_box:
                // The confirm text quotes the box's name in double quotes, and the delete button
                // is drawn in red.
                final DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(this, "确定删除音箱 " + "\"" + soundBox.getmDidName() + "\"", R.string.cancel, R.string.delete);
                deleteDialog.setRightTextColor(Color.RED);
                deleteDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is dismissed in both the result and the error
                        // callback.
                        showProgressDialogById(R.string.deleting);
                        DeviceApi.deleteDevice(soundBox.getmDid(), new MyCallback<BaseAckMsg>() {
                            @Override
                            public void onResult(int code, BaseAckMsg data, int total) {
                                BaseAckMsg ackMsg = (BaseAckMsg) data;
                                dismissProgressDialog();
                                // Only code 1 removes the local row, reports back, refreshes the
                                // device list and closes. Any other code leaves everything in
                                // place and shows the server message.
                                if (code == 1) {
                                    soundBox.delete();
                                    // Result code 0 tells the caller the box was removed; the
                                    // screen then closes.
                                    setResult(0);
                                    new SoundBoxMusicLoader().refreshDevices(SoundBoxSettingActivity.this, true);
                                    finish();
                                } else {
                                    showToast(ackMsg.getMsg());
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int code) {
                                dismissProgressDialog();
                            }
                        });
                    }
                });
                deleteDialog.show();
                break;
        }

    }
}
