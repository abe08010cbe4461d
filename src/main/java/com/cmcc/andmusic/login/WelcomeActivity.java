/*
 * Startup screen that attaches itself as the LoginPageView of a LoginPresenter2 and runs a session
 * check on an IO thread, with results delivered on the main thread. It then routes according to
 * which LoginPageView callback is called: to the guide, basic data setup, music home or automatic
 * login screen, or to a signature failure toast and exit. Missing permissions are requested on
 * each resume, and the presenter's state is saved and restored under one bundle key.
 */
package com.cmcc.andmusic.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.activity.GuideActivity;
import com.cmcc.andmusic.activity.PermissionActivity;
import com.cmcc.andmusic.activity.SettingBasicDataActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.ImeLeakFixer;
import com.cmcc.andmusic.common.permission.PermissionChecker2;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.login.presenter.LoginPresenter2;
import com.cmcc.andmusic.login.presenter.LoginPresenterOnSubscribe;
import com.cmcc.andmusic.login.presenter.SessionCheckCallback;
import com.cmcc.andmusic.login.view.LoginPageView;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.factory.InstancePresenterFactory;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends AppCompatActivity implements LoginPageView, MvpDelegate {

    /**
     * Checked on every resume; if any one is missing, PermissionActivity is started with the whole
     * list.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_NETWORK_STATE
    };

    private PermissionChecker2 permissionHelper;

    private String phone;

    private PresenterDelegate<LoginPageView, LoginPresenter2> presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome_music);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ActivityStack.getInstance().pushActivity(this, false);

        // The presenter delegate is built, checked as not yet created and attached to this view
        // before super.onCreate. Its saved bundle is set from the key that onSaveInstanceState
        // writes.
        presenter = new PresenterDelegate<>(InstancePresenterFactory.of(new LoginPresenter2()));
        presenter.ensureNotCreated();
        presenter.attachView(this);
        if (savedInstanceState != null) {
            presenter.savedState = savedInstanceState.getBundle("presenter_save_key");
            // Drop the saved fragment state so that fragments are not restored
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        long startTime = System.currentTimeMillis();
        permissionHelper = new PermissionChecker2(this);
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
        }

        LoginPresenter2 plogin = presenter.getPresenter();
        // The phone extra, possibly null, becomes the presenter's account before the session check
        // starts.
        plogin.account = phone;
        // The check runs on the IO scheduler, and SessionCheckCallback receives its result on the
        // main thread.
        Observable.create(new LoginPresenterOnSubscribe(plogin)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SessionCheckCallback(plogin));
    }


    @Override
    public void onResume() {
        super.onResume();
        long startTime = System.currentTimeMillis();
        // Runs on each resume, so coming back from PermissionActivity with permissions still
        // missing starts it again.
        if (permissionHelper.lacksPermissions(permissions)) {
            PermissionActivity.start(WelcomeActivity.this, permissions);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        presenter.start();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops Glide's in-memory image cache whenever this screen pauses.
        Glide.get((Context) this).clearMemory();


    }


    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroy() {
        // The input method cleanup runs before super.onDestroy; after it, the activity is removed
        // from ActivityStack and the presenter is destroyed.
        ImeLeakFixer.clearInputMethodLeak(this);
        super.onDestroy();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().getActivitiesArray();

        presenter.destroy();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that onCreate reads back into presenter.savedState.
        outState.putBundle("presenter_save_key", presenter.saveState());

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 returning result code 1 shows the permission toast; other results
        // are ignored.
        if (requestCode == 0 && resultCode == 1) {
            ToastUtils.show("获取不到权限");
        }
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final void onLoginStart() {
        // After a 2000 ms delay on the application handler, a signature verification failure toast
        // is shown and this screen finishes.
        BaseApplication.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ToastUtils.show("应用签名验证失败");
                finish();
            }
        }, 2000);
    }

    @Override
    public final void setLoading(boolean loading) {
        // Only false has an effect, opening GuideActivity and finishing this screen; true does
        // nothing.
        if (!loading) {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void showUserInfo(UserInfo info) {

        // info must be non-null. An empty member name leads to basic data setup, any other name to
        // the music home, and this screen finishes either way.
        if (StringUtil.isEmpty(info.getMemberName())) {
            SettingBasicDataActivity.start(this);
            finish();
        } else {
            MusicHomeActivity.start(this);
            finish();
        }

    }

    @Override
    public final void onLoginEnd() {
        // Without a phone, AutoLoginActivity is opened without the extra after a 100 ms timer and
        // this screen finishes; with a phone, it is started with the number and this screen stays
        // open.
        if (StringUtil.isEmpty(phone)) {
            Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(
                    new BaseCallback<Long>() {
                        @Override
                        public final void onSuccess(Long aLong) {
                            Intent intent = new Intent();
                            intent.setClass(WelcomeActivity.this, AutoLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public final void onError(int code, String msg) {

                        }
                    }
            );
        } else {
            AutoLoginActivity.start(this, phone);
        }

    }

}
