/*
 * Tells the user that the sound box being added already has a main user, and shows that user's
 * phone number masked. start passes the number in the "phone" extra. onCreate masks an
 * 11-character number, wires the back arrow and a button that returns to the music home screen,
 * and lets a triple tap on the number reveal it in full. After the reveal, a single tap opens the
 * dialer with the number if it passes a mobile-number check.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.cmcc.andmusic.widget.TripleClickListener;

public class DeviceHaveMainUserActivity extends BaseActivity {

    @Bind(R.id.device_have_main_user_title)
    TitleBar mDeviceHaveMainUserTitle;
    @Bind(R.id.main_user_phone)
    TextView mMainUserPhone;
    @Bind(R.id.know_back_to_main)
    Button backToMainBtn;

    /**
     * Becomes true once the triple tap has revealed the full number.
     */
    private boolean phoneRevealed = false;//号码是否显示

    public static void start(Context context, String phone) {
        Intent starter = new Intent(context, DeviceHaveMainUserActivity.class);
        starter.putExtra("phone", phone);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_have_main_user);
        ButterKnife.bind(this);
        mDeviceHaveMainUserTitle.setTitle(R.string.add_sound_box);
        mDeviceHaveMainUserTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String phone = getIntent().getStringExtra("phone");
        // Only 11-character values are masked and shown; an empty, null or other-length value
        // leaves the text view with its layout text.
        if (!StringUtil.isEmpty(phone) && phone.length() == 11) {
            // Keeps the first three and last four digits: 12345678901 becomes 123****8901. The
            // pattern needs eleven digits, so an 11-character value that contains a non-digit is
            // shown unchanged.
            String str = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mMainUserPhone.setText(getString(R.string.device_main_user_phone, str));
        }

        backToMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);
            }
        });
        if (!phoneRevealed) {
            // After the first reveal the triple-tap listener is replaced with a plain click
            // listener, so further taps dial instead of revealing again.
            mMainUserPhone.setOnClickListener(new TripleClickListener(new TripleClickListener.TripleClickCallback() {
                @Override
                public void onTripleClick() {
                    // Uses the raw extra, not the masked string.
                    mMainUserPhone.setText(getString(R.string.device_main_user_phone, phone));
                    phoneRevealed = true;
                    mMainUserPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtil.isMobileNumber(phone)) {
                                // ACTION_DIAL only opens the dialer with the number filled in; it
                                // does not place the call, so no call permission is needed.
                                Intent intent = new Intent("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            } else {
                                ToastUtils.show("电话号码有误");
                            }
                        }
                    });
                }
            }));
        }
    }


}
