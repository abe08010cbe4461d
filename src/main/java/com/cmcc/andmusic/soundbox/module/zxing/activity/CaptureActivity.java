/*
 * Runs the QR scan screen used to bind devices: a camera preview with a scan frame, plus decoding
 * of a QR code from an image picked from the gallery. Each resume creates a CameraManager, and the
 * camera opens once the preview surface exists, either in onResume or in surfaceCreated, with the
 * hasSurface flag choosing which. Once the driver is open, a CaptureActivityHandler is created and
 * the scan frame is mapped into camera coordinates. Every decoded text, whether from the camera or
 * from an image, ends in handleScanResult, which passes it to DeviceBindFlow according to addType.
 * EventBus events restart scanning or close the screen, and onPause tears the handler down before
 * it closes the camera.
 */
package com.cmcc.andmusic.soundbox.module.zxing.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.event.PauseEvent;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.RomUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.device.DeviceBindFlow;
import com.cmcc.andmusic.soundbox.module.device.ui.InputMacActivity;
import com.cmcc.andmusic.soundbox.module.zxing.camera.CameraManager;
import com.cmcc.andmusic.soundbox.module.zxing.decode.AmbientLightManager;
import com.cmcc.andmusic.soundbox.module.zxing.decode.CaptureActivityHandler;
import com.cmcc.andmusic.soundbox.module.zxing.decode.InactivityTimer;
import com.cmcc.andmusic.soundbox.module.zxing.utils.QrCodeUtils;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.google.zxing.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scans a device QR code with the camera, or decodes one from a picked image.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Binding mode, 1 to 4, read from the launch intent with 1 as default; it decides which
     * DeviceBindFlow argument the scanned text fills.
     */
    private int addType;
    /**
     * Extra passed through unchanged to DeviceBindFlow in mode 1 and to InputMacActivity.
     */
    private String devos;
    private String did;
    private String sDid;
    /**
     * Camera preview surface; its holder is where this activity registers as
     * SurfaceHolder.Callback.
     */
    private SurfaceView preview = null;
    /**
     * Recreated on every onResume, so no instance outlives a pause.
     */
    public CameraManager cameraManager;
    /**
     * Null between onPause and the next successful openCamera; callers test for null before using
     * it.
     */
    public CaptureActivityHandler captureHandler;
    private RelativeLayout containerLayout;
    private RelativeLayout cropView;
    /***
     * 扫描线
     */
    private ImageView scanLine;
    /**
     * Scan frame in camera resolution coordinates, set by computeFramingRect after the driver
     * opens.
     */
    public Rect framingRect = null;
    /**
     * True while the preview surface exists; set in surfaceCreated and cleared in
     * surfaceDestroyed.
     */
    private boolean hasSurface = false;
    public InactivityTimer inactivityTimer;
    public AmbientLightManager ambientLightManager;
    private TitleBar titleBar;
    private TextView inputButton;
    private TextView pictureButton;

    public static void startCaptureWithType(Context context, int addType) {

        Intent intent = new Intent(context, CaptureActivity.class);
        // The addType extra is fixed at 1, and the int argument travels instead as the devos extra
        // in text form, so handleScanResult takes its first branch.
        intent.putExtra("addType", 1);
        intent.putExtra("did", (String)null);
        intent.putExtra("devos", String.valueOf(addType));
        context.startActivity(intent);
    }
    public static void startCaptureWithDid(Context context, int addType,String did){
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("addType", addType);
        intent.putExtra("did", did);
        context.startActivity(intent);
    }

    public static void startCaptureWithDids(Context context, String did,String sDid){
        Intent intent = new Intent(context, CaptureActivity.class);
        // Mode 3 carries both ids, and the scanned text fills the third argument slot.
        intent.putExtra("addType", 3);
        intent.putExtra("did", did);
        intent.putExtra("sDid", sDid);
        context.startActivity(intent);
    }
    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The check keeps a second register call from happening if onCreate runs again on an
        // already registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Window window = getWindow();
        //不休眠屏幕
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        addType = getIntent().getIntExtra("addType", 1);
        did = getIntent().getStringExtra("did");
        devos = getIntent().getStringExtra("devos");
        sDid = getIntent().getStringExtra("sDid");
        preview = findViewById(R.id.capture_preview);
        //扫描框容器
        containerLayout = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);
        // The crop frame is a square at 80% of the screen width, for example 864 by 864 px on a
        // 1080 px wide screen.
        int widthAndheight = DensityUtil.getScreenWidth() * 8 / 10;
        RelativeLayout.LayoutParams cropViewLayoutParams = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        if (cropViewLayoutParams != null) {
            cropViewLayoutParams.width = widthAndheight;
            cropViewLayoutParams.height = widthAndheight;
            cropView.setLayoutParams(cropViewLayoutParams);
        }

        scanLine = findViewById(R.id.capture_scan_line);
        inactivityTimer = new InactivityTimer(this);
        ambientLightManager = new AmbientLightManager(this);
        titleBar = findViewById(R.id.capture_mask_title);
        titleBar.setTitle(R.string.scan_qr_code);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pictureButton = findViewById(R.id.capture_picture);
        inputButton = findViewById(R.id.capture_input);
        inputButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        // Moves the scan line from the top of its parent down to 90% of the parent's height.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimation.setDuration(4500);
        // The line restarts from the top every 4.5 seconds for as long as the view is shown.
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(translateAnimation);

    }

    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The timer is stopped only here, while onPause and onResume just pause and resume it.
        inactivityTimer.cancel();
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public final int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            // Looks up the platform's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels through this app's Resources.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            // Any lookup failure, such as the class or field being absent, leaves the height at 0.
            e1.printStackTrace();
        }
        return sbar;
    }

    @Override
    public final void onPause() {
        if (captureHandler != null) {
            CaptureActivityHandler handler = captureHandler;
            // Marking the handler DONE first means it ignores any further decode messages while
            // the shutdown continues.
            handler.state = CaptureActivityHandler.State.DONE;
            handler.cameraManager.stopPreview();
            // Asks the decode thread to quit, then waits at most 500 ms for it before going on.
            Message.obtain(handler.decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                // wait briefly for the decode thread to quit
                handler.decodeThread.join(500L);
            } catch (InterruptedException e) {
            }
            // Drops any decode results already queued so that none is handled after the pause.
            handler.removeMessages(R.id.decode_succeeded);
            handler.removeMessages(R.id.decode_failed);
            captureHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.close();
        // The camera is closed only after the handler and decode thread have been stopped.
        cameraManager.closeDriver();
        if (!hasSurface) {
            // With no surface yet, the callback is removed so that a late surfaceCreated cannot
            // open the camera while the activity is paused; onResume adds it back.
            preview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh manager is needed each time because onPause closed the previous one's driver.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        ambientLightManager.start(cameraManager);

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            openCamera(preview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            preview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Guards against a double open when onResume and surfaceCreated both reach this method.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is created only once per resume, since onResume set it to null.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager);
            }
            // Must run after openDriver, because it reads the screen resolution from the manager's
            // config.
            computeFramingRect();
        } catch (IOException | RuntimeException ioe) {
            // Any IOException or RuntimeException while opening, such as denied camera access,
            // shows the permission dialog rather than crashing.
            showCameraPermissionDialog();
        }
    }

    private void computeFramingRect() {
        Point screenResolution = cameraManager.configManager.screenResolution;
        // The x and y of the screen resolution are swapped to give camera resolution x and y.
        int cameraResolutionX = screenResolution.y;
        int cameraResolutionY = screenResolution.x;
        int[] cropViewLocation = new int[2];
        cropView.getLocationInWindow(cropViewLocation);
        int cropViewLeft = cropViewLocation[0];
        /**
         * 要除去状态栏，扫描框有一点上浮了
         */
        int cropViewTop = cropViewLocation[1] - getStatusBarHeight();
        int cropViewWidth = cropView.getWidth();
        int cropViewHeight = cropView.getHeight();
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();
        // Scales from container pixels to camera pixels, multiplying before dividing to keep
        // integer precision. With resolution (1080, 1920), camera x is 1920, and a left of 108 in
        // a 1080 wide container gives 108 * 1920 / 1080 = 192.
        int left = cropViewLeft * cameraResolutionX / containerWidth;
        int top = cropViewTop * cameraResolutionY / containerHeight;
        int width = cropViewWidth * cameraResolutionX / containerWidth;
        int height = cropViewHeight * cameraResolutionY / containerHeight;
        framingRect = new Rect(left, top, width + left, height + top);
    }

    private void showCameraPermissionDialog() {
        // The left button only dismisses the dialog, and the right one opens permission settings.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, R.string.camera_title, "和家听需要使用您的相机", R.string.good);
        dialog.setLeftText("不允许");
        dialog.setRightText("好");
        dialog.setRightTextColor(getResources().getColor(R.color.blue));
        dialog.getLeftButton().setTextColor(getResources().getColor(R.color.blue));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPermissionSettings();
            }
        });
        dialog.show();
    }

    /**
     * Opens the ROM specific permission page, or the app's system settings page where none is known.
     */
    private void openPermissionSettings() {
        switch (RomUtils.getRomType()) {
            case MIUI:
                RomUtils.openMiuiPermission(this);
                break;
            case EMUI:
                RomUtils.openEmuiPermission(this);
                break;
            case FLYME:
                RomUtils.openFlymePermission(this);
                break;
            // OPPO and VIVO get their own pages and stop there; other brands run handleOtherRom,
            // except SMARTISAN, and then fall into default.
            case OTHER:
                if (RomUtils.isBrand("OPPO")) {
                    RomUtils.openOppoPermission(this);
                    break;
                }
                if (RomUtils.isBrand("VIVO")) {
                    RomUtils.openVivoPermission(this);
                    break;
                }
                if (!RomUtils.isBrand("SMARTISAN")) {
                    RomUtils.handleOtherRom();
                }
                // falls through to the generic settings intent
            default:
                // Runs for unknown ROM types and for any OTHER device that is neither OPPO nor
                // VIVO.
                startActivity(RomUtils.getSettingsIntent());
                break;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of opening the camera straight
        // away.
        hasSurface = false;
    }

    public final void handleScanResult(String text) {
        if (!StringUtil.isEmpty(text)) {
            // Each mode puts the text in a different slot: mode 1 as the first id with devos, mode
            // 2 after did, and modes 3 and 4 as the third argument. Other addType values do
            // nothing.
            if (addType == 1) {
                DeviceBindFlow.dispatchRequest(CaptureActivity.this, addType, text, null, null,devos);
            } else if (addType == 2) {
                DeviceBindFlow.dispatchRequest(CaptureActivity.this, addType, did, text, null, null);

            } else if (addType == 3) {
                DeviceBindFlow.dispatchRequest(CaptureActivity.this, addType, did, sDid, text, null);

            } else if (addType == 4) {
                DeviceBindFlow.dispatchRequest(CaptureActivity.this, addType, null, sDid, text, null);
            }
        } else {
            // An empty result only shows a toast; nothing is dispatched.
            ToastUtils.show("扫描结果为空");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 reports success back to this activity's caller and closes the scanner.
            case 1:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Request 3 carries the image as a "file" string extra, which is parsed as a Uri.
            case 3:
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        showProgressDialogWithText("识别中。。");
                        decodeImageUri(Uri.parse(data.getStringExtra("file")));

                    }
                }
                break;
            // Request 2 comes from the gallery picker started in onClick, and its image Uri is in
            // the result data.
            case 2:
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        showProgressDialogWithText("识别中。。");
                        decodeImageUri(data.getData());

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * rxjava耗时解析
     * @param uri
     */
    private synchronized void decodeImageUri(final Uri uri) {
        // A null Uri emits nothing and only completes, so the map step and onNext do not run.
        Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public final void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                if (uri != null) {
                    emitter.onNext(uri);
                }
                emitter.onComplete();
            }
        }).map(new Function<Uri, String>() {
            // Tries a full size decode through a file path first. If that fails, it uses the
            // downsampled bitmap, and it returns a fixed failure text rather than null.
            private String decodeUri(Uri uri) throws Exception {
                String deviceMac;

                try {
                    final Activity activity = CaptureActivity.this;
                    Bitmap bitmap = null;
                    if (uri != null) {
                        InputStream in = activity.getContentResolver().openInputStream(uri);
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        // This first pass reads only the image size; the stream is used up by it,
                        // so it is reopened below for the real decode.
                        op.inJustDecodeBounds = true;
                        op.inDither = true;
                        op.inPreferredConfig = Bitmap.Config.ARGB_4444;
                        BitmapFactory.decodeStream(in, null, op);
                        in.close();
                        float scale = 800f;
                        int originalWidth = op.outWidth;
                        int originalHeight = op.outHeight;
                        // outWidth or outHeight is -1 when the header can't be read, and then
                        // bitmap stays null.
                        if (originalWidth != -1 && originalHeight != -1) {
                            // The sample size goes into originalWidth. A 1600 by 1200 image gives
                            // 1600 / 800 = 2. A 1080 by 2400 image gives (int) 2.4 = 2. A 900 by
                            // 900 image gives 1.
                            if (originalWidth > originalHeight && originalWidth > scale) {
                                originalWidth = (int) (originalWidth / scale);
                            } else if (originalWidth < originalHeight && originalHeight > 1000f) {
                                originalWidth = (int) (originalHeight / 1000f);
                            } else {
                                originalWidth = 1;
                            }
                            // Clamps the result to at least 1, which is the smallest valid
                            // inSampleSize.
                            if (originalWidth <= 0) {
                                originalWidth = 1;
                            }
                            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                            sampleOptions.inSampleSize = originalWidth;
                            sampleOptions.inDither = true;
                            sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
                            in = activity.getContentResolver().openInputStream(uri);
                            bitmap = BitmapFactory.decodeStream(in, null, sampleOptions);
                            in.close();
                        }
                    }
//                    方案1 用于解析zxing编码
                    String path = resolveImagePath(CaptureActivity.this, uri);
                    Result imageResult = null;
                    if (!TextUtils.isEmpty(path)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        Bitmap bmp = BitmapFactory.decodeFile(path, options);
                        if (bmp != null) {
                            imageResult = QrCodeUtils.decodeToResult(bmp);
                            // The full size bitmap is recycled right away to free its memory
                            // before the fallback runs.
                            bmp.recycle();
                        }
                    }
//                    解析图片中包含的二维码内容
                    if (imageResult != null) {
                        deviceMac = imageResult.getText();
                    } else {
//                        方案2 用于解析其他条形码编码，及方案1产生的未知
                        deviceMac = QrCodeUtils.decodeToText(bitmap);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Any exception while reading or decoding becomes the same failure text that
                    // onNext checks for.
                    deviceMac = "未识别到二维码";
                }
                if (deviceMac == null) {
                    deviceMac = "未识别到二维码";
                }
                return deviceMac;
            }

            @Override
            public String apply(Uri uri) throws Exception {
                return decodeUri(uri);
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                // The failure text is compared by value, so it is shown as a toast instead of
                // being treated as scanned content.
                if ("未识别到二维码".equals(s)) {
                    showToast(s);
                } else {
                    handleScanResult(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The progress dialog is dismissed on errors too, and the error's localized
                // message is shown.
                dismissProgressDialog();
                e.printStackTrace();
                e.getLocalizedMessage();
                e.getMessage();
                showToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onContinueScan(HomeEvent homeEvent) {
        if (captureHandler != null) {
            // Restarts scanning 1 second after a HomeEvent. The check is repeated inside because
            // onPause may set the handler to null during the delay.
            captureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (captureHandler != null) {
                        captureHandler.restartPreviewAndDecode();
                    }
                }
            },1000);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFinishAllCap(PauseEvent pauseEvent) {
        // A PauseEvent closes this screen unless it is already destroyed.
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_picture:
                Intent intent =
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 调用android自带的intent显示自己的界面
                startActivityForResult(intent, 2);
                break;
            case R.id.capture_input:
                // Manual entry gets the same binding parameters as a scan would use.
                InputMacActivity.start(this, addType, did, sDid,devos);
                break;
            default:
                break;
        }
    }


    private static String resolveImagePath(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            // File Uris and Uris without a scheme already hold the path.
            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // For content Uris, the path is read from the _data column of the first row. It
                // stays null if there is no row or the column is absent, and the cursor is always
                // closed.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("_data");
                        if (index >= 0) {
                            filePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }
}
