/*
 * Decodes the image at the Intent's path at a reduced sample size, rotates it by its EXIF angle,
 * and cuts out the centred square scaled to SIZE. The result is kept in cropped for both display
 * and upload. The done button writes cropped to a cache file and posts it with the session
 * parameters; on success the cached user's icon is updated, a CloseEvent is posted and the screen
 * closes. Any other click, or done after decoding failed, just closes.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.event.CloseEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.friends.image.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Shows the picked image turned upright (EXIF) and cut to its centre square; "done" uploads that
 * square, 300 px wide, as the member's new head image (/user/uploadUserIcon, multipart part
 * "icon") and posts a CloseEvent, on which the profile screens fetch the user again.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Side in pixels of the square that is shown and uploaded; also the bound the sample loop
     * keeps the decoded short side at or above.
     */
    private static final int SIZE = 300;
    /**
     * Null when the file could not be decoded; onClick then treats done like cancel.
     */
    private Bitmap cropped;

    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        String path = getIntent().getStringExtra("path");
        cropped = cropSquare(path);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    private static Bitmap cropSquare(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the short side would still be at least SIZE after the next
        // halving. For 4000x3000, 3000/2, /4 and /8 (375) pass and 3000/16 (187) fails, so sample
        // is 8 and the decode is about 500x375. If the bounds read failed, the sizes are -1 and
        // sample stays 1.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // A fresh Options drops inJustDecodeBounds; a null decode reaches the caller as a null
        // cropped.
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        // The square takes the short side, so a 500x375 bitmap gives side 375.
        int side = Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postRotate(BitmapUtils.getExifRotation(path));
        // The scale maps the square to SIZE, 300/375 = 0.8 here; the guard keeps a zero side from
        // dividing by zero, and an image smaller than SIZE is scaled up.
        float scale = side > 0 ? (float) SIZE / side : 1f;
        matrix.postScale(scale, scale);
        // The square starts at the centre offsets, (500-375)/2 = 62 and 0 in the example; rotation
        // and scale are applied to it with filtering, so a right-angle rotation still gives a
        // 300x300 bitmap.
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                side, side, matrix, true);
    }

    @Override
    public void onClick(View v) {
        // Done uploads only when decoding succeeded; cancel, and done without a bitmap, both close
        // the screen.
        if (v.getId() == R.id.crop_done && cropped != null) {
            upload();
        } else {
            finish();
        }
    }

    private void upload() {
        // A fixed name in the cache directory, so each upload overwrites the previous file.
        File file = new File(getCacheDir(), "icon.png");
        // When the file cannot be written, nothing is sent and the screen stays open.
        if (!BitmapUtils.saveBitmap(cropped, file.getAbsolutePath())) {
            showToast("保存失败");
            return;
        }
        showProgressDialogWithText("上传中");
        // The session parameters go along as form fields next to the file part.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // tag(this) marks the request with this activity, so it can be cancelled by that tag.
        OkHttpUtils.post().addFile("icon", file.getName(), file)
                .url(ApiUrls.getUrl("/musesapp/user/uploadUserIcon")).params(params).tag(this)
                .build().execute(new MyCallback<BaseAckMsg<UserInfo>>() {
                    @Override
                    public void onResult(int code, BaseAckMsg<UserInfo> ack, int id) {
                        // The progress dialog closes before either branch, so it never outlives
                        // the reply.
                        dismissProgressDialog();
                        if (code == 1) {
                            // the cached user takes the new head image, as CreateNameActivity does with the name
                            UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                            if (userInfo != null) {
                                // On code 1 the reply's data supplies the new icon; the local user
                                // is changed only when one is cached.
                                userInfo.setMemberIcon(ack.getData().getMemberIcon());
                                userInfo.update();
                            }
                            // The event is posted before finish, so the listening screens refresh
                            // while this one closes.
                            new CloseEvent().post();
                            finish();
                        } else {
                            showToast(ack.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        showToast("上传失败");
                    }
                });
    }
}
