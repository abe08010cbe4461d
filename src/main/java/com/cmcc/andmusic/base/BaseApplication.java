/*
 * Creates the process-wide state in onCreate. It records itself as the static instance, then
 * builds the main handler and the file cache. It then sets up the database, the HTTP client, a
 * lifecycle hook that mirrors every created activity into ActivityStack, and the push SDK. Screens
 * reach the public fields and getters through getInstance(), so anything that runs before onCreate
 * sees null. The fields are plain references with no locking.
 */
package com.cmcc.andmusic.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.common.cache.JsonUtil;
import com.cmcc.andmusic.httpmodule.HttpManager;
import com.cmcc.andmusic.push.HJIntentService;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.List;

/**
 * The application: holds what the screens share (the signed-in user, the current speaker and its
 * state, the music service, the main-thread handler, the answer cache) and starts what the whole
 * app needs (database, HTTP client, push service, the activity stack).
 */
public class BaseApplication extends Application {

    /**
     * Set first thing in onCreate; getInstance and getAppContext return null before that.
     */
    private static BaseApplication instance;

    /**
     * Handler of the main thread.
     */
    public Handler handler;
    /**
     * The music service once it is bound; its player plays on the phone.
     */
    public MusicService musicService;
    /**
     * The signed-in user; null until read from the user's database or set at login.
     */
    public UserInfo userInfo;
    /**
     * The speaker the app controls, null when playing on the phone.
     */
    public SoundBox currentSoundBox;
    /**
     * The last state the current speaker reported.
     */
    public SoundBoxStateInfo soundBoxStateInfo;
    public OnAppEventListener appEventListener;
    public boolean usePhonePlayback;
    public Object activeSession;

    private String userPhone;
    private JsonUtil cache;

    public interface OnAppEventListener {
        void onAppEvent();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * The app's own folder for downloads, with a trailing slash.
     */
    public static String getStoragePath() {
        // getExternalFilesDir returns null when external storage is not available, and internal
        // storage is used instead.
        File dir = instance.getExternalFilesDir(null);
        if (dir == null) {
            dir = instance.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code started below can already reach the application
        // through getInstance.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // The answer cache sits in the cache directory, which the system may clear when space runs
        // low.
        cache = new JsonUtil(new File(getCacheDir(), "data"));
        // LitePal must be initialized before any DataSupport call, such as the one in getUserInfo.
        initDatabase();
        HttpManager.initHttp(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The contains check keeps an activity that is already in the stack from being
                // added twice.
                if (!ActivityStack.getInstance().activities.contains(activity)) {
                    ActivityStack.getInstance().pushActivity(activity, false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps the stack from holding finished activities.
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
        // The push SDK is initialized first and then told to deliver its messages to
        // HJIntentService.
        com.igexin.sdk.PushManager.getInstance().initialize(this);
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(this, HJIntentService.class);
    }

    public void initDatabase() {
        LitePal.initialize(this);
    }

    /**
     * The phone number (account) of the signed-in user, whose database is in use.
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * The signed-in user, read from the user's database the first time.
     */
    public UserInfo getUserInfo() {
        // The first call reads the first UserInfo row. A null result is read again on the next
        // call, while a found user is kept even if the database changes later.
        if (userInfo == null) {
            userInfo = DataSupport.findFirst(UserInfo.class);
        }
        return userInfo;
    }

    /**
     * The user's speakers, as stored in the user's database.
     */
    public List<SoundBox> getSoundBoxes() {
        // Not cached: each call queries the database again.
        return DataSupport.findAll(SoundBox.class);
    }

    public void setCurrentSoundBox(SoundBox soundBox) {
        currentSoundBox = soundBox;
    }

    public void setSoundBoxStateInfo(SoundBoxStateInfo stateInfo) {
        soundBoxStateInfo = stateInfo;
    }

    public void setMusicService(MusicService musicService) {
        this.musicService = musicService;
    }

    public JsonUtil getCache() {
        return cache;
    }

    /**
     * Closes every screen of the app.
     */
    public void exitApp() {
        ActivityStack.getInstance().finishOthers(null);
    }
}
