/*
 * Tests one-key sign-in: the emulated SIM is given a line number, then the login screen is opened,
 * and the test waits until the one-key button is visible and enabled. It then taps the button and
 * expects the profile setup screen, with that number saved as the last account and no SSO token
 * stored. The per-test reset clears the static sign-in manager first, so the manager is rebuilt
 * against this test's telephony.
 */
package com.cmcc.andmusic.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.SettingBasicDataActivity;
import com.cmcc.andmusic.auth.AuthManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LOGIN-ONEKEY: with a SIM number on the mobile network, the one-key button appears and signs in with that number. */
@RunWith(RobolectricTestRunner.class)
public class LoginOneKeyTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test so that the app's requests have a server to reach; every class
        // in this document starts it the same way.
        Host.server();
    }

    @Before
    public void laterRun() {
        // A fresh process: the sign-in manager an earlier test's app built (with that app's telephony) is gone.
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
        // Both flags are set before each screen opens. PrivacyTest leaves show_privacy unset and
        // gets the privacy dialog with the login buttons off, so setting it here keeps the buttons
        // usable.
        LoginHost.set("show_guide", true);
        LoginHost.set("show_privacy", true);
    }

    @Test
    public void oneKeyLogsInWithTheSimNumber() {
        // The number is set before loginScreen creates the activity, because the button's state is
        // only read after the screen exists.
        shadowOf((TelephonyManager) LoginHost.app().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13900000071");
        AutoLoginActivity login = LoginHost.loginScreen();
        View oneKey = login.findViewById(R.id.one_key_login);
        // The button can change state after creation, so Host.await polls the condition instead of
        // checking it once.
        assertTrue(Host.await(() -> oneKey.getVisibility() == View.VISIBLE && oneKey.isEnabled()));

        LoginHost.click(login, R.id.one_key_login);

        assertEquals(SettingBasicDataActivity.class.getName(), LoginHost.started(login));
        assertEquals("13900000071", LoginHost.pref("last_account", ""));
        // The one-key path leaves the SSO token preference at its empty default.
        assertEquals("", LoginHost.pref("sso_token", ""));
    }
}
