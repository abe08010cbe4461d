package com.cmcc.andmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests and the start: the server stand-in, the main looper, and activities started in turn. */
public final class Host {
    private static ServerStandIn server;

    private Host() {
    }

    /** Starts the server stand-in once and points the app's settings at it. */
    public static ServerStandIn server() {
        if (server == null) {
            server = ServerStandIn.start();
        }
        server.applySystemProperties();
        return server;
    }

    /** Runs the main looper until the condition holds, letting OkHttp and Rx threads answer (at most 10 s). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets the main looper run for the given time, for code that posts delayed work. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one started last, as the system would; null when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the activities that start one another from the given one, letting each run; returns the last. */
    public static Activity follow(Activity first) {
        Activity top = first;
        for (int i = 0; i < 10; i++) {
            final Activity current = top;
            final Activity[] started = new Activity[1];
            await(() -> (started[0] = next(current)) != null);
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
}
