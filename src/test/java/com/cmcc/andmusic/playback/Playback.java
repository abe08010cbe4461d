/*
 * Gives the playback tests a common way in: home starts a fresh process, signs in, names the
 * account and binds speakers on the test server, then launches the home screen. openSheet,
 * playSong and back walk from a sheet to the player and out again. Time moves only when these
 * helpers run the looper through Host, so waitFor is where the tests wait, taking turns between
 * run steps and checks. post writes form data straight to the test server, outside the app, for
 * setup done before the launch.
 */
package com.cmcc.andmusic.playback;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.cache.PreferenceUtil;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The host's part for the playback jobs: a named account, the media player's data sources, finding views. */
final class Playback {
    private Playback() {
    }

    /**
     * The Robolectric application of the current test; the helpers send broadcasts and read
     * preferences through it.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh app process (Host.freshProcess), and the user signed in, named the account and bound the speakers (by serial) on an earlier run.
     */
    static Activity home(String phone, String... speakers) throws Exception {
        Application app = app();
        Host.freshProcess();
        // nobody signed in yet in this process: the default database until the sign-in picks the user's
        LitePal.use(new LitePalDB("litepal"));
        // The test device runs with animations off (as in its developer options), so the turning disk does not
        // carry the clock along with its frames.
        ValueAnimator.setDurationScale(0f);
        // Signing in stores a session id in the preferences; the requests below read it back to
        // act as this user.
        Host.signIn(app, phone);
        String session = "sessionId=" + PreferenceUtil.getPreference(app, "session_id", "");
        // The member name is u plus the number from its eighth digit on; for 13910000041 that is
        // u0041.
        post("/musesapp/user/setUserInfo.action", session + "&memberName=u" + phone.substring(7));
        for (String sn : speakers) {
            // Each serial is bound with an empty remark.
            post("/musesapp/mdevice/addMdevice", session + "&sn=" + sn + "&mDidRemark=");
        }
        Activity home = Host.launch(app);
        if (speakers.length > 0) {
            // the system's part: it tells the app's receivers that the network is up (a sticky broadcast on a
            // device), and the app opens the speaker cloud's channel
            home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // A second of run time lets the speaker channel open before the test goes on.
            Host.run(1000);
        }
        return home;
    }

    /** From the home screen: the catalogue sheet's card, then the song in its list; returns the player screen. */
    static Activity playFromSheet(Activity home, String sheet, String song) {
        return playSong(openSheet(home, sheet), song);
    }

    /** Taps the catalogue sheet's card on the home screen; returns the sheet's screen with its songs. */
    static Activity openSheet(Activity home, String sheet) {
        // Waits for the card before clicking, because the catalogue loads after the launch; the
        // sheet screen counts as ready once its play-all text shows.
        Host.await(() -> Host.find(home.getWindow().getDecorView(), sheet) != null);
        click(Host.find(home.getWindow().getDecorView(), sheet));
        Activity album = Host.next(home);
        Host.await(() -> Host.find(album.getWindow().getDecorView(), "播放全部") != null);
        return album;
    }

    /** Taps the song in a list; returns the player screen once the song is loaded. */
    static Activity playSong(Activity list, String song) {
        Host.await(() -> Host.find(list.getWindow().getDecorView(), song) != null);
        click(Host.find(list.getWindow().getDecorView(), song));
        Activity player = Host.next(list);
        // The 03:00 length showing is taken as the sign that the song loaded; the result of
        // waitFor is not checked here, so callers assert their own conditions afterwards.
        waitFor(() -> Host.texts(player.getWindow().getDecorView()).contains("03:00"));
        return player;
    }

    /** The back key on the top screen: the system pauses it, resumes the one below, and destroys it. */
    static void back(Activity top, Activity below) {
        // Under Robolectric the lifecycle calls after the back press are made by hand, in the
        // order the system makes them: pause the top, resume the one below, then stop and destroy
        // the top.
        top.onBackPressed();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(top);
        system.callActivityOnResume(below);
        system.callActivityOnStop(top);
        system.callActivityOnDestroy(top);
        // A short run lets handlers posted by those lifecycle calls execute.
        Host.run(100);
    }

    /** Lets time pass (the player loads after a short delay) until the condition holds, letting the servers answer. */
    static boolean waitFor(BooleanSupplier condition) {
        // At most 40 rounds, each running 250 ms and then checking for up to 750 ms; with both
        // fully used that is 40 s before it returns false.
        for (int i = 0; i < 40; i++) {
            Host.run(250);
            if (Host.await(condition, 750)) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity activity, String text) {
        // Exact match against any text in the window; part of a text does not count.
        return Host.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Clicks the view or the nearest parent that takes clicks, as a tap on it does. */
    static void click(View view) {
        View v = view;
        // Walks up to the first view with a click listener and stops at the root, whose parent is
        // not a View.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            // Fails the test instead of silently tapping nothing.
            throw new AssertionError("nothing takes a tap on " + view);
        }
        v.performClick();
    }

    static void post(String path, String form) throws Exception {
        // Posts the form body to the test server's base URL plus the path.
        HttpURLConnection http = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the response makes the request go out, and HttpURLConnection throws on an
        // error status; the body is discarded.
        http.getInputStream().close();
    }
}
