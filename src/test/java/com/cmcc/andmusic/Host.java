/*
 * Drives the app under Robolectric against a local HTTP server, acting for the phone, the system
 * and the push cloud around it. server() starts the server once per JVM, points the JVM trust
 * store at its certificate, and routes pushes that name this install's client id into the app's
 * push service on the main looper. launch runs prepare (signatures, granted permissions, the
 * music-service binding), then registerPushClient, then the launcher activity, and follows the
 * activities it starts. await and run pump the main looper, because network answers come back on
 * other threads as posted work. The remaining helpers walk the view tree for visible text to find,
 * tap, touch, list or draw what the user would see.
 */
package com.cmcc.andmusic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.utils.AudioVolumeUtils;
import com.cmcc.andmusic.player.MusicPlayer;
import com.cmcc.andmusic.push.HJIntentService;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.google.gson.JsonParser;
import com.igexin.sdk.GTIntentService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import standin.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests and the start: the server stand-in, the main looper, and activities started in turn. */
public final class Host {
    /**
     * Shared by every test in the JVM and null until server() first runs; registerPushClient and
     * freshProcess read it directly, so one of them meeting a null here means no call to server()
     * has happened yet.
     */
    private static ServerStandIn server;

    private Host() {
    }

    /** Starts the server stand-in once and points the app's settings at it. */
    public static ServerStandIn server() {
        // Only the first call sets the trust-store properties, and they must be in place before
        // any TLS connection, since the JVM's default trust manager reads them when it is first
        // built.
        if (server == null) {
            server = ServerStandIn.start();
            // The phone's part: the stand-in's certificate is installed as trusted, as a user installs one on a phone.
            System.setProperty("javax.net.ssl.trustStore", server.trustStore().getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        // Repeated on every call, not just the first, so settings that a test or a fresh process
        // cleared are applied again.
        server.applySystemProperties();
        // The push cloud's part: a push reaches the app's push service only when it is sent to this install's client id.
        server.onAppPush((token, payload) -> {
            // clientId is read when the push arrives, not when the handler is registered; while it
            // is still null, equals is false and the push is dropped.
            if (token.equals(clientId)) {
                // Posting to the main looper means the payload is handled during the next await or
                // run on the test thread, not on whichever thread called the handler.
                new Handler(Looper.getMainLooper()).post(() -> Robolectric.buildIntentService(HJIntentService.class,
                        new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PAYLOAD)
                                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload)).create().handleIntent());
            }
        });
        return server;
    }

    /** The client id that the push SDK gave this install, once the app's push service has had it; null before. */
    private static String clientId;

    /**
     * Android's part: runs the push service that the push SDK started with this install's client id (the app saves
     * it on the server when signed in), and lets the app's request to save it end.
     */
    private static void registerPushClient(Application app) {
        // Looks at every service start the shadow application has recorded; each start that
        // carries the client-id action overwrites clientId, so the last one wins.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (GTIntentService.ACTION_CLIENT_ID.equals(started.getStringExtra(GTIntentService.EXTRA_ACTION))) {
                clientId = started.getStringExtra(GTIntentService.EXTRA_CLIENT_ID);
                // Robolectric does not run started services by itself, so building the service and
                // handling the intent here is what hands the id to the app.
                Robolectric.buildIntentService(HJIntentService.class, started).create().handleIntent();
                // Only a signed-in app (a non-empty session_id) saves the id on the server, so
                // only then is there a save to wait for, for at most 10 s; server must already be
                // set, which signIn does through server().
                if (!"".equals(PreferenceUtil.getPreference(app, "session_id", ""))) {
                    await(() -> server.holdsPushToken(clientId), 10_000);
                }
            }
        }
    }

    /**
     * The host's install: the installed app and the archive it runs from (Robolectric's resource archive) carry the
     * same signing certificate, as a signed package does once installed. The certificate is the host's own.
     */
    public static void install(Application app) {
        // The installed package and the archive at the app's code path both end up with the same
        // one-entry signature array, so any comparison between the two finds a match.
        PackageManager pm = app.getPackageManager();
        Signature[] certificate = {new Signature("686f7374")};
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = certificate;
        // The archive info is fetched, given the signatures and registered again for the same
        // path, so later lookups of that path return the signed copy.
        PackageInfo archive = pm.getPackageArchiveInfo(app.getPackageCodePath(), 0);
        archive.signatures = certificate;
        shadowOf(pm).setPackageArchiveInfo(app.getPackageCodePath(), archive);
    }

    /**
     * The user signed in on an earlier run: the stand-in holds a session for the phone (a sign-in with the token the
     * sign-in SDK gives), and the app's settings hold that session and the account, past the guide.
     */
    public static void signIn(Application app, String phone) throws Exception {
        // Calls server(), so signing in also starts the server and sets the trust properties
        // before the first connection; setDoOutput turns the request into a POST with a form body.
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl()
                + "/musesapp/login/verifyLogin.action").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The phone goes into the body unencoded, which holds for digit-only numbers; the
            // token is "sso." followed by the phone.
            out.write(("mobile=" + phone + "&token=sso." + phone).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            // Expects a JSON object whose data member holds sessionId; if either is missing the
            // chain throws and the test fails here.
            String session = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data")
                    .get("sessionId").getAsString();
            PreferenceUtil.putPreference(app, "session_id", session);
        }
        // Written with the keys the app reads at start, so the next launch takes this account and
        // the stored flags instead of the first-run screens.
        PreferenceUtil.putPreference(app, "last_account", phone);
        PreferenceUtil.putPreference(app, "show_guide", true);
        PreferenceUtil.putPreference(app, "show_privacy", true);
    }

    /** Launches the app from its launcher icon and follows its start-up flow; returns the activity on top. */
    public static Activity launch(Application app) throws Exception {
        // Order matters: signatures, permissions and the service binding must be in place before
        // the launcher's onCreate, and registerPushClient sees only the services started before
        // any activity exists.
        prepare(app);
        registerPushClient(app);
        // The launcher class comes from the manifest's launch intent and is loaded by name;
        // setup() takes it through create, start and resume to visible.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return follow(Robolectric.buildActivity(launcher, launch).setup().get());
    }

    /** The host's part before a launch: the install, the permissions the app asks for, the music service binding. */
    public static void prepare(Application app) {
        install(app);
        // Granting these up front keeps permission prompts from stopping the flow; any other
        // request is an intent with no component, which next() skips.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CHANGE_NETWORK_STATE);
        // Android's part in binding the app's music service.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // bindService on MusicService then returns this binder from an instance created here;
        // without it Robolectric would have no binder to give the app.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    /** Runs the main looper until the condition holds, letting OkHttp and Rx threads answer (at most 30 s, for a loaded machine). */
    public static boolean await(BooleanSupplier condition) {
        // Thirty seconds of wall-clock time, because the answers come from real threads, not from
        // the looper's own clock.
        return await(condition, 30_000);
    }

    /** Runs the main looper until the condition holds, at most the given time. */
    public static boolean await(BooleanSupplier condition, long millis) {
        // Each round idles the main looper so that posted results run, checks the condition, then
        // sleeps 20 ms; with 4_000 ms that is about 200 rounds at most.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idle() runs only work that is due now by the looper's clock; delayed posts still
            // wait, and run() is needed to move past them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // An interrupt ends the wait with false and sets the flag again so that code further
            // up can still see it.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // Callers that ignore the result use await as a plain wait: a condition of false always
        // runs the full time, and one of true idles the looper once.
        return false;
    }

    /**
     * A new app process (the tests of a class share one JVM): the player and volume singletons, the tap guard's times
     * (the clock starts again with each test) and ButterKnife's click guard of an earlier test are gone, and the
     * phone's media player can play the songs the stand-in serves (three minutes each).
     */
    public static void freshProcess() throws Exception {
        // Nulling the static instances through reflection drops the singletons an earlier test
        // built in this JVM, so state from that test does not carry over.
        Field player = MusicPlayer.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
        Field volume = AudioVolumeUtils.class.getDeclaredField("instance");
        volume.setAccessible(true);
        volume.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field taps = StatusBarHelper.class.getDeclaredField("lastClickTimes");
        taps.setAccessible(true);
        // With the clock starting near zero again, times kept from an earlier test could lie ahead
        // of now; setting every slot to -500 puts them all in the past.
        Arrays.fill((long[]) taps.get(null), -500);
        // the running stand-in as it is (server() would give its pushes to the app again)
        String base = (server == null ? server() : server).baseUrl();
        // Twelve song URLs, ids 600001 to 600012, each given 180_000 ms of length and no
        // preparation delay; ShadowMediaPlayer has no information for a data source until it is
        // added like this.
        for (int id = 600001; id <= 600012; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/song/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(180_000, 0));
        }
    }

    /** Lets the main looper run for the given time, for code that posts delayed work. */
    public static void run(long millis) {
        // Unlike idle(), idleFor moves the looper clock forward and runs the delayed tasks that
        // fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one started last, as the system would; null when it started none. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents with no component are implicit ones that no activity class of the app answers,
        // so they are skipped until an explicit one or none is left.
        while (intent != null && intent.getComponent() == null) {
            // the system's to answer (e.g. a permission request)
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Only the new activity is driven through setup; the activity it came from stays in
            // whatever state it is in.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the activities that start one another from the given one, letting each run; returns the last. */
    public static Activity follow(Activity first) {
        Activity top = first;
        // At most ten hops, so two activities that keep starting each other cannot hold the test
        // forever.
        for (int i = 0; i < 10; i++) {
            final Activity current = top;
            final Activity[] started = new Activity[1];
            // The condition also stores its result: each round calls next(), which takes a started
            // intent, so the loop ends once one is started or 4 s pass with none.
            await(() -> (started[0] = next(current)) != null, 4_000);
            if (started[0] == null) {
                return top;
            }
            top = started[0];
        }
        return top;
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so a child marked VISIBLE inside it is
        // still left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the output is in depth-first order, a parent before its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the word as a user would: the nearest view that takes clicks, from the visible text up; false when none shows it. */
    public static boolean tap(View root, String word) {
        View view = find(root, word);
        // Climbs from the text view to the first clickable ancestor, the way a touch on the text
        // reaches the row around it, and stops at a parent that is not a View.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // performClick returns true only when a click listener ran, so false also covers a
        // clickable view with no listener.
        return view != null && view.performClick();
    }

    /** A finger down and up at the middle of the word where it shows on the window; false when none shows it. */
    public static boolean touch(View root, String word) {
        View view = find(root, word);
        if (view == null) {
            return false;
        }
        int[] at = new int[2];
        // Window coordinates of the view's top-left corner; the touch lands at its middle, e.g. a
        // 200 by 60 view at (40, 300) is touched at (140, 330).
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            // Dispatching from the root view lets every parent, such as a list that handles its
            // own rows, see the gesture as it would on a device; down and up share one time, so no
            // long press can start.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // a list shows the press for a moment before it clicks
        run(ViewConfiguration.getPressedStateDuration());
        return await(() -> true);
    }

    /** Draws the window's views at the screen's size into target/NAME.png, as the user sees them. */
    public static File screenshot(View root, String name) throws IOException {
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        // Measuring EXACTLY at the screen size and laying out from (0, 0) sizes the views as a
        // full-screen window would, whatever size they had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, or the FileOutputStream throws.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The first visible text view under root that shows the text, or null. */
    public static View find(View root, String text) {
        // A null root returns null instead of throwing, and a hidden view hides everything under
        // it.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match; a view whose text only contains the word is
        // not found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
