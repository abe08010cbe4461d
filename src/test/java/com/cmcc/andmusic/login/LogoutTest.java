/*
 * Tests that signing in elsewhere ends this device's session. The app logs in by password. A
 * separate HTTP client then signs the same number in directly at the server, which gives that
 * number a new session. When the app reaches the setup screen it shows a notice dialog; confirming
 * it returns to login, clears the stored session and removes the local UserInfo row.
 */
package com.cmcc.andmusic.login;

import android.Manifest;
import android.app.Dialog;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.activity.SettingBasicDataActivity;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.dialog.NoticeDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LOGOUT: signed in on another device, the app tells the user and, once confirmed, clears the account and shows login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void laterRun() {
        LoginHost.set("show_guide", true);
        LoginHost.set("show_privacy", true);
        // Storage and camera permissions are granted before any screen opens; ProfileSetupTest
        // does the same for the same setup screen.
        shadowOf(LoginHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void signInElsewhereLogsOut() throws Exception {
        AutoLoginActivity login = LoginHost.loginByPassword("13900000061");
        // the login has fetched the user and started the next screen; the new login replaces that session
        Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        signInOnAnotherDevice("13900000061");

        // Moves from the login activity to the setup activity that it started.
        SettingBasicDataActivity setup = LoginHost.reach(login, SettingBasicDataActivity.class);
        // The notice can appear after the setup screen starts, so the test polls until the latest
        // dialog is a NoticeDialog.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeDialog && notice.isShowing());
        ((NoticeDialog) notice).getRightButton().performClick();

        // Confirming the notice starts the login screen again from setup.
        assertEquals(AutoLoginActivity.class.getName(), LoginHost.started(setup));
        assertEquals("", LoginHost.pref("session_id", ""));
        // No UserInfo row is left in the local LitePal database.
        assertNull(DataSupport.findFirst(UserInfo.class));
    }

    /**
     * Posts the phone number and a token formed as "sso." plus the number to the server's
     * verifyLogin action, using a fresh OkHttpClient that shares nothing with the app. The
     * sessionId in the response body shows the server issued a new session. try-with-resources
     * closes the response.
     */
    private static void signInOnAnotherDevice(String phone) throws Exception {
        Request request = new Request.Builder().url(Host.server().baseUrl() + "/musesapp/login/verifyLogin.action")
                .post(new FormBody.Builder().add("mobile", phone).add("token", "sso." + phone).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("sessionId"));
        }
    }
}
