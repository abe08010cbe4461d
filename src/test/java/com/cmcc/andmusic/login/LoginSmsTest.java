/*
 * Tests SMS sign-in. A phone number is typed and a code is requested; the test reads the code the
 * server issued through LoginHost.smsCode, types it back and submits. A correct code leads to the
 * home screen, with a session id and the last account stored. A wrong code or a too-short number
 * only shows its error message and leaves the session empty.
 */
package com.cmcc.andmusic.login;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LOGIN-SMS: phone number, code from the sign-in service, login, on to the home screen; a wrong code or number is told. */
@RunWith(RobolectricTestRunner.class)
public class LoginSmsTest {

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
    public void codeLogsIn() {
        AutoLoginActivity login = LoginHost.loginScreen();
        LoginHost.type(login, R.id.text_phone_number, "13800000001");
        LoginHost.click(login, R.id.text_send_smscode);
        // Once the code is sent, the confirmation text appears and the send button is disabled.
        assertTrue(LoginHost.shown(login, "验证码已发送至手机，请查收"));
        assertFalse(login.findViewById(R.id.text_send_smscode).isEnabled());

        // The code is whatever the server issued for this number, so the test never hard-codes it.
        LoginHost.type(login, R.id.text_phone_smscode, LoginHost.smsCode("13800000001"));
        LoginHost.click(login, R.id.btn_fetch_identify_code);

        assertEquals(MusicHomeActivity.class.getName(), LoginHost.started(login));
        // Any non-empty session id passes; only its presence is checked.
        assertFalse(((String) LoginHost.pref("session_id", "")).isEmpty());
        assertEquals("13800000001", LoginHost.pref("last_account", ""));
    }

    @Test
    public void wrongCodeIsTold() {
        AutoLoginActivity login = LoginHost.loginScreen();
        LoginHost.type(login, R.id.text_phone_number, "13900000021");
        LoginHost.click(login, R.id.text_send_smscode);
        String code = LoginHost.smsCode("13900000021");

        // Picks a code that can never match. If the issued code is 000000 the test types 111111;
        // otherwise, for example 482913, it types 000000.
        LoginHost.type(login, R.id.text_phone_smscode, "000000".equals(code) ? "111111" : "000000");
        LoginHost.click(login, R.id.btn_fetch_identify_code);

        assertTrue(LoginHost.shown(login, "验证码错误"));
        // A rejected code stores no session.
        assertEquals("", LoginHost.pref("session_id", ""));
    }

    @Test
    public void shortNumberIsTold() {
        AutoLoginActivity login = LoginHost.loginScreen();
        // Seven digits, shorter than the eleven-digit numbers that succeed elsewhere. The error
        // appears when the send button is pressed.
        LoginHost.type(login, R.id.text_phone_number, "1390000");
        LoginHost.click(login, R.id.text_send_smscode);
        assertTrue(LoginHost.shown(login, "手机号码有误"));
    }
}
