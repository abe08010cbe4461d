/*
 * Shows the signed-in user's avatar, name and a device share QR code, and lets the user save that
 * card as an image. The QR is encoded from the codeString extra when that extra is non-empty;
 * otherwise it is a Bitmap passed as the code extra. Saving renders the whole
 * share_code_base_layout to a bitmap, not only the QR image, and stores it. The result is
 * announced through a MuteEvent, and the screen then closes with a slide-out animation.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.friends.image.BitmapUtils;
import com.cmcc.andmusic.event.MuteEvent;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.zxing.encoding.QrCodeEncoder;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;
import com.cmcc.andmusic.widget.TitleBar;

public class DeviceShareQrActivity extends BaseActivity {
    @Bind(R.id.share_code_head)
    RoundImageView mShareCodeHead;
    @Bind(R.id.share_code_username)
    TextView mShareCodeUsername;
    @Bind(R.id.saved_share_code)
    ImageView mSavedShareCode;
    @Bind(R.id.share_code_base_layout)
    LinearLayout mShareCodeBaseLayout;
    @Bind(R.id.qr_save_btn)
    Button mQrSaveBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share_qr);
        ButterKnife.bind(this);
        TitleBar titleBar = (TitleBar) findViewById(R.id.share_code_title);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceShareQrActivity.this.finish();
            }
        });
        // codeString takes precedence over code, so when both extras are present the passed bitmap
        // is ignored.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("codeString"))) {
            mSavedShareCode.setImageBitmap(QrCodeEncoder.encodeAsBitmap(getIntent().getStringExtra("codeString")));
        } else {
            mSavedShareCode.setImageBitmap((Bitmap)getIntent().getParcelableExtra("code"));
        }
        mShareCodeUsername.setText(BaseApplication.getInstance().getUserInfo().getMemberName());
        ImageLoader.loadUserIcon(mShareCodeHead, StringUtil.replaceXWithM(StringUtil.toHttpsUrl(BaseApplication.getInstance().getUserInfo().getMemberIcon())));
        mQrSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever saveBitmap returns becomes the MuteEvent payload, so listeners learn
                // about the saved image through the event and not through a return value.
                MuteEvent muteEvent = new MuteEvent(BitmapUtils.saveBitmap(DeviceShareQrActivity.this, BitmapUtils.viewToBitmap(mShareCodeBaseLayout), "共享码"));
                muteEvent.post();
                DeviceShareQrActivity.this.finish();
                // Zero means no enter animation for the screen revealed underneath; only the exit
                // slide plays.
                DeviceShareQrActivity.this.overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
    }
}
