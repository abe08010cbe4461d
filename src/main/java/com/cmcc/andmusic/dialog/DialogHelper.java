/*
 * Static entry points for app-wide dialogs and for the logout reset. Two static fields each hold
 * one live notice: one for the forced-offline dialog and one for the device-removed dialog. The
 * observers and listeners in this package create, replace and clear those fields. The offline and
 * device paths stop playback on the calling thread, then post through
 * Observable.just(1).observeOn(mainThread), so the dialog itself is built on the main thread
 * whatever thread the caller uses. logout wipes stored user and device data and sends the user to
 * the login screen.
 */
package com.cmcc.andmusic.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.login.AutoLoginActivity;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicPlayStatus;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.tcpmodule.TcpNotifyMessageManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.litepal.crud.DataSupport;

/**
 * Dialog帮助类
 */
public final class DialogHelper {

    /**
     * Written by OfflineDialogObserver and cleared by OfflineConfirmClickListener and
     * OfflineDismissListener.
     */
    static NoticeDialog currentNoticeDialog = null;
    /**
     * Written by DeviceNoticeObserver and cleared by DeviceNoticeClickListener and
     * DeviceNoticeDismissListener.
     */
    static OtherDeviceDialog currentDeviceDialog = null;

    /**
     * This NoticeDialog constructor hides the left button, so the dialog has one OK button. The
     * click closes the dialog and then runs the callback, which must be non-null.
     */
    public static void showOfflineDialog(Context context, String message, ConfirmCallback callback) {
        final NoticeDialog dialog = new NoticeDialog(context, message, R.string.ok, (byte) 0);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                callback.onConfirm();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Notifications are cancelled through the top activity, so a top activity must exist when this
     * is called. Being synchronized on the class serializes this method with
     * showDeleteDeviceDialog.
     */
    public synchronized static void showOfflineNotice(Context context) {
        //关闭所有的通知栏信息
        NotificationManager notificationManager = (NotificationManager) (ActivityStack.getInstance().getTopActivity().getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.cancelAll();
        // Playback is stopped only when the application holds a music service.
        MusicService service = BaseApplication.getInstance().musicService;
        if (service != null) {
            service.player.stop();
            service.player.togglePlayPause();
        }
        // On the main thread, OfflineDialogObserver replaces any open offline notice with a new
        // one.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new OfflineDialogObserver(context));
    }

    public synchronized static void showDeleteDeviceDialog(final Activity activity) {
        SoundBox soundBox;
        // Stored SoundBox rows are deleted first, and a failure here is ignored.
        try {
            DataSupport.deleteAll(SoundBox.class);
        } catch (Exception e) {
        }
        MusicService service = BaseApplication.getInstance().musicService;
        if (service != null) {
            service.player.stop();
            service.player.togglePlayPause();
        }
        // The shown name uses the remark when it is set, otherwise the device name, otherwise a
        // default. For example, a null remark and a name of Box1 give Box1.
        soundBox = SoundBoxHelper.getCurrentSoundBox();
        String name = "音箱";
        if (soundBox == null) {
            name = "音箱";
        } else if ((soundBox.getmDidRemark() == null)) {
            name = soundBox.getmDidName() != null ? soundBox.getmDidName() : "音箱";
        }else{
            name = soundBox.getmDidRemark();
        }
        String tip = activity.getString(R.string.del_device_hjq, name);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
        // The bold and colour spans cover the first place the name occurs in the formatted tip.
        // For example, a name of Box1 found at index 6 gives the range 6 to 10. The del_device_hjq
        // format must insert the name, because an index of -1 would make setSpan fail.
        int i = tip.indexOf(name);
        int j = (i + name.length());
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#111111")), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spanned text is handed to DeviceNoticeObserver, which builds the dialog on the main
        // thread.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeviceNoticeObserver(activity, spannableStringBuilder));
    }

    /**
     * 退出登录清空信息
     */
    public static void logout() {
        DataSupport.deleteAll(Sheet.class);
        // Sets the session id to an empty string and turns the disturb setting off.
        PreferenceUtil.putPreference(BaseApplication.getAppContext(), "session_id", "");
        PreferenceUtil.putPreference(BaseApplication.getAppContext(), "disturb_setting", Boolean.FALSE);
        // The in-memory user is deleted from the database and detached from the application before
        // the other tables are wiped.
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.delete();
            BaseApplication.getInstance().userInfo = null;
        }
        MusicService service = BaseApplication.getInstance().musicService;
        if (service != null) {
            service.player.stop();
            service.player.togglePlayPause();
        }

        // Clears the cached speaker state and the current speaker so no device stays selected
        // after logout.
        BaseApplication.getInstance().setSoundBoxStateInfo((SoundBoxStateInfo) null);
        BaseApplication.getInstance().setCurrentSoundBox((SoundBox) null);
        TcpNotifyMessageManager.isFirst = true;
        DataSupport.deleteAll(Sheet.class);
        DataSupport.deleteAll(MusicPlayStatus.class);
        DataSupport.deleteAll(SoundBox.class);
        DataSupport.deleteAll(UserInfo.class);

        // The login screen is opened only when some activity is on top and it is not already the
        // login screen. FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an
        // activity, starts it.
        if (ActivityStack.getInstance().getTopActivity() != null) {
            if (!(ActivityStack.getInstance().getTopActivity() instanceof AutoLoginActivity)) {
                Intent intent = new Intent();
                intent.setClass(BaseApplication.getAppContext(), AutoLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getAppContext().startActivity(intent);
                ActivityStack.getInstance().finishOthersExcept(AutoLoginActivity.class);
                //关闭所有的通知栏信息
                NotificationManager notificationManager = (NotificationManager) (ActivityStack.getInstance().getTopActivity().getSystemService(Context.NOTIFICATION_SERVICE));
                notificationManager.cancelAll();
            }
        }

    }
    /**
     * 删除闹钟
     */
    public static void showDeleteAlarmDialog(Context context, final ValueListener listener) {

        // Uses a plain AlertDialog with a custom view and zero padding. Delete reports 0 to the
        // listener and then closes; cancel only closes. The listener must be non-null.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.alarm_item_dialog, null);
        dialog.setView(inflate,0,0,0,0);

        LinearLayout delete_ll = (LinearLayout) inflate.findViewById(R.id.delete_ll);
        LinearLayout cancel = (LinearLayout) inflate.findViewById(R.id.cancel);


        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValueSelected(0);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
