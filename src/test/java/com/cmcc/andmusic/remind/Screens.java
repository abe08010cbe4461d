/*
 * Plays the user's side of the reminder, book and skill tests under Robolectric. signedIn prepares
 * an account through the server's HTTP API. home then launches the app and follows each started
 * activity until MusicHomeActivity is on top. The other helpers find a view by its shown text
 * through Host, click, long-press or scroll it, and read back texts, toasts, dialogs or the next
 * started activity. post sends the session_id kept in the app's preferences, so signedIn signs in
 * before its first request.
 */
package com.cmcc.andmusic.remind;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.login.WelcomeActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user's part for the reminder, book and skill screens: the home screen, taps on texts and views, dialogs. */
final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the phone in (with the speakers bound earlier), launches the app and returns the home screen. */
    static Activity home(String phone, String... speakers) throws Exception {
        signedIn(phone, speakers);
        Application app = app();
        // Launches with the same intent the launcher would send and runs the activity through
        // setup, so it is created, started and resumed before the loop reads it.
        Activity top = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // At most five hops. Each waits for the current top to start another activity; if home is
        // still not on top after them, the assertion below names the last one reached.
        for (int i = 0; i < 5 && !(top instanceof MusicHomeActivity); i++) {
            // Final copies for the lambda, which cannot assign top; the one-element array carries
            // the activity it finds back out.
            final Activity current = top;
            final Activity[] next = new Activity[1];
            assertTrue("nothing started after " + top, Host.await(() -> (next[0] = Host.next(current)) != null));
            top = next[0];
        }
        assertTrue("home not reached: " + top, top instanceof MusicHomeActivity);
        Host.run(1000);
        return top;
    }

    /**
     * The phone signed in on an earlier run, with its profile name and the speakers (serials) it bound then; the app
     * installed with its permissions and its music service, as the host provides.
     */
    static void signedIn(String phone, String... speakers) throws Exception {
        Host.freshProcess();
        Host.signIn(app(), phone);
        // An account set up on an earlier run has its profile name.
        JsonElement name = new JsonParser().parse(post("/musesapp/appuser/getUserInfo.action")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("userInfo").get("memberName");
        // Sets a name only when memberName is missing, JSON null or empty. The name is the fixed
        // prefix plus the phone from index 7, so 13915000023 gets the prefix followed by 0023. A
        // phone shorter than 7 characters throws here.
        if (name == null || name.isJsonNull() || name.getAsString().isEmpty()) {
            post("/musesapp/user/setUserInfo.action", "memberName", "听众" + phone.substring(7));
        }
        // Binds each serial with an empty remark; the reply is not read, so a refused binding is
        // not reported here.
        for (String sn : speakers) {
            post("/musesapp/mdevice/addMdevice", "sn", sn, "mDidRemark", "");
        }
        Host.prepare(app());
    }

    /** Taps the home screen's tab with the title and lets the page load. */
    static void tab(Activity home, String title) {
        tap(home.findViewById(R.id.music_tab_layout), title);
    }

    /** Taps the view showing the text (or the nearest clickable view holding it); fails when none is shown. */
    static void tap(View root, String text) {
        View view = Host.find(root, text);
        assertNotNull("not shown: " + text, view);
        // Climbs to the first clickable ancestor, so a tap on a label reaches the row or button
        // holding it. When none is clickable, the loop stops at the top of the view tree and that
        // view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.await(() -> true);
    }

    /** Long-presses the row showing the text. */
    static void longPress(View root, String text) {
        View view = Host.find(root, text);
        assertNotNull("not shown: " + text, view);
        // Same climb as tap, but to the first ancestor that accepts long clicks.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        Host.await(() -> true);
    }

    /** Scrolls the list showing the text down by the given height, as a swipe does. */
    static void scroll(View root, String text, int dp) {
        View view = Host.find(root, text);
        assertNotNull("not shown: " + text, view);
        // Climbs to the enclosing RecyclerView; a text outside any RecyclerView fails with an
        // exception once the climb leaves the view tree.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // Converts dp to pixels by screen density, truncated: 300 dp at density 2.0 scrolls 600
        // px.
        view.scrollBy(0, (int) (dp * view.getResources().getDisplayMetrics().density));
        Host.await(() -> true);
    }

    /**
     * Clicks exactly the given view, with no climb to a clickable parent.
     */
    static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        Host.await(() -> true);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static List<String> texts(Activity activity) {
        return Host.texts(root(activity));
    }

    /** Waits until the screen shows the text. */
    static boolean shows(Activity activity, String text) {
        // Looks the root up again on every check, as the view tree may change while waiting, and
        // returns Host.await's answer for the test to assert.
        return Host.await(() -> Host.find(root(activity), text) != null);
    }

    /** Waits until the message is shown as the app's own toast or as a system toast. */
    static boolean toast(Activity activity, String message) {
        // Only the latest system toast is compared, so one replaced by a later toast no longer
        // matches.
        return Host.await(() -> texts(activity).contains(message) || message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity the given one started, as the system would, and checks its type. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        final Activity[] next = new Activity[1];
        // Host.next is asked again on each check and next[0] keeps its last answer, so after a
        // timeout the assertion reports null.
        Host.await(() -> (next[0] = Host.next(from)) != null);
        assertTrue("expected " + type.getSimpleName() + ", got " + next[0], type.isInstance(next[0]));
        Host.await(() -> true);
        return type.cast(next[0]);
    }

    /** The window of the dialog fragment shown on the activity (the last one added). */
    static View dialog(Activity activity) {
        Host.await(() -> true);
        // Needs a support FragmentActivity. The list is copied and walked from the end so the most
        // recently added dialog wins; a DialogFragment whose dialog is gone or hidden is skipped.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && ((DialogFragment) fragments.get(i)).getDialog() != null
                    && ((DialogFragment) fragments.get(i)).getDialog().isShowing()) {
                return ((DialogFragment) fragments.get(i)).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** A request of another client of the user's account (e.g. the speaker's voice assistant). */
    static String post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("sessionId",
                (String) com.cmcc.andmusic.cache.PreferenceUtil.getPreference(app(), "session_id", ""));
        // params are name-value pairs added after the sessionId field: post(path, "sn", sn,
        // "mDidRemark", "") adds two fields, and an odd count fails with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(Host.server().baseUrl() + path).post(form.build()).build();
        // A new client is built for each call. try-with-resources closes the response once the
        // body is read, and the body is returned whatever the status code.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
