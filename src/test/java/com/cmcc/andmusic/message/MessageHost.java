/*
 * Static helpers that drive both the test server and the app under Robolectric. The server side
 * sends form POSTs through post(), with the session as an extra field. user() logs in by phone and
 * returns the session that every later call uses, and memberId() turns a session into the member
 * id that friend and message calls need. The app side signs in and launches the app, then finds
 * views by their visible text and acts on them. After each action it waits with until(), which
 * lets the main looper run one 16 ms frame per poll, so posted work and animations advance.
 * close() must run after every test: it resets the process and tears down every activity left on
 * ActivityStack.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The host's part for the message and friend jobs: people on the server stand-in, and the app signed in as one. */
final class MessageHost {
    private MessageHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A person who signed up and set a name (on another phone); returns the session. */
    static String user(String phone, String name) {
        // The login needs no prior session, so null is passed; the answer's data.sessionId becomes
        // this person's session.
        String session = post(null, "/musesapp/login/verifyLogin.action", "mobile", phone, "token", "sso." + phone)
                .getAsJsonObject("data").get("sessionId").getAsString();
        post(session, "/musesapp/user/setUserInfo.action", "memberName", name);
        return session;
    }

    /**
     * Asks the server for the session's own user info; throws if the answer has no data or
     * userInfo.
     */
    static String memberId(String session) {
        return post(session, "/musesapp/appuser/getUserInfo.action").getAsJsonObject("data")
                .getAsJsonObject("userInfo").get("memberId").getAsString();
    }

    /** Two people become friends: one asks, the other accepts. */
    static void befriend(String asker, String accepter) {
        post(asker, "/musesapp/friend/friendRequest", "toUser", memberId(accepter), "msgContent", "hi");
        // The accepter answers the asker's request with type 1 and ansCode 1, which the server
        // records as accepted.
        post(accepter, "/musesapp/friend/friendResponse", "fromUser", memberId(asker), "type", "1", "ansCode", "1");
    }

    /** A person sends a chat message (1 song, 3 voice) with its content to another. */
    static JsonObject send(String from, String to, int msgType, String content) {
        // toType 1 sends the message to a single user, and the recipient is given by member id,
        // not by session.
        return post(from, "/musesapp/message/pushVoice", "toUser", memberId(to), "toType", "1",
                "msgType", String.valueOf(msgType), "msgContent", content);
    }

    /** The messages of a person's chat with another, newest first. */
    static JsonArray log(String session, String with) {
        // pageSize 100 fetches the whole log of these short scenarios in one page.
        return post(session, "/musesapp/message/getMessageLog", "friendId", memberId(with), "type", "1", "pageSize", "100")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The app signed in as the phone's (named) user and launched: the home screen; pushes for it reach it. */
    static Activity home(String phone) throws Exception {
        // Signs in before launching, so the app starts already holding this user's session.
        Host.signIn(app(), phone);
        return Host.launch(app());
    }

    /**
     * Fetched from Host.server() on first use and then kept for the rest of the test JVM.
     */
    private static ServerStandIn server;

    /** The server stand-in. */
    static ServerStandIn server() {
        if (server == null) {
            server = Host.server();
        }
        return server;
    }

    /** The session the app holds. */
    static String appSession() {
        // Reads the app's stored session_id, which is an empty string when the app holds none.
        return (String) PreferenceUtil.getPreference(app(), "session_id", "");
    }

    /** Taps the home screen's tab with the title. */
    static void tab(Activity home, String title) {
        // The first child of the tab layout holds one view per tab; a tab matches when any text
        // inside it equals the title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.music_tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Host.texts(tabs.getChildAt(i)).contains(title)) {
                tabs.getChildAt(i).performClick();
                Host.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    static String[] texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView()).toArray(new String[0]);
    }

    static boolean shows(Activity activity, String text) {
        // Polls until the text appears; on failure it prints every text the window shows, to help
        // find what was there instead.
        boolean shown = until(() -> Host.texts(activity.getWindow().getDecorView()).contains(text));
        if (!shown) {
            System.out.println(activity.getClass().getSimpleName() + " shows no " + text + ": "
                    + Host.texts(activity.getWindow().getDecorView()));
        }
        return shown;
    }

    /** Waits for the condition while the screen draws its frames. */
    static boolean until(BooleanSupplier condition) {
        // Each poll first runs 16 ms of main-looper time, so the condition is checked after a
        // frame's worth of work. The result, including a timeout, is whatever Host.await returns.
        return Host.await(() -> {
            Host.run(16);
            return condition.getAsBoolean();
        });
    }

    /** Starts what the activity started last, as the system does, with the activity going to the background. */
    static Activity open(Activity from) {
        Activity next = Host.next(from);
        // Pauses the starting activity as the system would when the new one comes to the front,
        // then runs a frame.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        until(() -> true);
        return next;
    }

    /** Waits until the dialog on top shows the text. */
    static boolean dialogShows(String text) {
        return until(() -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /** Closes every activity the test left open, as the system does when the app's task ends. */
    static void close() {
        // the next test is a new app process
        try {
            // The process is reset before the activities are torn down; a failure here fails the
            // test.
            Host.freshProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        java.util.Stack<Activity> stack = com.cmcc.andmusic.activity.ActivityStack.getInstance().activities;
        // Pops from the top of ActivityStack, and skips null or already destroyed entries so that
        // no activity is destroyed twice.
        while (!stack.isEmpty()) {
            Activity activity = stack.pop();
            if (activity != null && !activity.isDestroyed()) {
                activity.finish();
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }

    /** The user goes back from the top activity to the one under it. */
    static void back(Activity top, Activity under) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Follows the system's order: finish the top, pause it, resume the one under it, then
        // destroy the top.
        top.finish();
        instrumentation.callActivityOnPause(top);
        instrumentation.callActivityOnResume(under);
        instrumentation.callActivityOnDestroy(top);
        until(() -> true);
    }

    /** Taps the clickable view around the visible text. */
    static void click(View root, String text) {
        View view = Host.find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + Host.texts(root));
        }
        // Climbs to the nearest ancestor with a click listener; if none has one, the climb stops
        // at the root and the root is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        until(() -> true);
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Holds a finger on the row around the visible text. */
    static void longPress(Activity activity, String text) {
        View view = Host.find(activity.getWindow().getDecorView(), text);
        // Climbs to the first long-clickable ancestor, which is the row; the text is assumed to
        // exist.
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        until(() -> true);
    }

    /** The number of rows of a list. */
    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // A list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger on the view: down, held, or up at y (negative: above the view). */
    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The event sits at x 10 with no meta state, and uses the same time for down and event; it
        // is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A form POST to the stand-in's API as the user of the session (null: none); the answer's envelope. */
    static JsonObject post(String session, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        if (session != null) {
            body.add("sessionId", session);
        }
        // The form holds key/value pairs in turn, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server().baseUrl() + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Closing the response in try-with-resources frees the connection; I/O errors are
            // rethrown unchecked so callers need no throws clause.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
