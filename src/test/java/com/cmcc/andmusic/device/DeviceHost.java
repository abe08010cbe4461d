/*
 * Drives the app under Robolectric for the speaker tests, acting as both user and system. user()
 * resets app-wide statics (click guard, push channel, event bus), signs in and seeds the server by
 * plain HTTP form posts; mine() then launches the home screen. Clicks, typing and text lookups
 * search showing dialogs before the activity, and each action is followed by a Host.await call
 * that gives the app a turn to answer. next() records each started screen so that back(Activity)
 * can close the ones above a target, newest first. Camera scans and gallery picks are simulated by
 * drawing a QR code into a preview frame or into a registered content URI.
 */
package com.cmcc.andmusic.device;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.transition.Transition;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.push.PushManager;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.tcpmodule.TcpMainManager;
import com.cmcc.andmusic.tcpmodule.TcpMsgHander;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;
import com.cmcc.andmusic.soundbox.module.zxing.camera.CameraManager;
import com.cmcc.andmusic.widget.TitleBar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the speaker jobs: a signed-in user on the home screen, its mine tab, clicks and what is shown. */
final class DeviceHost {
    /**
     * Static helpers only; no instances.
     */
    private DeviceHost() {
    }

    /**
     * The Robolectric application of the running test; every resource, preference and
     * content-resolver lookup here goes through it.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user signed in on an earlier run, named, with the speakers (serials) bound then; its session. */
    static String user(String phone, String... serials) throws Exception {
        // Reset order matters: the started list and the static guards are cleared, and the
        // previous test's channel and requests are drained, before Host.signIn, so no late answer
        // to an old request lands on this user's session.
        started.clear();
        freshClickGuard();
        freshChannel();
        freshEventBus();
        Host.server();
        Host.signIn(app(), phone);
        String session = session();
        // memberName is the phone from index 7 on, so an 11-character phone gives its last four
        // characters; a phone shorter than 7 characters throws StringIndexOutOfBoundsException.
        post("/musesapp/user/setUserInfo.action", "sessionId=" + session + "&memberName=" + phone.substring(7));
        for (String sn : serials) {
            // Each serial is bound with an empty remark; the returned recode is ignored, so a
            // failed bind shows up only later in the test.
            post("/musesapp/mdevice/addMdevice", "sessionId=" + session + "&sn=" + sn + "&mDidRemark=");
        }
        return session;
    }

    /** The session the app holds now (a later sign-in of the same user replaces an earlier one). */
    static String session() {
        // Read back from preferences after sign-in rather than returned by it, falling back to an
        // empty string when none is stored.
        return (String) PreferenceUtil.getPreference(app(), "session_id", "");
    }

    /** The megaphones (dids) bound to the user's speaker (did) on an earlier run. */
    static void megaphones(String session, String did, String... megaphones) throws Exception {
        for (String megaphone : megaphones) {
            // Megaphones are posted one by one, in the given order, under the same speaker did;
            // passing none posts nothing.
            post("/musesapp/sdevice/addDevice", "sessionId=" + session + "&mDid=" + did + "&did=" + megaphone + "&didRemark=");
        }
    }

    /**
     * The app starts afresh, as in a new process: its click guard remembers no click of an earlier test (app statics
     * outlive a test in the same JVM, while the looper clock starts again).
     */
    private static void freshClickGuard() throws Exception {
        Field field = StatusBarHelper.class.getDeclaredField("lastClickTimes");
        field.setAccessible(true);
        // Every slot gets -500, a time before any click the restarted looper clock can report, so
        // no slot looks like a recent click.
        java.util.Arrays.fill((long[]) field.get(null), -500L);
    }

    /**
     * Nor has it the push channel of an earlier test open or a login of it awaited, nor is it still handling what that
     * channel delivered: the pushes are handled to the end, with the requests they make, before this test's user signs
     * in (made later, such a request would go out without a session and its answer would sign this test's user out).
     */
    private static void freshChannel() throws Exception {
        // Cancelling first stops further pushes; clearing the requester map drops the old login
        // still waiting for an answer, which channelUp would otherwise count as pending.
        TcpMainManager.getInstance().tcpCancel();
        TcpMainManager.getInstance().getMsgHander().getRequesterHashMap().clear();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The old read thread is found by name and joined for up to 30 seconds, so what it
            // delivered is handed over before the drain below; a thread still alive after that is
            // left running.
            if ("TcpReadThread".equals(thread.getName())) {
                thread.join(30_000);
            }
        }
        // the app's two HTTP clients: OkHttpUtils' and the one under its Retrofit services
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Dispatcher services = HttpClients.getOkHttpClient().dispatcher();
        // Idle only when running and queued calls on both dispatchers add up to zero.
        BooleanSupplier idle = () -> calls.runningCallsCount() + calls.queuedCallsCount()
                + services.runningCallsCount() + services.queuedCallsCount() == 0;
        // quiet for a second on end: a chain of requests (each started from the answer of the one before) has ended too
        long quietSince = System.currentTimeMillis();
        // The loop ends only after 1000 ms in which no request was seen; any busy poll waits for
        // idle and restarts the window from that moment.
        while (System.currentTimeMillis() - quietSince < 1_000) {
            // Waits up to 30 seconds for an empty task on the push executor, so push work queued
            // ahead of it gets its turn; a longer wait throws TimeoutException.
            PushManager.getInstance().executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
            if (!idle.getAsBoolean()) {
                Host.await(idle);
                quietSince = System.currentTimeMillis();
            }
            // An await whose condition never holds, given 20 as its second argument, paces the
            // loop between polls.
            Host.await(() -> false, 20);
        }
    }

    /**
     * Nor its event bus: the bus of an earlier test may still wait for the main-thread message that was to deliver its
     * last events (the looper dropped it when that test ended), and would hand no event from a background thread to the
     * main thread again.
     */
    private static void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static singleton makes the next EventBus.getDefault() build a new bus;
        // subscribers registered on the old one are not carried over.
        bus.set(null, null);
    }

    /**
     * Waits until the app's push channel to the speaker cloud is open and its login answered (its send thread started
     * and no request left waiting): from then on what the speaker does reaches the app.
     */
    static boolean channelUp() throws Exception {
        TcpMsgHander hander = TcpMainManager.getInstance().getMsgHander();
        // The send thread is a private field, read reflectively on every poll; a non-null value
        // means the channel's sender has started.
        Field sending = TcpMsgHander.class.getDeclaredField("sendThread");
        sending.setAccessible(true);
        return Host.await(() -> {
            try {
                return sending.get(hander) != null && hander.getRequesterHashMap().isEmpty();
            } catch (IllegalAccessException e) {
                // Wrapped unchecked so that an access failure ends the wait loudly instead of
                // reading as false.
                throw new IllegalStateException(e);
            }
        });
    }

    /** A form POST to the server stand-in, as an earlier run of the app made it; the reply's recode. */
    static int post(String path, String form) throws Exception {
        // Goes straight to the server over HttpURLConnection, not through the app's clients, so
        // these posts are not counted by the dispatchers freshChannel waits on.
        HttpURLConnection http = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
        // setDoOutput makes the request a POST; the body is written and its stream closed before
        // the response is read.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            // The reply must be a JSON object with a numeric recode; any other reply throws from
            // Gson instead of returning.
            return new JsonParser().parse(in).getAsJsonObject().get("recode").getAsInt();
        }
    }

    /** The home screen of the user (see {@link #user}), launched, with the mine tab open. */
    static Activity mine(String phone, String... serials) throws Exception {
        user(phone, serials);
        // Host.run(1000) and Host.run(500) sit between launch, tab click and return, so the tab
        // label is clicked on a loaded screen and the tab has time to fill.
        Activity home = Host.launch(app());
        Host.run(1000);
        clickText(home, "我的");
        Host.run(500);
        return home;
    }

    /** The mine tab's list of tiles. */
    static RecyclerView mineList(Activity home) {
        // Looked up on the home activity, so it is null until the tab's view is attached.
        return home.findViewById(R.id.my_fragment);
    }

    /** Clicks the view with the id, laid out (waited for while the screen's data loads), as a user taps it. */
    static void click(Activity activity, int id) {
        View[] view = new View[1];
        // The one-slot array carries the found view out of the lambda, which cannot assign a
        // local; the id's resource name goes into the failure message.
        if (!Host.await(() -> (view[0] = activity.findViewById(id)) != null)) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view[0].performClick();
        Host.await(() -> true);
    }

    /** Clicks the first visible view that shows the text (or its nearest clickable parent). */
    static void clickText(Activity activity, String text) {
        View view = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Only showing dialogs are searched, newest first, so a dialog over the screen wins over
        // the activity beneath it; the activity is searched only when no dialog has the text.
        for (int i = dialogs.size() - 1; i >= 0 && view == null; i--) {
            if (dialogs.get(i).isShowing()) {
                view = find(dialogs.get(i).getWindow().getDecorView(), text);
            }
        }
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + visible(activity));
        }
        // Climbs parents until one is clickable, so a label's row gets the click; if none is, the
        // topmost View ancestor is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.await(() -> true);
    }

    /** The view with the id in the dialog shown last that holds one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Newest showing dialog first; a dialog that is no longer showing counts as having no
            // such view.
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return (T) view;
            }
        }
        throw new AssertionError("no dialog shows " + app().getResources().getResourceEntryName(id));
    }

    /** Taps the back button of the title bar with the id. */
    static void back(Activity activity, int titleBarId) {
        // The first child of the title bar's titleLayout is taken as the back button, so the bar's
        // layout order decides what gets tapped.
        tap(((TitleBar) activity.findViewById(titleBarId)).titleLayout.getChildAt(0));
    }

    /** The activity started for a result finished with one: the system hands it to the one that started it. */
    static void result(Activity to, Activity finished) {
        // The finished activity's own intent is passed as the request, together with its result
        // code and result data, so Robolectric can match it to the pending request of the starting
        // activity.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Host.await(() -> true);
    }

    /** Taps the view and lets the app answer. */
    static void tap(View view) {
        view.performClick();
        Host.await(() -> true);
    }

    /** The view with the id in the row at the position of the list, scrolled to as a user does. */
    static View row(RecyclerView list, int position, int id) {
        // Waits until the adapter has more than position items; position 3 needs a count of at
        // least 4.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // Scrolling lays rows out later, so the holder is awaited; a failed wait falls through to
        // the null check below.
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        // An id of 0 asks for the whole row view rather than a child of it.
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    /** The screens that {@link #next} started, in turn. */
    private static final List<Activity> started = new ArrayList<>();

    /**
     * The user comes back to the activity: the screens started over it close (finished, paused, stopped and destroyed,
     * as the system runs them), and it pauses and resumes.
     */
    static void back(Activity activity) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Walks from the newest recorded screen down to the one just above activity; if activity
        // was never recorded by next, indexOf gives -1 and every recorded screen closes.
        for (int i = started.size() - 1; i > started.indexOf(activity); i--) {
            Activity over = started.remove(i);
            // Finish, then pause, stop and destroy, in the order the system runs them.
            over.finish();
            system.callActivityOnPause(over);
            system.callActivityOnStop(over);
            system.callActivityOnDestroy(over);
        }
        // The target gets only pause and resume; no stop or restart is run for it.
        system.callActivityOnPause(activity);
        system.callActivityOnResume(activity);
        Host.await(() -> true);
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals text; an invisible
     * or gone view hides its entire subtree, and the first match wins.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes focus, then sets the text directly rather than sending key events, so text watchers
     * see one change carrying the full text; a missing id throws NullPointerException.
     */
    static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.requestFocus();
        view.setText(text);
        Host.await(() -> true);
    }

    /** Waits until the text is shown on the activity or a dialog over it (a CustomToast, a view) or as a system toast. */
    static boolean shown(Activity activity, String text) {
        // Matches a whole visible text exactly, or the latest system toast; a toast that has been
        // replaced by a later one no longer counts.
        return Host.await(() -> visible(activity).contains(text) || text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The visible texts of the activity and of the dialogs shown over it. */
    static List<String> visible(Activity activity) {
        // The activity's texts come first, then each showing dialog's in the order shown; this
        // relies on Host.texts returning a list that accepts addAll.
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(Host.texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** The device ends the shared-element enter transition of the activity (Robolectric runs none). */
    static void transitionEnds(Activity activity) throws Exception {
        Transition enter = activity.getWindow().getEnterTransition();
        // The listener list is private, so it is read reflectively and copied before iterating,
        // leaving it free to change during onTransitionEnd.
        Field listeners = Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Object listener : new java.util.ArrayList<>((List<?>) listeners.get(enter))) {
            ((Transition.TransitionListener) listener).onTransitionEnd(enter);
        }
        Host.await(() -> true);
    }

    /** The activity started next from the given one, started as the system would, waited for. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        final Activity[] next = new Activity[1];
        // Polls Host.next(from) until it yields a started activity; the first one wins even if it
        // has another type, which then fails the check below.
        if (!Host.await(() -> (next[0] = Host.next(from)) != null)) {
            throw new AssertionError("nothing started after " + from.getClass().getSimpleName());
        }
        if (!type.isInstance(next[0])) {
            throw new AssertionError("started " + next[0].getClass().getSimpleName() + ", not " + type.getSimpleName());
        }
        // Recorded for back(Activity), which closes screens above a target in reverse of this
        // order.
        started.add(next[0]);
        return type.cast(next[0]);
    }

    /**
     * The host's part of a camera scan: the preview surface is created, and the camera's next preview frame (NV21,
     * landscape) shows the QR code of the text in its middle.
     */
    static void scan(CaptureActivity capture, String text) throws Exception {
        Host.await(() -> true);
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        // Robolectric creates no real surface, so each registered callback is told by hand that
        // the preview surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The Camera is a private field of CameraManager, read reflectively so that its shadow can
        // deliver a frame.
        Camera camera = (Camera) field.get(capture.cameraManager);
        Point size = capture.cameraManager.configManager.cameraResolution;
        // The code's side is half the shorter dimension; a 1920x1080 resolution gives a 540-pixel
        // code.
        int side = Math.min(size.x, size.y) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane followed by an interleaved chroma plane half that
        // size, so width*height*3/2 bytes; 1920x1080 gives 3,110,400.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Every byte starts at 255, so the luma around the code reads white; only the luma plane
        // is drawn on below.
        java.util.Arrays.fill(frame, (byte) 255);
        // Centres the code: with 1920x1080 and side 540, left is 690 and top is 270.
        int left = (size.x - side) / 2;
        int top = (size.y - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Row-major luma index (top+y)*width+left+x; dark modules become 0 and light ones
                // 255.
                frame[(top + y) * size.x + left + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Hands the frame to the camera's preview callback as the device's next preview frame.
        shadowOf(camera).invokePreviewCallback(frame);
        Host.await(() -> true);
    }

    /** An image of the gallery (its content URI) showing the QR code of the text, as the gallery hands it back. */
    static Uri qrImage(String text) throws Exception {
        // A 300x300 matrix, mapped one module cell per bitmap pixel below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The path ends in the text's absolute hash, so the same text always gives the same URI,
        // and texts with equal hashes share one.
        Uri uri = Uri.parse("content://media/external/images/media/" + Math.abs(text.hashCode()));
        // Each open of the URI gets a fresh stream over the same PNG bytes, so the app can read
        // the image more than once.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }
}
