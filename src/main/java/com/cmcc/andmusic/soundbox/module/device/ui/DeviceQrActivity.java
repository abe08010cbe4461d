/*
 * Shows a device's serial number, a QR code of it, a type icon and a scan hint, and lets the user
 * save the code card as an image. launch packs the device id, serial and type into the intent, and
 * onCreate reads them back under the same keys. onCreate then picks the title, icon and hint by
 * type, encodes the serial into a bitmap and sizes the card from the screen. A long press on the
 * card and the save button both take a snapshot of the card and hand it, with the device id, to
 * SaveBitmapFragment.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.friends.image.BitmapUtils;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.zxing.encoding.QrCodeEncoder;

import org.greenrobot.eventbus.EventBus;

public class DeviceQrActivity extends BaseMusicActivity {
    private String deviceId;
    private String serialNumber;

    @Bind(R.id.qr_sn)
    TextView qrSn;
    @Bind(R.id.qr_img)
    ImageView qrImg;
    @Bind(R.id.qr_container)
    LinearLayout qrContainer;
    @Bind(R.id.qr_save_btn)
    Button saveButton;
    @Bind(R.id.barcode_img)
    ImageView barcodeTypeImg;
    @Bind(R.id.scan_tip)
    TextView sanBarCodeTip;

    /**
     * The field starts at 2, the speaker type. onCreate overwrites it from the intent and also
     * falls back to 2.
     */
    private int deviceType=2;

    /**
     * The extra keys "did", "sn" and "deviceType" must match the getStringExtra and getIntExtra
     * calls in onCreate.
     */
    public static void launch(Activity activity,String deviceId,String sn,int deviceType){
        Intent intent=new Intent(activity,DeviceQrActivity.class);
        intent.putExtra("did",deviceId);
        intent.putExtra("sn",sn);
        intent.putExtra("deviceType",deviceType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_device_qr,false);
        // This must run after setContentLayout, since the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        initTitleBar();
        lockBottomControl();
        // The check prevents registering twice, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        deviceId=getIntent().getStringExtra("did");
        serialNumber=getIntent().getStringExtra("sn");
        deviceType=getIntent().getIntExtra("deviceType",2);
        // type 2 is the speaker, anything else the megaphone
        if (deviceType==2){
            toolbarTitle.setText(getString(R.string.device_qr_code,"音箱"));
            barcodeTypeImg.setImageResource(R.drawable.asset_voiceboc_96_96_ico_2x);
            sanBarCodeTip.setText(getString(R.string.san_this_qr_add_device));
        }else{
            toolbarTitle.setText(getString(R.string.device_qr_code,"喊话器"));
            barcodeTypeImg.setImageResource(R.drawable.asset_megaphone_96_96_ico_2x);
            sanBarCodeTip.setText(getString(R.string.san_this_qr_add_speaker));
        }
        toolbarRightIcon.setVisibility(View.GONE);

        qrSn.setText(serialNumber);
        // Only the serial number is encoded; the device id never goes into the code.
        Bitmap bitmap=QrCodeEncoder.encodeAsBitmap(serialNumber);
        qrImg.setImageBitmap(bitmap);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On a 1080x1920 screen the card is (int)993.6 = 993 px wide and 1248 px tall, with a 96
        // px top margin. The layout params are RelativeLayout ones, so the card's parent must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels*0.92), (int) (displayMetrics.heightPixels*0.65));
        layoutParams.setMargins(0, (int) (displayMetrics.heightPixels*0.05), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qrContainer.setLayoutParams(layoutParams);


        qrContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The snapshot is taken at press time, so it shows the card as it is laid out
                // then.
                SaveBitmapFragment.newInstance(BitmapUtils.viewToBitmap(qrContainer),deviceId).show(getSupportFragmentManager(),"saveQr");
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
//        保存二维码
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same save path as the long press, reached by an ordinary tap on the
                // button.
                SaveBitmapFragment.newInstance(BitmapUtils.viewToBitmap(qrContainer),deviceId).show(getSupportFragmentManager(),"saveQr");
            }
        });
    }
}
