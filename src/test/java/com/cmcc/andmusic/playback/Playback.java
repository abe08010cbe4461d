package com.cmcc.andmusic.playback;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.utils.AudioVolumeUtils;
import com.cmcc.andmusic.player.MusicPlayer;
import com.cmcc.andmusic.text.StatusBarHelper;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import androidx.test.platform.app.InstrumentationRegistry;
import butterknife.internal.DebouncingOnClickListener;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The host's part for the playback jobs: a named account, the media player's data sources, finding views. */
final class Playback {
    private Playback() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh app process: the phone's media player can play what the stand-in serves (three minutes a song), and
     * the user signed in, named the account and bound the speakers (by serial) on an earlier run.
     */
    static Activity home(String phone, String... speakers) throws Exception {
        Application app = app();
        freshProcess();
        // nobody signed in yet in this process: the default database until the sign-in picks the user's
        LitePal.use(new LitePalDB("litepal"));
        // The test device runs with animations off (as in its developer options), so the turning disk does not
        // carry the clock along with its frames.
        ValueAnimator.setDurationScale(0f);
        String base = Host.server().baseUrl();
        for (int id = 600001; id <= 600012; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/song/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(180_000, 0));
        }
        Host.signIn(app, phone);
        String session = "sessionId=" + PreferenceUtil.getPreference(app, "session_id", "");
        post("/musesapp/user/setUserInfo.action", session + "&memberName=u" + phone.substring(7));
        for (String sn : speakers) {
            post("/musesapp/mdevice/addMdevice", session + "&sn=" + sn + "&mDidRemark=");
        }
        Activity home = Host.launch(app);
        if (speakers.length > 0) {
            // the system's part: it tells the app's receivers that the network is up (a sticky broadcast on a
            // device), and the app opens the speaker cloud's channel
            home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Host.run(1000);
        }
        return home;
    }

    /**
     * A new app process: the player and volume singletons, the tap guard's times (the clock starts again with each
     * test) and ButterKnife's click guard of an earlier test in this JVM are gone.
     */
    static void freshProcess() throws Exception {
        Field instance = MusicPlayer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field volume = AudioVolumeUtils.class.getDeclaredField("instance");
        volume.setAccessible(true);
        volume.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field taps = StatusBarHelper.class.getDeclaredField("lastClickTimes");
        taps.setAccessible(true);
        Arrays.fill((long[]) taps.get(null), -500);
    }

    /** From the home screen: the catalogue sheet's card, then the song in its list; returns the player screen. */
    static Activity playFromSheet(Activity home, String sheet, String song) {
        return playSong(openSheet(home, sheet), song);
    }

    /** Taps the catalogue sheet's card on the home screen; returns the sheet's screen with its songs. */
    static Activity openSheet(Activity home, String sheet) {
        Host.await(() -> withText(home.getWindow().getDecorView(), sheet) != null);
        click(withText(home.getWindow().getDecorView(), sheet));
        Activity album = Host.next(home);
        Host.await(() -> withText(album.getWindow().getDecorView(), "播放全部") != null);
        return album;
    }

    /** Taps the song in a list; returns the player screen once the song is loaded. */
    static Activity playSong(Activity list, String song) {
        Host.await(() -> withText(list.getWindow().getDecorView(), song) != null);
        click(withText(list.getWindow().getDecorView(), song));
        Activity player = Host.next(list);
        waitFor(() -> Host.texts(player.getWindow().getDecorView()).contains("03:00"));
        return player;
    }

    /** The back key on the top screen: the system pauses it, resumes the one below, and destroys it. */
    static void back(Activity top, Activity below) {
        top.onBackPressed();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(top);
        system.callActivityOnResume(below);
        system.callActivityOnStop(top);
        system.callActivityOnDestroy(top);
        Host.run(100);
    }

    /** Lets time pass (the player loads after a short delay) until the condition holds, letting the servers answer. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 40; i++) {
            Host.run(250);
            if (Host.await(condition, 250)) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity activity, String text) {
        return Host.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Clicks the view or the nearest parent that takes clicks, as a tap on it does. */
    static void click(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing takes a tap on " + view);
        }
        v.performClick();
    }

    static void post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().close();
    }

    /** The visible view under root that shows the text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
