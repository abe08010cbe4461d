/*
 * Shows a full-screen promotional picture with a four-second skip countdown, then fades out and
 * opens MusicHomeActivity, unless the user taps the picture, which opens WebViewActivity with the
 * "URL" extra instead. The picture comes from the "picUrl" extra and is cached as a JPEG in the
 * app's external files directory, keyed by the URL's file name. That name is remembered in the
 * "show_picture" preference, so a repeated picture can be read from disk. The clicked flag is
 * shared by the timer, the close button and the picture tap, so only one of them navigates away.
 */
package com.cmcc.andmusic.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PopupActivity extends Activity implements View.OnClickListener{

    ImageView picView;
    TextView closeView;
    RelativeLayout contentLayout;
    String savedPicName;
    private String picName;
    /**
     * Seconds left on the skip label; it is decremented before each display, so the first tick
     * shows 3 rather than 4.
     */
    int countdown = 4;
    Handler handler = new Handler();
    /**
     * Set by the close button or a picture tap; the timer's onFinish checks it so it does not
     * start a second navigation.
     */
    boolean clicked = false;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_activity);
        final String picUrl = getIntent().getStringExtra("picUrl");
        final String url = getIntent().getStringExtra("URL");
        closeView = (TextView) this.findViewById(R.id.close);
        contentLayout = (RelativeLayout) findViewById(R.id.ll);
        picView = (ImageView) findViewById(R.id.pic);
        closeView.setOnClickListener(this);
        // Runs for 4000 ms and ticks every 1000 ms; it is cancelled in onDestroy.
        timer = new CountDownTimer(4000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                closeView.setText("跳过"+getString(R.string.vericode_countdown,--countdown));
            }

            @Override
            public void onFinish() {
                // Only reached when neither the close button nor the picture was used. Both views
                // stop taking clicks here so the fade cannot be interrupted by a second
                // navigation.
                if(!clicked){
                    closeView.setClickable(false);
                    picView.setClickable(false);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "alpha", new float[]{1.0f, 0.0f});
                    animator.setDuration(300);
                    animator.start();
                    // The 300 ms delay matches the fade duration, so the home screen opens only
                    // once the layout is fully transparent.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            // The no-animation flag and overridePendingTransition(0,0) keep the
                            // system transition from playing on top of the fade.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.setClass(PopupActivity.this, MusicHomeActivity.class);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                            finish();
                        }
                    },300);
                }
            }
        }.start();
        savedPicName = (String) PreferenceUtil.getPreference(this, "show_picture", "");
        int start = picUrl.lastIndexOf('/') + 1;
        if(picUrl.lastIndexOf('.') >= start){
            String loadPicName = picUrl.substring(picUrl.lastIndexOf('/') + 1, picUrl.lastIndexOf('.'));
            // A new name is written to the preference at once, before any download finishes, so
            // the next launch treats it as the saved picture.
            if(!loadPicName.equals(savedPicName)){
                picName = picUrl.substring(picUrl.lastIndexOf('/') + 1, picUrl.lastIndexOf('.'));
                PreferenceUtil.putPreference(this, "show_picture", picName);
                File file = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/"+picName + ".jpg");
                if (file.exists()) {
                    savedPicName = picName;
                    showCachedPicture();
                } else {
                    // The download and the JPEG write (quality 80) run on a plain background
                    // thread. A null bitmap ends the thread without writing a file.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = downloadBitmap(picUrl);
                            if (bitmap == null) {
                                return;
                            }
                            try {
                                String fileName = picName + ".jpg";
                                String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/";
                                File dirFile = new File(path);
                                if (!dirFile.exists()) {
                                    dirFile.mkdir();
                                }
                                File mFile = new File(path + fileName);
                                BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(mFile));
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                                outStream.flush();
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // While the file is being written, the picture is shown from the URL through
                    // ImageLoader so the user does not wait for the cache.
                    ImageLoader.loadRoundedSized(picView, picUrl, R.mipmap.img_default, R.mipmap.img_default);
                }
            }else{
                // Same picture as last time: it is read from disk if the file exists, otherwise
                // loaded from the URL again.
                File file = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/"+savedPicName + ".jpg");
                if (file.exists()) {
                    showCachedPicture();
                }else{
                    ImageLoader.loadRoundedSized(picView, picUrl, R.mipmap.img_default, R.mipmap.img_default);
                }
            }
        }else{
            ImageLoader.loadRoundedSized(picView, picUrl, R.mipmap.img_default, R.mipmap.img_default);
        }
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting clicked first keeps a later onFinish from also opening the home screen.
                clicked = true;
                WebViewActivity.start(PopupActivity.this, url);
                finish();
            }
        });

    }
    private void showCachedPicture() {
        // Builds the same path as the cache writer, using savedPicName, which the caller must set
        // to the cached name before calling.
        Bitmap bitmap = BitmapFactory.decodeFile(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/" + savedPicName + ".jpg");
        picView.setImageBitmap(bitmap);
    }

    /**
     * Fetches the URL and decodes it into a Bitmap. Any exception, including a non-HTTP connection
     * failing the cast, is caught and null is returned.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL url1 = new URL(url);
            URLConnection conn = url1.openConnection();
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // The response's content length is used as the buffer size.
            BufferedInputStream bis = new BufferedInputStream(is, length);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with onPause so the analytics page time covers only the
        // visible period.
        MobclickAgent.onPageStart("PopupActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PopupActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and dropping pending callbacks stops a navigation from firing after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // A second press does nothing once clicked is set, and a later timer finish also
                // skips navigation.
                if(!clicked){
                    clicked = true;
                    closeView.setClickable(false);
                    picView.setClickable(false);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "alpha", new float[]{1.0f, 0.0f});
                    animator.setDuration(300);
                    animator.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.setClass(PopupActivity.this, MusicHomeActivity.class);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                            finish();
                        }
                    },300);
                }
                break;
        }
    }
}
