/*
 * Hosts the automatic login screen as a single AutoLoginFragment inside a ViewPager. The
 * fragment's arguments come from an optional phone extra and from whether an SSO token is stored
 * in preferences. A global layout listener keeps the static keyboardShown flag current, and
 * LoginEvent codes delivered on the main thread use that flag to hide or show the soft keyboard,
 * or ask the fragment to close its loading dialog. A tap outside the focused text field clears
 * focus and hides the keyboard, and pausing while another package is on top shows a warning toast.
 */
package com.cmcc.andmusic.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.MainPagerAdapter;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseToolBarActivity;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class AutoLoginActivity extends BaseToolBarActivity {

    ViewPager viewPager;

    private ArrayList<MvpFragment> fragments = new ArrayList<>();

    private AutoLoginFragment fragment;

    /**
     * Static, so every instance shares it and it lasts across recreation in the same process; only
     * the layout listener writes it, and onGetThing reads it.
     */
    static boolean keyboardShown = false;

    private String phone;

    /**
     * Puts the number under the "phone" extra, which onCreate reads back; when StringUtil.isEmpty
     * reports it empty, the fragment is built without a number.
     */
    public static void start(Context context, String phone) {
        Intent starter = new Intent(context, AutoLoginActivity.class);
        starter.putExtra("phone", phone);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        phone = getIntent().getStringExtra("phone");
        setToolBarVisible(false);
        setContentView(R.layout.activity_auto_login);
        initTitleBar();

        // The fragment's flag is true only when the "sso_token" preference is non-empty, which is
        // the value SsoTokenHelper stores after a successful token request.
        String token = (String) PreferenceUtil.getPreference(this,
                "sso_token", "");
        if (StringUtil.isEmpty(phone)) {
            fragment = AutoLoginFragment.newInstance(!StringUtil.isEmpty(token));
        } else {
            fragment = AutoLoginFragment.newInstance(!StringUtil.isEmpty(token), phone);
        }
        // This AutoLoginFragment is the only element ever added, and dispatchTouchEvent relies on
        // that when it casts the last element.
        fragments.add(fragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager_login);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                final Rect r = new Rect();
                viewPager.getWindowVisibleDisplayFrame(r);
                int screenHeight = viewPager.getRootView().getHeight();
                // Keyboard height is the root view height minus the bottom of the visible frame;
                // for example 1920 - 1100 = 820 is over 200, so the keyboard counts as shown,
                // while 1920 - 1920 = 0 does not.
                int keyboardHeight = screenHeight - r.bottom;
                keyboardShown = keyboardHeight > 200;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 获取当前Task在手机中位置,判断是否被覆盖
         */
        String topActivityName = getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks only for the front task; if the list is empty or its top activity belongs to
        // another package, the screen is treated as covered.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        boolean isPackageOnTop = runningTaskInfos.size() > 0 && topActivityName.equals(runningTaskInfos.get(0).topActivity.getPackageName());
        if (!isPackageOnTop) {
            ToastUtils.show("您的登录界面被覆盖，请确定登录环境是否安全");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean hideSoft = false;
            if (v != null && ((v instanceof EditText))) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                // The bounds are strict, so a touch exactly on an edge counts as outside. A field
                // at left 40, top 300, 600 wide and 100 high spans x 40..640 and y 300..400, so a
                // tap at (100, 500) hides the keyboard. Every event still goes on to super.
                hideSoft = !((ev.getX() > left && ev.getX() < right)
                        && (ev.getY() > top && ev.getY() < bottom));
            }

            if (hideSoft) {
                final AutoLoginFragment fragment = (AutoLoginFragment) fragments
                        .get(fragments.size() - 1);
                if (fragment.isAdded() && fragment.mPhoneNumberTv != null) {
                    fragment.mPhoneNumberTv.clearFocus();
                }
                AppUtil.hideKeyboard(this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetThing(LoginEvent event) {
        if (event != null) {
            switch (event.code) {
                case 1:
                    if (keyboardShown) {
                        AppUtil.hideKeyboard(this);
                    }
                    break;
                case 3:
                    if (fragment != null) {
                        fragment.dismissLoadingDialog();
                    }
                    break;
                case 8:
                    if (!keyboardShown) {
                        AppUtil.showKeyboardDelayed(this, 200);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the whole application exits through BaseApplication,
        // not just this screen.
        super.onBackPressed();
        BaseApplication.getInstance().exitApp();
    }

}
