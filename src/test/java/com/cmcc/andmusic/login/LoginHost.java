/*
 * Gives the login tests their shared steps: preferences set and read on the Robolectric
 * application, a launch through the launcher intent, and screens followed by chasing started
 * activities until the wanted one is on top. Clicks and typing each end with Host.await(() ->
 * true), so work the app posts runs before the next step. A message counts as shown when it is
 * among the window's texts or is the latest toast.
 */
package com.cmcc.andmusic.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.sso.sdk.auth.AuthnHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the start and login jobs: a signed install with its permissions, launched from the launcher. */
final class LoginHost {
    private LoginHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Goes through PreferenceUtil on the same application the app runs in, so values set before
     * launch are the ones the app reads.
     */
    static void set(String key, Object value) {
        PreferenceUtil.putPreference(app(), key, value);
    }

    static Object pref(String key, Object defaultValue) {
        return PreferenceUtil.getPreference(app(), key, defaultValue);
    }

    /** Installs the app, grants what it asks for and starts its launcher activity. */
    static Activity launch() {
        Application app = app();
        Host.prepare(app);
        // The launcher intent is handed to WelcomeActivity, which is built by its class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /** Follows the activities started from the given one until one of the type is on top. */
    static <T extends Activity> T reach(Activity from, Class<T> type) {
        Activity top = from;
        // At most 10 hops, and none if from is already of the type; each hop waits for the next
        // activity the current one started.
        for (int i = 0; i < 10 && !type.isInstance(top); i++) {
            final Activity current = top;
            // A one-slot array lets the lambda pass the started activity out of the wait.
            final Activity[] next = new Activity[1];
            if (!Host.await(() -> (next[0] = Host.next(current)) != null)) {
                throw new AssertionError("nothing started after " + current.getClass().getSimpleName());
            }
            top = next[0];
        }
        if (!type.isInstance(top)) {
            throw new AssertionError(type.getSimpleName() + " not reached; on top: " + top.getClass().getSimpleName());
        }
        return type.cast(top);
    }

    /** The login screen reached from the launcher. */
    static AutoLoginActivity loginScreen() {
        AutoLoginActivity login = reach(launch(), AutoLoginActivity.class);
        // Waits for the phone field, since the login views may appear after the screen is built.
        Host.await(() -> login.findViewById(com.cmcc.andmusic.R.id.text_phone_number) != null);
        return login;
    }

    /** Logs in on the login screen with the phone and a password, as a user of the password mode does. */
    static AutoLoginActivity loginByPassword(String phone) {
        AutoLoginActivity login = loginScreen();
        click(login, com.cmcc.andmusic.R.id.tv_password_login);
        type(login, com.cmcc.andmusic.R.id.text_phone_number, phone);
        // In password mode the code field takes the password, and the code button submits the
        // login.
        type(login, com.cmcc.andmusic.R.id.text_phone_smscode, "secret-pass");
        click(login, com.cmcc.andmusic.R.id.btn_fetch_identify_code);
        return login;
    }

    /** The activity the given one starts next, waited for, without starting it. */
    static String started(Activity from) {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so later calls see only newer
        // starts; null is returned when nothing starts within the wait.
        Host.await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0] == null ? null : intent[0].getComponent().getClassName();
    }

    static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.requestFocus();
        view.setText(text);
        Host.await(() -> true);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick would run the listener even on a disabled view, so a disabled view fails
        // the test, as a user could not tap it.
        if (!view.isEnabled()) {
            throw new AssertionError("not enabled: " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        // Lets the click's posted work run (ButterKnife re-enables its clicks by a post).
        Host.await(() -> true);
    }

    /** Waits until the message is shown, as the app's own toast on the screen or as a system toast. */
    static boolean shown(Activity activity, String message) {
        return Host.await(() -> Host.texts(activity.getWindow().getDecorView()).contains(message)
                || message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SMS code the sign-in service sent to the phone. */
    static String smsCode(String phone) {
        // Waits until a code is recorded for the phone, then reads it again; null if none arrives.
        Host.await(() -> AuthnHelper.lastSmsCode(phone) != null);
        return AuthnHelper.lastSmsCode(phone);
    }
}
