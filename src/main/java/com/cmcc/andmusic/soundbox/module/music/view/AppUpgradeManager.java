/*
 * Checks the server for a newer app version two seconds after being asked, shows an upgrade
 * prompt, and if the user accepts, downloads the package, tracks its progress and hands it to the
 * system installer. The version result arrives on the main thread. The prompt's right button
 * starts a download whose callbacks feed an Observable of percentages, and that stream drives a
 * shared progress dialog on the main thread. In that stream, 100 means the file is complete,
 * values below 100 are progress, and 110 means the download was cancelled. Completing, cancelling
 * or failing the download, or declining a forced upgrade, each end the app's activities.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import com.cmcc.andmusic.base.ApiUrls;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.download.DownloadManager;
import com.cmcc.andmusic.dialog.ProgressDialog2;
import com.cmcc.andmusic.dialog.UpdateDialog;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.soundbox.module.http.AppVersionApi;
import com.cmcc.andmusic.soundbox.module.http.bean.CheckAppVersionAck;
import com.cmcc.andmusic.text.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.Call;

/**
 * All members are static, so the dialogs and the download handle persist across calls for the life
 * of the process.
 */
public final class AppUpgradeManager {

    /**
     * Holds the last upgrade prompt built; it is reassigned on each prompt, and the button
     * listeners read it to dismiss it.
     */
    public static UpdateDialog upgradeDialog;
    /**
     * Built on the first progress value and reused afterwards, with only its message updated.
     */
    public static ProgressDialog2 progressDialog;
    /**
     * Handle to the running download request, kept so the progress dialog's cancel listener can
     * abort it; it stays null until the first download starts.
     */
    public static Call downloadCall = null;

    /**
     * 检测版本升级信息，提示是否强制升级，取消按钮默认关闭页面，一天只显示一次
     */
    public static void checkForUpdate(final Activity activity) {
        // Read once before the delay, so the same version string is sent to the server and
        // compared with its answer.
        final String currentVersion = NetworkUtils.getVersionName(activity);
        // Runs the version request two seconds later through the application's shared handler
        // instead of at once.
        BaseApplication.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The request result is delivered on the main thread, and a failed request goes to
                // onFailure.
                AppVersionApi.checkAppVersion2(currentVersion)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRetrofitImplObserver<BaseAckMsg<CheckAppVersionAck>>() {
                            @Override
                            public void onResultCode(int resultCode, BaseAckMsg<CheckAppVersionAck> msg) {
                                // Only result code 1 carrying non-null data is acted on; any other
                                // response is ignored silently.
                                if (resultCode == 1) {
                                    if (msg.getData() != null) {
                                        // 服务端返回的应用版本
                                        if (StringUtil.isNewerVersion(currentVersion, msg.getData().getAppVersion())) {
                                            // A forced upgrade is always prompted, but an optional
                                            // one only when the day saved by the left button is
                                            // not today. For example, declining an optional
                                            // upgrade saves today's date, so another check later
                                            // that day finds a match and shows nothing until the
                                            // date changes.
                                            if (msg.getData().isUpgradeType()
                                                    || !DateUtils.getToday().equals(PreferenceUtil.getPreference(BaseApplication.getInstance(),
                                                    "SP_KEY_SELECT_UPDATE_LAST_SHOW_DAY", ""))) {
                                                // Skips the prompt if the activity was destroyed
                                                // while the request was in flight, since showing a
                                                // dialog there would fail.
                                                if (!activity.isDestroyed()) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            boolean isUpgradeType = msg.getData().isUpgradeType();
                                                            final String url = msg.getData().getAppUrl();
                                                            String desc = msg.getData().getUpgradeDesc();
                                                            // Both branches build the same dialog; whether the
                                                            // upgrade is forced only affects what the left
                                                            // button does.
                                                            if (isUpgradeType) {
                                                                upgradeDialog = new UpdateDialog(activity, desc);
                                                            } else {
                                                                upgradeDialog = new UpdateDialog(activity, desc);
                                                            }
                                                            upgradeDialog.findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // The left button dismisses first, then either
                                                                    // closes the whole app for a forced upgrade or saves
                                                                    // today's date so the optional prompt stays hidden
                                                                    // for the rest of the day.
                                                                    upgradeDialog.dismiss();
                                                                    if (isUpgradeType) {
                                                                        // finishOthers clears the rest of the activity
                                                                        // stack, and finishing the host then leaves no
                                                                        // screen of the app open.
                                                                        ActivityStack.getInstance().finishOthers(activity);
                                                                        activity.finish();
                                                                    } else {
                                                                        PreferenceUtil.putPreference(activity,
                                                                                "SP_KEY_SELECT_UPDATE_LAST_SHOW_DAY", DateUtils.getToday());
                                                                    }
                                                                }
                                                            });
                                                            // The right button starts the download; from here
                                                            // the app ends by installing, cancelling or failing,
                                                            // never by returning to normal use.
                                                            upgradeDialog.findViewById(R.id.rightbutton).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    upgradeDialog.dismiss();
                                                                    final String apkUrl;
                                                                    // A URL without an http prefix is treated as
                                                                    // relative to the download base, so "pkg/app.apk"
                                                                    // becomes the base URL, a slash, then "pkg/app.apk".
                                                                    // https URLs also start with http and pass through
                                                                    // unchanged.
                                                                    if (!url.startsWith("http")) {
                                                                        apkUrl = new StringBuilder()
                                                                                .append(ApiUrls.getDownloadUrl() + "/")
                                                                                .append(url)
                                                                                .toString();
                                                                    } else {
                                                                        apkUrl = url;
                                                                    }
                                                                    // Despite its name this is the target directory; the
                                                                    // file name is passed separately and must match the
                                                                    // one the installer path rebuilds below.
                                                                    final String fileName = BaseApplication.getStoragePath() + "apk/";

                                                                    // Wraps the callback-based download in an
                                                                    // Observable, so the request starts on an io thread
                                                                    // and every progress value is handled on the main
                                                                    // thread.
                                                                    Observable.create(new ObservableOnSubscribe<Integer>() {
                                                                        @Override
                                                                        public void subscribe(@NonNull final ObservableEmitter<Integer> emitter) throws Exception {
                                                                            // The returned call is stored in the shared field so
                                                                            // that cancelling the progress dialog can abort this
                                                                            // request.
                                                                            downloadCall = new DownloadManager().download(apkUrl, fileName, "andmusic.apk", new DownloadManager.DownloadCallback<File>() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    // Completion is signalled by emitting 100, which the
                                                                                    // subscriber treats as the file being ready to
                                                                                    // install.
                                                                                    emitter.onNext(100);
                                                                                    emitter.onComplete();
                                                                                }

                                                                                @Override
                                                                                public void onProgress(long fileSize, long downloadedSize) {
                                                                                    // Progress is computed in long arithmetic, so large
                                                                                    // files do not overflow, and it truncates toward
                                                                                    // zero. A computed 100 is dropped so only onSuccess
                                                                                    // reports completion. For example, 1990 of 2000
                                                                                    // bytes gives 199000 / 2000 = 99 and is emitted,
                                                                                    // while 2000 of 2000 gives 100 and is skipped.
                                                                                    if (downloadedSize * 100 / fileSize != 100) {
                                                                                        emitter.onNext((int) (downloadedSize * 100L / fileSize));
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onError(String error) {
                                                                                    // Download failures become stream errors and reach
                                                                                    // the subscriber's onError.
                                                                                    emitter.onError(new Throwable(error));
                                                                                }

                                                                                @Override
                                                                                public void onCancel() {
                                                                                    // Cancellation emits 110, a value above 100, so the
                                                                                    // subscriber's last branch closes the app instead of
                                                                                    // installing.
                                                                                    emitter.onNext(110);
                                                                                    emitter.onComplete();
                                                                                }
                                                                            });

                                                                        }
                                                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                                            .subscribe(new BaseCallback<Integer>() {
                                                                                // Receives the emitted percentages on the main
                                                                                // thread and picks a branch by value: exactly 100,
                                                                                // below 100, or above 100.
                                                                                @Override
                                                                                public void onSuccess(Integer progress) {
                                                                                    if (progress == 100) {
                                                                                        // The dialog is created with the current percentage
                                                                                        // on first use and only relabelled afterwards, so
                                                                                        // repeated updates reuse one window.
                                                                                        if (progressDialog == null) {
                                                                                            progressDialog = new ProgressDialog2(activity, "下载进度：" + progress + "%", (byte) 0);
                                                                                        } else {
                                                                                            progressDialog.showProgressMessage("下载进度：" + progress + "%");
                                                                                        }
                                                                                        // Shown only when not already visible and the
                                                                                        // activity is not finishing, since showing a dialog
                                                                                        // on a finishing activity can fail.
                                                                                        if (!progressDialog.isShowing()) {
                                                                                            if (!activity.isFinishing()) {
                                                                                                progressDialog.show();
                                                                                            }
                                                                                        }
                                                                                        // Reattached on every update, so cancelling the
                                                                                        // dialog aborts whatever request downloadCall
                                                                                        // currently holds.
                                                                                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                                                            @Override
                                                                                            public void onCancel(DialogInterface dialog) {
                                                                                                if (downloadCall != null) {
                                                                                                    downloadCall.cancel();
                                                                                                }
                                                                                            }
                                                                                        });

                                                                                        // The progress dialog is closed before handing off
                                                                                        // to the installer.
                                                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                                                            progressDialog.dismiss();
                                                                                        }
                                                                                        // Rebuilt from the same directory and file name
                                                                                        // given to the downloader, so both must change
                                                                                        // together.
                                                                                        String path = fileName + "andmusic.apk";
                                                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                                        // NEW_TASK lets the installer start as its own task,
                                                                                        // and the read grant lets it open the content URI.
                                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                                        // FileProvider turns the file into a content URI.
                                                                                        // The authority is the package name plus
                                                                                        // ".fileprovider", which must match a provider
                                                                                        // declared for the app or the URI cannot be built.
                                                                                        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)), "application/vnd.android.package-archive");
                                                                                        activity.startActivity(intent);
                                                                                        // After launching the installer the app closes all
                                                                                        // of its activities.
                                                                                        ActivityStack.getInstance().finishOthers(activity);
                                                                                        activity.finish();
                                                                                    } else if (progress < 100) {
                                                                                        // Intermediate progress only updates the shared
                                                                                        // dialog and closes nothing.
                                                                                        if (progressDialog == null) {
                                                                                            progressDialog = new ProgressDialog2(activity, "下载进度：" + progress + "%", (byte) 0);
                                                                                        } else {
                                                                                            progressDialog.showProgressMessage("下载进度：" + progress + "%");
                                                                                        }
                                                                                        if (!progressDialog.isShowing()) {
                                                                                            if (!activity.isFinishing()) {
                                                                                                progressDialog.show();
                                                                                            }
                                                                                        }
                                                                                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                                                            @Override
                                                                                            public void onCancel(DialogInterface dialog) {
                                                                                                if (downloadCall != null) {
                                                                                                    downloadCall.cancel();
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    } else {
                                                                                        // Reached for the cancel value 110: the dialog is
                                                                                        // closed and the app's activities are finished, with
                                                                                        // no install.
                                                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                                                            progressDialog.dismiss();
                                                                                        }
                                                                                        ActivityStack.getInstance().finishOthers(activity);
                                                                                        activity.finish();
                                                                                    }
                                                                                }

                                                                                // Any download error shows a toast, then closes the
                                                                                // dialog and the app.
                                                                                @Override
                                                                                public void onError(int code, String msg) {
                                                                                    // The toast tells a missing network apart from other
                                                                                    // failures by checking connectivity at the moment of
                                                                                    // the error.
                                                                                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                                                                                        ToastUtils.show(activity.getString(R.string.network_not_available));
                                                                                    } else {
                                                                                        ToastUtils.show("下载异常，请重新下载");
                                                                                    }
                                                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                                                        progressDialog.dismiss();
                                                                                    }
                                                                                    ActivityStack.getInstance().finishOthers(activity);
                                                                                    activity.finish();
                                                                                }
                                                                            });
                                                                }
                                                            });
                                                            // Not cancellable, so back presses or outside taps
                                                            // cannot dismiss it and the user must pick one of
                                                            // the two buttons.
                                                            upgradeDialog.setCancelable(false);
                                                            // Skips showing if the activity began finishing
                                                            // during the delay or the request.
                                                            if (!activity.isFinishing()) {
                                                                upgradeDialog.show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                            // A failed version check does nothing, so the app continues without
                            // any prompt.
                            @Override
                            public void onFailure() {
                            }
                        });
            }
        }, 2000);

    }
}
