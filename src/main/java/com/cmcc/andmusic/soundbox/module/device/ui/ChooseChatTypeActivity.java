/*
 * Lets the user pick how to start a chat for a device. launch packs the two device ids and the
 * device type into the Intent. onCreate reads them back, binds the views, fits the tip text and
 * image to the type, and registers on the default EventBus. onClick sends the app option to
 * ChoseCallToUserActivity and the other two options to CaptureActivity. A PauseEvent posted on the
 * bus closes this screen.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.event.PauseEvent;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;
import com.cmcc.andmusic.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseChatTypeActivity extends BaseActivity implements View.OnClickListener {

    private int deviceType;
    private String mDid;
    private String sDid;

    /**
     * These extra keys must match the ones onCreate reads; null ids are accepted here and are not
     * checked there either.
     */
    public static void launch(final Context context, String mDid, String sDid, int devicetype) {
        Intent intent = new Intent(context, ChooseChatTypeActivity.class);
        intent.putExtra("deviceType", devicetype);
        intent.putExtra("mDid", mDid);
        intent.putExtra("sDid", sDid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_chat_type);
        setSwipeBackEnable(true);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and it must precede any use of the bound fields below.
        ButterKnife.bind(this);

        // The isRegistered check stops this instance from being registered twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A missing extra defaults to 2, which takes the else branch. Only a type of exactly 3
        // picks the megaphone image; every other value shows the voicebox image.
        deviceType = getIntent().getIntExtra("deviceType", 2);
        mDid = getIntent().getStringExtra("mDid");
        sDid = getIntent().getStringExtra("sDid");
        if (deviceType == 3) {
            chatToTypeTip.setText(getString(R.string.chat_to_type_tip, "喊话器"));
            deviceTypeImg.setImageResource(R.drawable.asset_megaphone_img);
        } else {
            chatToTypeTip.setText(getString(R.string.chat_to_type_tip, "音箱"));
            deviceTypeImg.setImageResource(R.drawable.asset_voicebox_img);
        }
        chooseChatTypeTitle.setTitle(R.string.chat_type);
        chooseChatTypeTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The action icon opens an H5 page built on the base from ApiUrls.getH5Url(), the same
        // page for both device types.
        chooseChatTypeTitle.addAction(new TitleBar.ImageAction(R.drawable.callsettings_introductions_ico_2x) {
            @Override
            public void performAction() {
                String url = ApiUrls.getH5Url() + "/musesh5/use.megaphone.html";
                WebViewActivity.start(ChooseChatTypeActivity.this, url);
            }
        });
        // All three layouts share this activity as their listener, so onClick tells them apart by
        // view id.
        chatToAppLayout.setOnClickListener(this);
        chatToSoundboxLayout.setOnClickListener(this);
        chatToSpeakerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_to_app_layout:
                // Every target passes both ids on.
                ChoseCallToUserActivity.launch(this, mDid, sDid, deviceType);
                break;
            case R.id.chat_to_soundbox_layout:
                // The soundbox and speaker options open the same capture screen with the same ids;
                // unlike the app option, they do not pass deviceType.
                CaptureActivity.startCaptureWithDids(this, mDid, sDid);
                break;
            case R.id.chat_to_speaker_layout:
                CaptureActivity.startCaptureWithDids(this, mDid, sDid);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishAllCap(PauseEvent event) {
        // Runs on the main thread; the isDestroyed check skips finish when the activity is already
        // gone.
        if (!isDestroyed()) this.finish();
    }

    @Bind(R.id.choose_chat_type_title)
    TitleBar chooseChatTypeTitle;

    @Bind(R.id.chat_to_type_tip)
    TextView chatToTypeTip;

    @Bind(R.id.chat_to_app_layout)
    LinearLayout chatToAppLayout;

    @Bind(R.id.chat_to_soundbox_layout)
    LinearLayout chatToSoundboxLayout;

    @Bind(R.id.chat_to_speaker_layout)
    LinearLayout chatToSpeakerLayout;

    @Bind(R.id.device_type_img)
    ImageView deviceTypeImg;

}
