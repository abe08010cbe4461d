/*
 * Tests the privacy agreement gate. With show_privacy left unset, opening the login screen shows a
 * PrivacyDialog, and the send-code and password buttons stay disabled. Accepting checks the
 * agreement box and enables them. Unchecking the box asks for confirmation and disables the login
 * buttons again. Declining the dialog is not remembered, so the next start shows a new dialog with
 * the box unchecked.
 */
package com.cmcc.andmusic.login;

import android.app.Dialog;
import android.widget.CheckBox;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.dialog.PrivacyDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PRIVACY: the login buttons stay off until the agreement and privacy policy are accepted; taking it back is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void guideSeen() {
        // Only the guide flag is set; show_privacy is left unset so that the privacy dialog
        // appears.
        LoginHost.set("show_guide", true);
    }

    @Test
    public void acceptingEnablesLoginAndDecliningDisablesIt() {
        AutoLoginActivity login = LoginHost.loginScreen();
        // The privacy dialog is the latest dialog as soon as the screen opens.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        assertFalse(login.findViewById(R.id.text_send_smscode).isEnabled());
        assertFalse(login.findViewById(R.id.tv_password_login).isEnabled());

        // The dialog's right button accepts.
        privacy.findViewById(R.id.rightbutton).performClick();
        // The dialog may close after the click returns, so the test waits before checking the
        // state.
        Host.await(() -> !privacy.isShowing());
        CheckBox check = login.findViewById(R.id.login_check);
        assertTrue(check.isChecked());
        assertTrue(login.findViewById(R.id.text_send_smscode).isEnabled());
        assertTrue(login.findViewById(R.id.tv_password_login).isEnabled());

        // Clicking the checked box does not uncheck it directly; it opens a confirmation dialog.
        check.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DeleteConfirmDialog && confirm.isShowing());
        confirm.findViewById(R.id.dialog_rightbutton).performClick();
        Host.await(() -> !confirm.isShowing());
        assertFalse(check.isChecked());
        assertFalse(login.findViewById(R.id.text_send_smscode).isEnabled());
        // The submit button is disabled too, not only the two buttons that accepting enabled.
        assertFalse(login.findViewById(R.id.btn_fetch_identify_code).isEnabled());
    }

    @Test
    public void declinedAgreementIsAskedAgainOnTheNextStart() {
        LoginHost.loginScreen();
        Dialog first = ShadowDialog.getLatestDialog();
        // The left button declines.
        first.findViewById(R.id.leftbutton).performClick();
        Host.await(() -> !first.isShowing());

        AutoLoginActivity again = LoginHost.loginScreen();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // A new dialog instance, not the declined one reopened, proves the question is asked
        // again.
        assertTrue(privacy != first && privacy instanceof PrivacyDialog && privacy.isShowing());
        assertFalse(((CheckBox) again.findViewById(R.id.login_check)).isChecked());
        assertFalse(again.findViewById(R.id.text_send_smscode).isEnabled());
    }
}
