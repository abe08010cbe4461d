/*
 * Adds device-aware volume keys, shared dialogs and a per-user database restore on top of the
 * swipe-back MVP activity. When BaseApplication has a current sound box and its state info, the
 * volume keys go to the device as commands 903 and 902 instead of changing the phone volume. A
 * successful reply nudges the local music stream one step and shows a TopAlert while the activity
 * is flagged resumed. Saving state stores the member phone, which onCreate and
 * onRestoreInstanceState use to switch LitePal back to that user's database. The instance
 * registers with EventBus in onCreate and unregisters in onDestroy, where it also cancels OkHttp
 * requests tagged with it.
 */
package com.cmcc.andmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.ImeLeakFixer;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.crypto.CryptoUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.ConfirmCallback;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.dialog.ProgressDialog2;
import com.cmcc.andmusic.event.MessageEvent;
import com.cmcc.andmusic.event.TitleEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.AbstractBaseMvpAppCompatActivity;
import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceControlRequests;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.discover.SoundBoxMusicLoader;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.topalert.TopAlert;
import com.cmcc.andmusic.widget.topalert.TopAlertHideListener;
import com.cmcc.andmusic.widget.topalert.TopAlertShowTask;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * 带有滑动返回功能的Activity基类
 */
public abstract class BaseSwipeBackActivity<V extends MvpView, P extends BasePresenter<V>> extends AbstractBaseMvpAppCompatActivity<V, P> {
    /**
     * Holds the runtime subclass's simple name, so each subclass gets its own value rather than
     * this base class's name.
     */
    public final String className = getClass().getSimpleName();

    /**
     * Fetched once in onCreate; it may stay null, and every use below checks for that.
     */
    private AudioManager audioManager;

    /**
     * Gates the volume TopAlert and the unbind dialogs; it is set true in onResume and onPause and
     * false in onStop.
     */
    protected boolean resumed = false;
    /**
     * Non-null while a notice dialog is open; showConfirmDialog ignores further requests until the
     * dismiss listener clears it.
     */
    private NoticeDialog confirmDialog = null;
    /**
     * Created on first use by the progress helpers, then reused with updated text.
     */
    public ProgressDialog2 loadingDialog;			//加载等待
    /**
     * The alert currently on screen; its hide listener sets it back to null so the next reply
     * builds a fresh one.
     */
    TopAlert topAlert;
    /**
     * Filled lazily in the volume callback from the device id; once set, later replies keep the
     * first box found.
     */
    private SoundBox soundBox;
    /**
     * Defaults to 100 and is replaced by the music stream maximum when an AudioManager is
     * available.
     */
    private int maxVolume = 100;
    /**
     * Sum of the fixed bar and the system status bar; for example, density 3 and a 72 px status
     * bar give 153 + 72 = 225 px.
     */
    public final int getTopBarHeight() {
        return getActionBarHeight() + getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name; an id of 0 means it was not found, and the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private int getActionBarHeight() {
        float scale = getResources().getDisplayMetrics().density;
        // Converts a fixed 51 dp bar to pixels, rounding to nearest: density 2.0 gives 102.5,
        // which truncates to 102; density 2.75 gives 140.75, which truncates to 140.
        return (int) (51 * scale + 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userPhone = null;

        // On recreation the saved phone selects that user's database again inside super.onCreate;
        // a missing or empty phone leaves the database untouched.
        if (null != savedInstanceState) {
            userPhone = savedInstanceState.getString("userPhone");
            if(!StringUtil.isEmpty(userPhone)){
                initUserDatabase(userPhone);
            }
        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if(audioManager!=null) {
            maxVolume =  audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Registering the same subscriber twice makes EventBus throw, so the check keeps repeated
        // onCreate paths harmless.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String userPhone = null;

        // Repeats the onCreate restore, so initUserDatabase can run twice with the same phone
        // during one recreation.
        if (null != savedInstanceState) {
            userPhone = savedInstanceState.getString("userPhone");
            if(!StringUtil.isEmpty(userPhone)){
                initUserDatabase(userPhone);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }
    @Override
    public void onPause() {
        super.onPause();
        resumed = true;
        // Once the app is no longer on top, the music stream goes back to the phone volume saved
        // under "volume" (default 40), which onKeyDown records while no sound box is connected;
        // the flag suppresses sound and vibration.
        if(!AppUtil.isAppOnTop(this)) {
            if(audioManager!=null){
                int soundBoxVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = (int) PreferenceUtil.getPreference(this, "volume", 40);
                if (soundBoxVolume != currentVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The input-method leak is cleared before the superclass tears the activity down.
        ImeLeakFixer.clearInputMethodLeak(this);
        super.onDestroy();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Pending OkHttp calls tagged with this activity are cancelled, and Glide's memory cache
        // is cleared on each destroy.
        OkHttpUtils.getInstance().cancelTag(this);
        Glide.get((Context) this).clearMemory();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a sound box but no state info yet, keys get default handling. Otherwise volume keys
        // become device commands and are consumed, unless the top activity is
        // ConversationActivity. With no sound box, any key press stores the music volume as it was
        // before this key is applied.
        BaseApplication baseApplication = BaseApplication.getInstance();
        SoundBox soundBox = baseApplication.currentSoundBox;
        SoundBoxStateInfo stateInfo = baseApplication.soundBoxStateInfo;
        if(soundBox!=null){
            if(null==stateInfo){
                return super.onKeyDown(keyCode, event);
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:  // 声量调高 keyCode = 24
                    if( ActivityStack.getInstance().getTopActivity()!=null &&  ActivityStack.getInstance().getTopActivity() instanceof ConversationActivity) {
                        return super.onKeyDown(keyCode, event);
                    }else {
                        // 903 is the raise command; the reply handler maps it to ADJUST_RAISE.
                        sendVolumeCommand(soundBox.getmDid(), 903);
                        return true;
                    }
                case KeyEvent.KEYCODE_VOLUME_DOWN:  //声量降低 keyCode = 25
                    if( ActivityStack.getInstance().getTopActivity()!=null &&  ActivityStack.getInstance().getTopActivity() instanceof ConversationActivity) {
                        return super.onKeyDown(keyCode, event);
                    }else {
                        // 902 is the lower command; the reply handler maps it to ADJUST_LOWER.
                        sendVolumeCommand(soundBox.getmDid(), 902);
                        return true;
                    }
            }
        }else{
            // 没有音箱时记录本机当前音量
            BaseApplication baseInstance = BaseApplication.getInstance();
            AudioManager audioManager = (AudioManager) baseInstance.getSystemService(AUDIO_SERVICE);
            if(null!=audioManager){
                int soundBoxVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                PreferenceUtil.putPreference(baseInstance,"volume",soundBoxVolume);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hook for subclasses, called with the action on every reply, and with a null message on
     * network errors, before any local volume change.
     */
    public void onVolumeKeyResult(int command , BaseAckMsg msg){
        //调音量的请求返回后回调
    }

    /**
     * Sends the action to the device. On retCode 1 with 902 or 903, it moves the local music
     * stream one step the same way with FLAG_PLAY_SOUND, then shows or updates the alert if the
     * activity is resumed.
     */
    public final void sendVolumeCommand(final String deviceId, final int action) {
        DeviceControlRequests.controlDevice(action, deviceId, new MyCallback<BaseAckMsg<Object>>() {
            @Override
            public void onResult(int retCode, BaseAckMsg<Object> t, int requestCode) {
                BaseAckMsg ackMsg = (BaseAckMsg) t;
                onVolumeKeyResult(action, ackMsg);
                if (1 == retCode) {
                    ackMsg.getMsg();
                    SoundBoxStateInfo soundBoxStateInfo = BaseApplication.getInstance().soundBoxStateInfo;
                    // This is the field, not onKeyDown's local, so the lookup by device id happens
                    // only until a box is found.
                    if(soundBox==null) {
                        soundBox = SoundBox.getSoundBoxByDid(deviceId);
                    }
                    switch (action) {
                        case 903:
                        case 902:
                            // All three must be present: without state info, neither the local
                            // adjust nor the alert happens, though the hook has already run.
                            if(audioManager!=null && soundBox!=null && soundBoxStateInfo!=null) {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                        903 == action ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                                        AudioManager.FLAG_PLAY_SOUND);

                                if (resumed) {
                                    String message;
                                    if (action == 903) {
                                        message = getString(R.string.voice_add);
                                    } else {
                                        message = getString(R.string.voice_minus);
                                    }
                                    // While an alert is showing, only its text changes, so
                                    // repeated presses update one banner instead of stacking new
                                    // ones.
                                    if (topAlert != null && TopAlert.isShowing()) {
                                        topAlert.setMessage(message);
                                    } else {
                                        // A new alert gets progress off, a white background, no
                                        // extra text or click handler, and a hide listener that
                                        // clears the field.
                                        topAlert = TopAlert.create(BaseSwipeBackActivity.this);
                                        TopAlert alert = topAlert;
                                        if (alert.alertView != null) {
                                            alert.alertView.setEnableProgress(false);
                                        }
                                        if (alert.alertView != null && TopAlert.getActivityRef() != null) {
                                            alert.alertView.setAlertBackgroundColor(ContextCompat.getColor((Context) TopAlert.getActivityRef().get(),
                                                    R.color.white));
                                        }
                                        alert = alert.setMessage(message);
                                        if (alert.alertView != null) {
                                            alert.alertView.setText(null);
                                        }
                                        if (alert.alertView != null) {
                                            alert.alertView.setOnClickListener(null);
                                        }
                                        TopAlertHideListener hideListener = new TopAlertHideListener() {

                                            @Override
                                            public void onHide() {
                                                topAlert = null;
                                            }
                                        };
                                        if (alert.alertView != null) {
                                            alert.alertView.setOnHideListener(hideListener);
                                        }

                                        // Showing is posted to the activity that TopAlert
                                        // references; if that reference is null the alert is built
                                        // but never shown.
                                        if (TopAlert.getActivityRef() != null) {
                                            ((Activity) TopAlert.getActivityRef().get()).runOnUiThread(new TopAlertShowTask(alert));
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e,
                                 int requestCode) {
                // A failed request reports a null message to the hook and leaves the local volume
                // unchanged.
                onVolumeKeyResult(action, null);
            }

        });
    }

    public static void showToast(String message) {
        ToastUtils.show(message);
    }

    public final void showToastById(int messageId) {
        ToastUtils.show(getString(messageId));
    }

    public static <T> void sendDeviceRequest(String devId, MyCallback<T> callback) {
        // Issues command 11 for devId and hands the caller's callback straight to the request.
        DeviceControlRequests.controlDevice(11, devId, callback);
    }

    @Override
    public final void setSwipeBackEnable(boolean enable) {
        // Swipe-back is honoured only above API 19; on 19 and lower every request is forced to
        // disabled.
        if (Build.VERSION.SDK_INT > 19) {
            super.setSwipeBackEnable(enable);
        } else {
            super.setSwipeBackEnable(false);
        }
    }

    /**
     * The first call creates the dialog; later calls update message, progress and cancelable on
     * the same instance. It is shown only when not already visible and the activity is not
     * finishing.
     */
    public final void showProgressDialog(String message, boolean cancelable,  int progress) {
        if (null == loadingDialog) {
            loadingDialog = new ProgressDialog2(this, message, cancelable, progress);
        } else {
            loadingDialog.updateProgress(message, progress,cancelable);
        }
        if (!loadingDialog.isShowing()&&!isFinishing()) {
            loadingDialog.show();
        }
    }

    public final void showProgressDialogById(int messageId) {
        showProgressDialogWithText(getString(messageId));
    }

    /**
     * Same create-or-update pattern as showProgressDialog, with text only.
     */
    public final void showProgressDialogWithText(String message) {
        if(loadingDialog == null){
            loadingDialog = new ProgressDialog2(this, message);
        } else {
            loadingDialog.showProgressMessage(message);
        }
        if(!loadingDialog.isShowing()&&!isFinishing()){
            loadingDialog.show();
        }
    }

    public final void dismissProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // The loading dialog is dismissed before finishing so it does not outlive the activity
        // window.
        dismissProgressDialog();
        super.finish();
    }

    /**
     * Both handlers share a name and differ by event type; each acts only while resumed, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delDeviceByCms(MessageEvent event) {
        if (resumed) {
            showUnboundTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delDeviceByCms(TitleEvent event) {
        if (resumed) {
            // The TitleEvent title is formatted into the message resource.
            showUnboundDialog(getString(R.string.delete_by_master_user, event.title));
        }
    }

    public final void showUnboundTip() {
        if (resumed) {
            // The resumed check is repeated in showUnboundDialog, so either entry point is ignored
            // when not resumed.
            showUnboundDialog("\u97f3\u7bb1\u5df2\u88ab\u89e3\u9664\u7ed1\u5b9a,\u8bf7\u91cd\u65b0\u6dfb\u52a0\u97f3\u7bb1\uff01");
        }
    }

    /**
     * Confirming deletes every stored SoundBox row, then refreshes the device list, passing true.
     */
    private void showUnboundDialog(final String message) {
        if (resumed) {
            showConfirmDialog(BaseSwipeBackActivity.this, message,
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            SoundBox.deleteAll(SoundBox.class);
                            new SoundBoxMusicLoader().refreshDevices(
                                    BaseSwipeBackActivity.this, true);
                            if (BaseSwipeBackActivity.this.getClass().getSimpleName()
                                    .equals(MusicHomeActivity.class.getSimpleName())) {

                            }
                        }
                    });
        }
    }


    private void showConfirmDialog(Context context, String message,
                                   final ConfirmCallback callback) {
        // Only one notice dialog exists at a time: while one is open, new messages are dropped
        // rather than replacing its text.
        if (null == confirmDialog) {
            confirmDialog = new NoticeDialog(context, message, R.string.ok, (byte) 0);
            confirmDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, and its dismiss listener
                    // frees the slot for the next dialog.
                    confirmDialog.dismiss();
                    callback.onConfirm();
                }
            });
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmDialog = null;
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the member phone so a recreated activity can reopen the same user's database;
        // nothing is stored without user info.
        BaseApplication baseApplication = BaseApplication.getInstance();
        UserInfo userInfo = baseApplication.getUserInfo();
        if(userInfo!=null) {
            String userPhone = userInfo.getMemberPhone();
            outState.putString("userPhone",userInfo.getMemberPhone());
        }
    }

    /**
     * 初始化数据库
     */
    private static void initUserDatabase(String userPhone) {
        // Sets the phone and initializes the app database, then switches LitePal to a database
        // named by the encrypted phone with '/' removed, keeping path separators out of the name.
        if(!StringUtil.isEmpty(userPhone)){
            BaseApplication.getInstance().setUserPhone(userPhone);
            BaseApplication.getInstance().initDatabase();
            LitePalDB litePalDB = LitePalDB.fromDefault(CryptoUtil.encrypt(userPhone).replace("/", ""));
            LitePal.use(litePalDB);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a non-default font scale before the superclass sees the
        // change.
        if(newConfig.fontScale!=1.0f){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Whenever the font scale is not 1.0, for example 1.3, the whole configuration is reset to
        // defaults, not only fontScale, so text ignores the system font size.
        Resources res = super.getResources();
        if(res.getConfiguration().fontScale!=1.0f){
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            res.updateConfiguration(configuration,res.getDisplayMetrics());
        }

        return res;
    }
}
