/*
 * Gives the music tests their steps: starting the app as a signed-in user, seeding that user's
 * data over the same server API, waiting on the Robolectric main looper, and tapping or reading
 * views, dialogs and toasts. Every wait goes through until, which advances the looper clock in 50
 * ms steps and sleeps briefly between them. Taps first let TAP_GAP pass, so two taps in a row stay
 * two. The usual order is signIn, then any call or bind, then launch; home does the first and last
 * together.
 */
package com.cmcc.andmusic.music;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The host's part for the music jobs: a signed-in user on the home screen, taps on what is shown, what is shown. */
final class MusicHost {
    /** A common phone's screen, for screens that size their sheets by the screen's height. */
    static final String PHONE = "w360dp-h640dp-xxhdpi";

    /** The time between two taps of a user (the app takes taps less than 500 ms apart for one). */
    private static final long TAP_GAP = 600;

    private MusicHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home screen of the user, signed in and named on an earlier run, with its data loaded. */
    static MusicHomeActivity home(String phone) throws Exception {
        signIn(phone);
        return launch();
    }

    static void signIn(String phone) throws Exception {
        Host.freshProcess();
        Host.server();
        Host.signIn(app(), phone);
        // A user with no member name yet is named 用户 plus the digits after the seventh, so
        // "13970000052" becomes 用户0052, the name the mine tab's card shows.
        if (call("/musesapp/appuser/getUserInfo.action").contains("\"memberName\":\"\"")) {
            call("/musesapp/user/setUserInfo.action", "memberName", "用户" + phone.substring(7));
        }
    }

    /** A speaker the signed-in user bound on an earlier run. */
    static void bind(String sn, String... remark) throws Exception {
        // remark is optional and only its first entry is sent. Any answer without "recode":1 fails
        // the test at once, so later steps never run without the speaker.
        if (!call("/musesapp/mdevice/addMdevice", "sn", sn, "mDidRemark", remark.length > 0 ? remark[0] : "")
                .contains("\"recode\":1")) {
            throw new AssertionError("speaker " + sn + " not bound");
        }
    }

    /** Starts the app of the user signed in before; returns its home screen with its data loaded. */
    static MusicHomeActivity launch() throws Exception {
        Activity top = Host.launch(app());
        // Anything other than the home screen on top fails here, with the top activity's class
        // name.
        if (!(top instanceof MusicHomeActivity)) {
            throw new AssertionError("home not reached; on top: " + top.getClass().getSimpleName());
        }
        // One more second of looper time lets the home screen's first loads finish before the
        // caller reads it.
        Host.run(1000);
        return (MusicHomeActivity) top;
    }

    /** A request of the signed-in user's, as an earlier run of the app made it; returns the answer. */
    static String call(String path, String... form) throws Exception {
        // The request carries the session stored under session_id, so it is made as the signed-in
        // user's.
        FormBody.Builder body = new FormBody.Builder()
                .add("sessionId", (String) PreferenceUtil.getPreference(app(), "session_id", ""));
        // form holds name, value pairs in turn; an odd count throws on the last name, because
        // form[i + 1] is past the end.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(Host.server().baseUrl() + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * Waits until the condition holds while the main looper's clock runs on in small steps, so that posted layout
     * passes and delayed work happen as on a device (at most 10 s).
     */
    static boolean until(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time: each round costs 50 ms of looper
        // time and at least 20 ms of real time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Host.run(50);
            // The condition is first checked after one step, never before, so a condition already
            // true still costs one 50 ms step.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives work on other threads time to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt keeps its flag for the caller and ends the wait as a failed one.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * The user is back on a screen that opened another one with a shared-element transition: the device ends the
     * exit transition, which lets the screen lay out again.
     */
    static void back(Activity activity) {
        ((ViewGroup) root(activity)).suppressLayout(false);
        Host.run(50);
    }

    /** Waits (the clock running on) until all the texts are shown under the view; fails with what is shown. */
    static void showsAll(View view, String... texts) {
        // containsAll ignores order and repeats, so showsAll proves presence only, not the order
        // of the rows.
        if (!until(() -> Host.texts(view).containsAll(Arrays.asList(texts)))) {
            throw new AssertionError("not shown: " + Arrays.toString(texts) + " in " + Host.texts(view));
        }
    }

    /** The view with the id once the activity shows it (a fragment may add it later). */
    static <T extends View> T view(Activity activity, int id) {
        if (!until(() -> activity.findViewById(id) != null)) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return activity.findViewById(id);
    }

    /** The mine tab's list, the tab opened. */
    static RecyclerView mine(MusicHomeActivity home) {
        // Tapping the mine tab makes its page current, so my_fragment may appear only after the
        // switch.
        MusicHost.clickText(home.findViewById(R.id.music_tab_layout), "我的");
        return MusicHost.view(home, R.id.my_fragment);
    }

    /** Shows row n of the mine list. */
    static View row(RecyclerView list, int n) {
        // Scrolling first makes the list bind row n; an off-screen position has no view holder
        // until then.
        list.scrollToPosition(n);
        MusicHost.until(() -> list.findViewHolderForAdapterPosition(n) != null);
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** The row of the list (a RecyclerView) that shows the text. */
    static View item(View list, String text) {
        View view = Host.find(list, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + Host.texts(list));
        }
        // Climbs from the text's view to the list's direct child, the row that holds the text, so
        // ids inside that row can be found from it.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The play count a catalogue sheet's tile shows. */
    static String playCount(View page, String sheet) {
        // The count sits in the same parent as the sheet's name, under id people; page must show
        // the sheet.
        return ((TextView) ((View) Host.find(page, sheet).getParent()).findViewById(R.id.people)).getText().toString();
    }

    /** The user pulls the list that shows the text down to refresh it, and again, until the condition holds. */
    static boolean refreshUntil(View page, String text, BooleanSupplier condition) {
        // At most three pulls, each followed by a wait of up to 10 s. Each pull looks up the
        // refresh layout again from the view that shows the text.
        for (int i = 0; i < 3; i++) {
            View v = Host.find(page, text);
            while (!(v instanceof PullToRefreshLayout)) {
                v = (View) v.getParent();
            }
            ((PullToRefreshLayout) v).autoRefresh();
            if (until(condition)) {
                return true;
            }
        }
        return false;
    }

    /** The window of the dialog shown last, once one shows. */
    static View dialog() {
        if (!until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())) {
            throw new AssertionError("no dialog shown");
        }
        // The decor view holds the whole dialog window, so its buttons and texts can be found by
        // id or text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits until the dialog shown last shows all the texts. */
    static void dialogShows(String... texts) {
        if (!until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList(texts)))) {
            throw new AssertionError("no dialog shows " + Arrays.toString(texts));
        }
    }

    /** Waits until no dialog shows any more. */
    static boolean noDialog() {
        return until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the confirming (right) button of the dialog shown last. */
    static void confirm() {
        // dialog waits for one to show, so confirm can follow the tap that opens it at once.
        click(dialog().findViewById(R.id.dialog_rightbutton));
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the first visible view that shows the text (or its nearest clickable parent). */
    static void clickText(Activity activity, String text) {
        clickText(root(activity), text);
    }

    static void clickText(View root, String text) {
        // TAP_GAP of looper time passes before each tap: 600 ms against the 500 ms under which two
        // taps count as one.
        Host.run(TAP_GAP);
        View view = Host.find(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + Host.texts(root));
        }
        // Climbs to the nearest clickable view. At the window's top the parent is no longer a
        // View, and that top view is clicked as it is.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.await(() -> true);
    }

    static void click(View view) {
        Host.run(TAP_GAP);
        view.performClick();
        Host.await(() -> true);
    }

    static void type(TextView view, String text) {
        // Focus comes before the text, as a user's typing would have it; setText also passes the
        // text through the field's input filters.
        view.requestFocus();
        view.setText(text);
        Host.await(() -> true);
    }

    /** Waits until the text is shown on the activity (a CustomToast or a view) or as a system toast. */
    static boolean shown(Activity activity, String text) {
        return Host.await(() -> Host.texts(root(activity)).contains(text)
                || text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity started next from the given one, started as the system would, waited for. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-slot array lets the lambda store what Host.next returns, since a lambda may not
        // assign a local.
        final Activity[] next = new Activity[1];
        if (!Host.await(() -> (next[0] = Host.next(from)) != null)) {
            throw new AssertionError("nothing started after " + from.getClass().getSimpleName());
        }
        if (!type.isInstance(next[0])) {
            throw new AssertionError("started " + next[0].getClass().getSimpleName() + ", not " + type.getSimpleName());
        }
        return type.cast(next[0]);
    }
}
