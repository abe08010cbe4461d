/*
 * Runs the app's main tabbed screen: a bottom tab bar drives a pager of fragments, and a skill
 * page is shown only when the current sound box reports device OS code 3. The tabItems list feeds
 * the tab bar and the fragments list feeds the adapter; both must be rebuilt together so tab index
 * and page index keep matching. EventBus events rebuild the tabs when the device changes, update
 * the message badge, and refresh the cached user info. A connectivity receiver starts the upgrade
 * check and connects or cancels the TCP link, and onDestroy undoes the registrations and shared
 * state set up in onCreate.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.CloseEvent;
import com.cmcc.andmusic.event.EnabledEvent;
import com.cmcc.andmusic.event.LoadingEvent;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.friends.bean.GetUserInfo;
import com.cmcc.andmusic.soundbox.module.friends.ui.PersonalDataActivity;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoCallback;
import com.cmcc.andmusic.soundbox.module.http.UserRequests;
import com.cmcc.andmusic.soundbox.module.message.bean.UnreadMesageNumBean;
import com.cmcc.andmusic.soundbox.module.message.manager.MessageBadgeManager;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationListFragment2;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.view.AppUpgradeManager;
import com.cmcc.andmusic.soundbox.module.skill.DeviceSkillFragmentFactory;
import com.cmcc.andmusic.tcpmodule.TcpMainManager;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.DiscoveryView;
import com.cmcc.andmusic.widget.IndexListener;
import com.cmcc.andmusic.widget.NoScrollViewPager;
import com.cmcc.andmusic.widget.mytablayout.CommonTabLayout;
import com.cmcc.andmusic.widget.mytablayout.CustomTabEntity;
import com.cmcc.andmusic.widget.mytablayout.TabEntity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives DiscoveryView show and dismiss callbacks; click handling comes through the onClick
 * override registered on three header views.
 */
public class MusicHomeActivity extends BaseMusicActivity implements DiscoveryView.DiscoveryListener{

	private DiscoveryView discoveryView;
	CommonTabLayout tabLayout;
	NoScrollViewPager viewPager;
	private HomePagerAdapter pagerAdapter;

	/**
	 * Static, so it is shared by every instance; both start methods set it to the launch moment,
	 * and only when a launch actually happens.
	 */
	private static long lastStartTime;
	/**
	 * Read from the "isMe" extra; when true, the screen opens on the last page instead of the
	 * first.
	 */
	private boolean fromMe;
	private boolean fromSwitch;

	//底部导航条
    private String[] tabTitles = {"首页", "技能", "消息", "我的"};
    /**
     * Indexed in step with tabTitles and normalIcons; index 1 is the skill tab, which every
     * tab-building loop skips when isSoundboxDevice is false.
     */
    private int[] selectedIcons = {R.drawable.all_ic_home_select, R.drawable.all_ic_skill_select, R.drawable.all_ic_dialogue_select, R.drawable.all_ic_user_select};
    private int[] normalIcons = {R.drawable.all_ic_home_normal, R.drawable.all_ic_skill_normal, R.drawable.all_ic_dialogue_normal, R.drawable.all_ic_user_normal};
    /**
     * Holds 4 entries with the skill tab and 3 without, always in the same order as the fragments
     * list.
     */
    private ArrayList<TabEntity> tabItems = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Launches only when a non-empty "session_id" preference exists; with no session the call does
     * nothing and lastStartTime is unchanged.
     */
    public static void start(Activity activity) {
        String sessionId = (String) PreferenceUtil.getPreference(BaseApplication.getInstance(), "session_id", "");
        if (!StringUtil.isEmpty(sessionId)){
            Intent intent = new Intent(activity, MusicHomeActivity.class);
            activity.startActivity(intent);
            lastStartTime = System.currentTimeMillis();
        }
    }
    /**
     * Always sets "isMe" to true, so this launch lands on the last page; fromSwitch only controls
     * whether the switch toast is shown.
     */
    public static void startWithSwitch(Context context, boolean fromSwitch){
        String sessionId = (String) PreferenceUtil.getPreference(BaseApplication.getInstance(), "session_id", "");
        if (!StringUtil.isEmpty(sessionId)){
            Intent intent = new Intent(context, MusicHomeActivity.class);
            intent.putExtra("isMe",true);
            intent.putExtra("isSwitch", fromSwitch);
            context.startActivity(intent);
            lastStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Time of the last back press that showed the exit prompt; 0 means none yet, so the first
     * press always prompts.
     */
    private long lastBackPressTime = 0;
    /**
     * Makes the window styling in onWindowFocusChanged run once, on the first focus gain only.
     */
    private boolean immersiveApplied = false;

    /**
     * True only when a current sound box exists and its device OS code is 3; every tab index and
     * badge position depends on it.
     */
    private boolean isSoundboxDevice = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long ms1 = System.currentTimeMillis();
        fullScreen = true;

        // Two-step check: first require a current sound box, then require OS code 3. For example,
        // a box with OS code 2 ends with false.
        if (SoundBoxHelper.hasSoundBox() && SoundBoxHelper.getCurrentSoundBox() != null) {
            isSoundboxDevice = true;
        } else {
            isSoundboxDevice = false;
        }
        if (isSoundboxDevice) {
            if (3 == SoundBoxHelper.getCurrentSoundBox().getDevOs()) {
                isSoundboxDevice = true;
            } else {
                isSoundboxDevice = false;
            }
        }

        // Checks first so that registering the same subscriber twice cannot happen if onCreate
        // runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.activity_music_home);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        fromMe = getIntent().getBooleanExtra("isMe", false);
        fromSwitch = getIntent().getBooleanExtra("isSwitch", false);

        setToolBarVisible(false);

        // Posts the session parameters, plus "did" when a current box exists, to the device info
        // endpoint; DeviceInfoCallback handles the reply.
        DeviceInfoCallback callback = new DeviceInfoCallback();
        HashMap<String, String> param = AppUtil.getSessionParams(BaseApplication.getInstance());
        if (null != SoundBoxHelper.getCurrentSoundBox()) {
            param.put("did", SoundBoxHelper.getCurrentSoundBox().getmDid());
        }
        OkHttpUtils.post()
                .url(ApiUrls.getUrl("/musesapp/mdevice/getMdeviceInfo"))
                .params(param)
                .build()
                .execute(callback);

        initTitleBar();

        tabLayout = (CommonTabLayout) findViewById(R.id.music_tab_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.music_viewpager);
        findViewById(R.id.music_tab_to_back).setOnClickListener(this);
        findViewById(R.id.message_img).setOnClickListener(this);
        findViewById(R.id.personal_data).setOnClickListener(this);
        viewPager.setNoScroll(false);

        // Pages must be added in tab order: home, the optional skill page, conversations, then my
        // music.
        fragments.clear();

        fragments.add(new DiscoverHomeFragment2());

        if (isSoundboxDevice) {
            fragments.add(DeviceSkillFragmentFactory.newInstance());
        }

        fragments.add(new ConversationListFragment2());

        fragments.add(new MyMusicFragment());

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With at most 4 pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild fragments.
        viewPager.setOffscreenPageLimit(3);

        // Builds the tab entries and skips index 1 without the skill tab. For example, with no
        // sound box, titles 0, 2 and 3 give 3 tabs, matching the 3 fragments.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i==1) {
                if (!isSoundboxDevice) {
                    continue;
                }
            }
            tabItems.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }
        tabLayout.setTabData(tabItems);

        // The analytics key depends on the raw index, not on which page it is. Index 1 logs
        // "click_2" whether it is the skill page or the messages page, and index 3 falls to the
        // default "click_1".
        tabLayout.setOnTabSelectListener(new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                // Passing false switches pages without the slide animation.
                viewPager.setCurrentItem(index, false);
                switch (index){
                    case 0:
                        MobclickAgent.onEvent(MusicHomeActivity.this, "click_1");
                        break;
                    case 1:
                        MobclickAgent.onEvent(MusicHomeActivity.this, "click_2");
                        break;
                    case 2:
                        MobclickAgent.onEvent(MusicHomeActivity.this, "click_3");
                        break;
                    default:
                        MobclickAgent.onEvent(MusicHomeActivity.this, "click_1");
                }
            }
        });

        // Syncs page changes back to the tab bar, so the tab bar and pager stay in step whichever
        // one moves first.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The last page is index 3 when the skill tab exists and index 2 when it does not.
        if (fromMe){
            if (isSoundboxDevice) {
                viewPager.setCurrentItem(3, false);
            } else {
                viewPager.setCurrentItem(2, false);
            }
            if (fromSwitch){
                ToastUtils.show("当前音箱已切换");
            }
        }else {
            viewPager.setCurrentItem(0, false);
        }

        // App-wide hook that shows the bottom control; it is set to null in onDestroy so the
        // application does not keep calling into this activity.
        BaseApplication.getInstance().appEventListener = new BaseApplication.OnAppEventListener() {
            @Override
            public void onAppEvent() {
                setBottomControlVisible(true);
            }
        };
        // Toggles the player's play/pause state, but only when both the music service and its
        // player exist.
        if (null != BaseApplication.getInstance().musicService &&
                null != BaseApplication.getInstance().musicService.player) {
            BaseApplication.getInstance().musicService.player.togglePlayPause();
        }

        /* 注册网络监听广播*/
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy; the receiver fires for each connectivity
        // broadcast while the activity is alive.
        registerReceiver(networkReceiver, filter);
    }


    /**
     * Rebuilds tabs and pages when a LoadingEvent arrives and the skill tab's presence must
     * change. With the tab shown but the box's OS code no longer 3, page 1 is removed. With the
     * tab absent and the OS code now 3, a new skill page is inserted at 1. With no box and 4 tabs,
     * page 1 is removed. Each path resets to page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rebuildTabsForDevice(LoadingEvent mLoadingEvent) {
        if (SoundBoxHelper.hasSoundBox() && SoundBoxHelper.getCurrentSoundBox() != null) {
            if (isSoundboxDevice) {
                if (3 != SoundBoxHelper.getCurrentSoundBox().getDevOs()) {
                    isSoundboxDevice = false;
                    tabItems.clear();
                    for (int i = 0; i < tabTitles.length; i++) {
                        if (i==1) {
                            if (!isSoundboxDevice) {
                                continue;
                            }
                        }
                        tabItems.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
                    }
                    if (!isSoundboxDevice) {
                        // Index 1 is where the skill fragment always sits, both in onCreate and
                        // after the insert below.
                        fragments.remove(1);
                    }
                    tabLayout.setCurrentTab(0);
                    tabLayout.setTabData(tabItems);
                    // Takes effect because getItemPosition returns POSITION_NONE, which makes the
                    // pager discard and recreate all pages.
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(0);
                }
            } else {
                if (3 == SoundBoxHelper.getCurrentSoundBox().getDevOs()) {
                    isSoundboxDevice = true;
                    tabItems.clear();
                    for (int i = 0; i < tabTitles.length; i++) {
                        if (i==1) {
                            if (!isSoundboxDevice) {
                                continue;
                            }
                        }
                        tabItems.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
                    }
                    if (isSoundboxDevice) {
                        fragments.add(1, DeviceSkillFragmentFactory.newInstance());
                    }
                    tabLayout.setCurrentTab(0);
                    tabLayout.setTabData(tabItems);
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(0);
                }
            }
        } else {
            // A size of 4 means the skill tab is currently shown; with 3 tabs nothing needs to
            // change.
            if (tabItems.size() == 4) {
                isSoundboxDevice = false;
                tabItems.clear();
                for (int i = 0; i < tabTitles.length; i++) {
                    if (i==1) {
                        if (!isSoundboxDevice) {
                            continue;
                        }
                    }
                    tabItems.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
                }
                if (!isSoundboxDevice) {
                    fragments.remove(1);
                }
                tabLayout.setCurrentTab(0);
                tabLayout.setTabData(tabItems);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMessageNum(UnreadMesageNumBean unreadMesageNumBean) {
        // The messages tab is index 2 with the skill tab and index 1 without it. parseInt throws
        // NumberFormatException if the count text is not a number.
        MessageBadgeManager.getInstance().showBadge(tabLayout, isSoundboxDevice ? 2 : 1, Integer.parseInt(unreadMesageNumBean.getMsgNum()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the badge from the manager's cached count, since events may have arrived while
        // the screen was not in front.
        MessageBadgeManager.getInstance().showBadge(tabLayout, isSoundboxDevice ? 2 : 1, MessageBadgeManager.getInstance().unreadCount);
        setBottomControlVisible(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the member phone under "userPhone", but only when user info is loaded.
        super.onSaveInstanceState(outState);
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            String memberPhone = userInfo.getMemberPhone();
            outState.putString("userPhone", memberPhone);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 23+, this clears the translucent flags and paints a white status bar. The second
        // setSystemUiVisibility call then replaces the earlier flags, so the final flags are
        // layout-fullscreen plus light status bar. Below 23, only the translucent status flag is
        // cleared.
        if (!immersiveApplied && hasFocus) {
            long ms1 = System.currentTimeMillis();
            immersiveApplied = true;

            if (Build.VERSION.SDK_INT >= 23) {
                View decorView = getWindow().getDecorView();
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(mUIFlag);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Hook for reacting to any touch on the activity; the returned boolean is not used by
     * dispatchTouchEvent.
     */
    public interface TouchListener {
        boolean onUserTouch();
    }

    ArrayList<TouchListener> touchListeners = new ArrayList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every motion event, moves included, before normal dispatch; listeners cannot
        // consume or block the event.
        for (TouchListener listener:touchListeners) {
            listener.onUserTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits the app. For example, presses at t and t+1500 exit,
        // while a press at t+2500 only prompts again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            BaseApplication.getInstance().exitApp();
        } else {
            ToastUtils.show(getString(R.string.exitPrompt));
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * On a CloseEvent, fetches user info on the IO thread and replaces the application's cached
     * copy on the main thread. This happens only for result code 1 with non-null data and user
     * info; failures leave the cache as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPersonal(CloseEvent mCloseEvent) {
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        UserRequests.fetchUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRetrofitImplObserver<BaseAckMsg<GetUserInfo>>() {
                    @Override
                    public void onResultCode(int code, BaseAckMsg<GetUserInfo> result) {
                        if (code == 1 && result != null && result.getData() != null && result.getData().getUserInfo() != null) {
                            UserInfo userInfo = result.getData().getUserInfo();
                            BaseApplication.getInstance().userInfo = userInfo;
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    @Override
    public final void onDiscoveryDismissed() {
        if (null != discoveryView) {
            discoveryView.setOnClickListener(null);
            discoveryView.setShown(false);
            discoveryView = null;
        }
    }

    @Override
    public final void onDiscoveryShown(DiscoveryView discoveryView) {
        // Marks the passed view as shown without storing it in the discoveryView field.
        discoveryView.setShown(true);
    }

    @Override
    public final void onMusicStateChanged(MusicModel model, boolean playing) {
        super.onMusicStateChanged(model, playing);
    }

    //设置红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRedDot(EnabledEvent enabledEvent) {
        // Guards against badge updates after destruction, since MAIN-thread delivery can arrive
        // late. It shows one more than the cached unread count.
        if (!this.isDestroyed()) {
            MessageBadgeManager.getInstance().showBadge(tabLayout, isSoundboxDevice ? 2 : 1, MessageBadgeManager.getInstance().unreadCount + 1);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().appEventListener = null;
        if(AppUpgradeManager.downloadCall!=null) {
            AppUpgradeManager.downloadCall.cancel();
        }
        AppUpgradeManager.downloadCall=null;
        AppUpgradeManager.upgradeDialog =null;
        AppUpgradeManager.progressDialog = null;
        if (null != discoveryView) {
            discoveryView.setOnClickListener(null);
            discoveryView.setShown(false);
            discoveryView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Glide.get((Context) this).clearMemory();
        MessageBadgeManager.getInstance().showBadge(tabLayout, isSoundboxDevice ? 2 : 1, 0);
        TcpMainManager.getInstance().tcpCancel();
        unregisterReceiver(networkReceiver);

        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_tab_to_back:
                MobclickAgent.onEvent(this, "click_4");
                break;
            case R.id.message_img:
                MusicSearchActivity.start(this);
                MobclickAgent.onEvent(this, "click_5");
                break;
            case R.id.personal_data:
                if (BaseApplication.getInstance().getUserInfo() != null)
                    PersonalDataActivity.start(this, BaseApplication.getInstance().getUserInfo().getMemberName(), StringUtil.replaceXWithM(StringUtil.toHttpsUrl(BaseApplication.getInstance().getUserInfo().getMemberIcon())), BaseApplication.getInstance().getUserInfo().getMemberPhone());
                break;
        }
    }

    /**
     * Reads the outer fragments list directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    final class HomePagerAdapter extends FragmentStatePagerAdapter {
        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as changed makes notifyDataSetChanged rebuild all pages, which
            // is needed after the skill page is removed or inserted at index 1.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Without the skill tab the pages after the first move up by one title.
            return tabTitles[!isSoundboxDevice && position >= 1 ? position + 1 : position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the already-built instance at this position instead of creating a new one.
            return fragments.get(position);
        }
    }

    /**
     * Reacts to connectivity changes. If Wi-Fi is down and mobile is up, it checks for an upgrade
     * and connects TCP. If both are known and down, it cancels TCP. If Wi-Fi is up, it checks for
     * an upgrade and connects TCP. The TCP steps run only when at least one sound box is known.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Devices without wifi or mobile radio return no network info
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            // A null state means the device reported no Wi-Fi network info; only the
            // Wi-Fi-connected branch can then be skipped cleanly, and the first two branches need
            // both states non-null.
            NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;

            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;


            // For example, Wi-Fi DISCONNECTED and mobile CONNECTED take this branch; Wi-Fi
            // DISCONNECTED with mobile null takes no branch, so nothing happens.
            if ((wifiState != null) && (mobileState != null)
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
                //检测app升级
                AppUpgradeManager.checkForUpdate(ActivityStack.getInstance().getTopActivity());
                if (BaseApplication.getInstance().getSoundBoxes().size() > 0) {
                    TcpMainManager.getInstance().tcpConnect(ApiUrls.getTcpHost(), ApiUrls.getTcpPort());
                }
            } else if ((wifiState != null) && (mobileState != null)
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                if (BaseApplication.getInstance().getSoundBoxes().size() > 0) {
                    TcpMainManager.getInstance().tcpCancel();
                }
            } else if ((wifiState != null)
                    && NetworkInfo.State.CONNECTED == wifiState) {
                //检测app升级
                AppUpgradeManager.checkForUpdate(ActivityStack.getInstance().getTopActivity());
                if (BaseApplication.getInstance().getSoundBoxes().size() > 0) {
                    TcpMainManager.getInstance().tcpConnect(ApiUrls.getTcpHost(), ApiUrls.getTcpPort());
                }
            }
        }
    };
}
