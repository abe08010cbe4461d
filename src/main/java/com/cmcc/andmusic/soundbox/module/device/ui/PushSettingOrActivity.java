/*
 * Lets the user pick type 0 (app) or type 1 (speaker) as the push destination and saves the choice
 * to the server. The starting type arrives as an intent extra from start and pre-checks one of two
 * mutually exclusive check boxes. A click on either row flips both boxes and then calls
 * savePushType. A completed save posts a ScanEvent so that PushSettingActivity reloads its label.
 * The speaker row is disabled when the application holds no sound boxes.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.ScanEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;

import okhttp3.Call;

public class PushSettingOrActivity extends BaseMusicActivity implements View.OnClickListener {
    @Bind(R.id.push_speaker_cb)
    CheckBox pushSpeakerCb;
    @Bind(R.id.push_speaker_text)
    TextView pushSpeakerText;
    @Bind(R.id.push_app_cb)
    CheckBox pushAppCb;
    @Bind(R.id.push_app_text)
    TextView pushAppText;
    @Bind(R.id.push_app_layout)
    RelativeLayout pushAppLayout;
    @Bind(R.id.push_speaker_layout)
    RelativeLayout pushSpearkerLayout;

    /**
     * Passes the current type as the pushType extra, which onCreate reads back with a default of
     * -1.
     */
    public static void start(Context context, int pushType) {
        Intent intent = new Intent(context, PushSettingOrActivity.class);
        intent.putExtra("pushType", pushType);
        context.startActivity(intent);
    }

    private int pushType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting_or);
        initTitleBar();
        setBottomControlVisible(true);
        ButterKnife.bind(this);
        pushType = getIntent().getIntExtra("pushType", -1);
        // Speaker push can only be chosen when there is a device
        if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
            // With no sound boxes the speaker row never gets a click listener and is made
            // non-clickable, so only the app row can change the setting. The grey text color marks
            // it as unavailable.
            pushSpearkerLayout.setClickable(false);
            pushSpeakerCb.setClickable(false);
            pushSpeakerText.setTextColor(getResources().getColor(R.color.text_color_unclick));
            pushSpeakerText.setText(R.string.push_speaker);
            pushAppText.setText(R.string.push_app);
        } else {
            // Only in this branch does the speaker row receive the click listener, and both rows
            // switch to their alternative label strings.
            pushSpearkerLayout.setOnClickListener(this);
            pushSpeakerText.setText(R.string.push_speaker_app);
            pushAppText.setText(R.string.onle_push_app);
        }
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.push_setting);
        // Only 0 and 1 pre-check a box. Any other value, including the -1 default, leaves both
        // boxes unchecked.
        if (pushType == 0) {
            pushAppCb.setChecked(true);
        } else if (pushType == 1) {
            pushSpeakerCb.setChecked(true);
        }
        // The app row gets its listener whether or not any sound box exists.
        pushAppLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for any views the base activity handles. Ids not matched in the
        // switch are ignored here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.push_speaker_layout:
                // Clearing the other box before checking this one keeps the two boxes mutually
                // exclusive. The request is sent even if this option was already selected.
                if (pushAppCb.isChecked()) {
                    pushAppCb.setChecked(false);
                }
                pushSpeakerCb.setChecked(true);
                savePushType(1);
                break;
            case R.id.push_app_layout:
                if (pushSpeakerCb.isChecked()) {
                    pushSpeakerCb.setChecked(false);
                }
                pushAppCb.setChecked(true);
                savePushType(0);
                break;
        }
    }

    /**
     * The boxes already show the new choice before the request is sent, and neither callback
     * changes them. onResult posts a ScanEvent whatever result code arrives, while onErrors does
     * nothing.
     */
    private void savePushType(int type) {
        DeviceApi.setDimMusicShare(this, type, new MyCallback<BaseAckMsg>() {
            @Override
            public void onResult(int i, BaseAckMsg o, int i1) {
                new ScanEvent().post();
            }

            @Override
            public void onErrors(Call call, Exception e, int i) {

            }
        });
    }
}
