/*
 * Tests the password mode of the login screen. After switching to password mode, the SMS code
 * field carries the password and the fetch-code button submits it. A valid password takes a new
 * account to the profile setup screen. A rejected one shows the account-or-password error and
 * stores no session. Each test uses its own phone number, so accounts created on the server never
 * overlap.
 */
package com.cmcc.andmusic.login;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.SettingBasicDataActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LOGIN-PASSWORD: the password mode of the login screen; a new account goes on to set up its profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void laterRun() {
        LoginHost.set("show_guide", true);
        LoginHost.set("show_privacy", true);
    }

    @Test
    public void passwordLogsIn() {
        AutoLoginActivity login = LoginHost.loginScreen();
        // Switching modes first is required: the same field and button otherwise mean SMS code and
        // code submission.
        LoginHost.click(login, R.id.tv_password_login);
        LoginHost.type(login, R.id.text_phone_number, "13900000031");
        LoginHost.type(login, R.id.text_phone_smscode, "secret-pass");
        LoginHost.click(login, R.id.btn_fetch_identify_code);

        // A new account is sent to setup, not to the home screen that LoginSmsTest reaches.
        assertEquals(SettingBasicDataActivity.class.getName(), LoginHost.started(login));
        assertEquals("13900000031", LoginHost.pref("last_account", ""));
    }

    @Test
    public void shortPasswordIsTold() {
        AutoLoginActivity login = LoginHost.loginScreen();
        LoginHost.click(login, R.id.tv_password_login);
        LoginHost.type(login, R.id.text_phone_number, "13900000032");
        // This six-character password fails where the eleven-character one in passwordLogsIn
        // succeeds.
        LoginHost.type(login, R.id.text_phone_smscode, "secret");
        LoginHost.click(login, R.id.btn_fetch_identify_code);

        assertTrue(LoginHost.shown(login, "账号或密码错误"));
        // The session preference stays at its empty default, so nothing of a session is kept after
        // the error.
        assertEquals("", LoginHost.pref("session_id", ""));
    }
}
