/*
 * A screen for choosing which model of sound box to add. onCreate reads the app's list of bound
 * sound boxes; for each devOs it finds, it shows that row's second text line, greys its label and
 * sets the matching has-device flag. onClicked then refuses, with a toast, any model already
 * bound. Otherwise it starts Bluetooth network setup for G_4, or code capture with the chosen
 * SoundBoxType for MIPS and ANDROID. The flags are set only in onCreate, so they reflect the list
 * as it was when the screen was created.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo.SoundBoxType;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;

import java.util.List;

/**
 * 描述: 选择要添加的音箱的 型号
 */

public class AddDeviceSelectActivity extends BaseMusicActivity {
    /**
     * These fields must not be private because the generated ViewBinder assigns them directly.
     */
    @Bind(R.id.id_device_add_select_xiaohe)
    LinearLayout idDeviceAddSelectXiaohe;
    @Bind(R.id.id_device_add_select_06)
    LinearLayout idDeviceAddSelect06;
    @Bind(R.id.id_device_add_select_07)
    LinearLayout idDeviceAddSelect07;
    @Bind(R.id.id_device_add_select_xiaohe_tv2)
    TextView idDeviceAddSelectXiaoheTv2;
    @Bind(R.id.id_device_add_select_06_tv2)
    TextView idDeviceAddSelect06Tv2;
    @Bind(R.id.id_device_add_select_07_tv2)
    TextView idDeviceAddSelect07Tv2;
    @Bind(R.id.id_device_add_select_xiaohe_tv)
    TextView idDeviceAddSelectXiaoheTv;
    @Bind(R.id.id_device_add_select_06_tv)
    TextView idDeviceAddSelect06Tv;
    @Bind(R.id.id_device_add_select_07_tv)
    TextView idDeviceAddSelect07Tv;

    /**
     * 是否 已经有 android 的设备 1:android
     */
    private boolean hasDevice07;
    /**
     * 是否 已经有 低音炮的设备 2:mips
     */
    private boolean hasDevice06;

    /**
     * 是否 已经有 4代小盒的设备 3:4代
     */
    private boolean hasXiaoheDevice;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity; the attached Bundle
     * carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AddDeviceSelectActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_select);
        // The bind has to follow setContentView so the ids resolve, and it has to come before the
        // loop below, which writes to the bound text views.
        ButterKnife.bind(this);
        // toolbarTitle and the right-hand toolbar views are used only after initTitleBar has run.
        initTitleBar();
        toolbarTitle.setText(R.string.add_sound_box);
        toolbarRightIcon.setVisibility(View.GONE);
        toolbarRightText.setVisibility(View.GONE);
        // The left toolbar text works as a Cancel button that just closes this screen.
        TextView left = (TextView) findViewById(R.id.left_tv);
        TextView fuzhuxian = (TextView) findViewById(R.id.toolbar_line);
        left.setText(R.string.cancel);
        left.setVisibility(View.VISIBLE);
        fuzhuxian.setVisibility(View.GONE);
        left.setTextColor(getResources().getColor(R.color.text_color_black));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null or empty list leaves all three rows in their default look, with every flag false,
        // so any model can be chosen.
        List<SoundBox> soundBoxes = BaseApplication.getInstance().getSoundBoxes();
        if (soundBoxes != null && !soundBoxes.isEmpty()) {
            for (SoundBox mSoundBox : soundBoxes) {
                // For example, boxes with devOs 2 and 3 mark the 06 and xiaohe rows and set
                // hasDevice06 and hasXiaoheDevice, while the 07 row stays addable; other devOs
                // values are ignored, and repeated values only repeat the same settings.
                switch (mSoundBox.getDevOs()) {

                    case SoundBoxType.ANDROID:

                        idDeviceAddSelect07Tv2.setVisibility(View.VISIBLE);
                        idDeviceAddSelect07Tv.setTextColor(getResources().getColor(R.color.text_color_3));
                        hasDevice07 = true;
                        break;
                    case SoundBoxType.MIPS:
                        idDeviceAddSelect06Tv2.setVisibility(View.VISIBLE);
                        idDeviceAddSelect06Tv.setTextColor(getResources().getColor(R.color.text_color_3));
                        hasDevice06 = true;
                        break;
                    case SoundBoxType.G_4:
                        idDeviceAddSelectXiaoheTv2.setVisibility(View.VISIBLE);
                        idDeviceAddSelectXiaoheTv.setTextColor(getResources().getColor(R.color.text_color_3));
                        hasXiaoheDevice = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @OnClick({R.id.id_device_add_select_xiaohe, R.id.id_device_add_select_06, R.id.id_device_add_select_07})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.id_device_add_select_xiaohe:
                if (hasXiaoheDevice) {
                    ToastUtils.show(R.string.identical_device);
                    return;
                }
                // The G_4 model is set up over Bluetooth instead of by scanning a code, with its
                // type passed along.
                NetConfigBleActivity.startForAddDevice(this, SoundBoxType.G_4);
                break;
            case R.id.id_device_add_select_06:
                if (hasDevice06) {
                    ToastUtils.show(R.string.identical_device);
                    return;
                }
                // The MIPS and ANDROID models both go to code capture; only the SoundBoxType
                // argument tells them apart.
                CaptureActivity.startCaptureWithType(this, SoundBoxType.MIPS);
                break;
            case R.id.id_device_add_select_07:
                if (hasDevice07) {
                    ToastUtils.show(R.string.identical_device);
                    return;
                }
                CaptureActivity.startCaptureWithType(this, SoundBoxType.ANDROID);
                break;
            default:
                break;
        }
    }
}
