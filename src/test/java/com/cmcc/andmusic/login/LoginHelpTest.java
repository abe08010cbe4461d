/*
 * Opens the login screen on a later run and checks the help dialog behind the question mark:
 * shown, carrying its explanation, and closed by its right button.
 */
package com.cmcc.andmusic.login;

import android.app.Dialog;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.WhatsDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LOGIN-HELP: the question mark on the login screen explains the sign-in account until the user closes it. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelpTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void laterRun() {
        // Both flags mark the guide and privacy steps as done, so the launch reaches login
        // directly.
        LoginHost.set("show_guide", true);
        LoginHost.set("show_privacy", true);
    }

    @Test
    public void helpOpensAndCloses() {
        AutoLoginActivity login = LoginHost.loginScreen();
        LoginHost.click(login, R.id.whats_and);

        Dialog help = ShadowDialog.getLatestDialog();
        // The latest dialog must be the help dialog and showing; its text is then searched in the
        // dialog's own window, not the activity's.
        assertTrue(help instanceof WhatsDialog && help.isShowing());
        assertTrue(Host.texts(help.getWindow().getDecorView()).contains("什么是和通行证"));
        help.findViewById(R.id.rightbutton).performClick();
        assertFalse(help.isShowing());
    }
}
