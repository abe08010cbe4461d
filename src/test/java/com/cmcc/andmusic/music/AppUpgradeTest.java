package com.cmcc.andmusic.music;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.dialog.UpdateDialog;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * APP-UPGRADE: on a network change the home screen offers a newer version, a put-off offer once a day; a forced
 * upgrade is offered each time, and declining it closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    @Test
    public void newerVersionIsOfferedOnceADay() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000011");
        // The installed app is older than the version the server holds.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "0.9.0";

        networkChanges(home);
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(Host.texts(offer.getWindow().getDecorView()).contains("Bug fixes and smaller improvements."));
        offer.findViewById(R.id.leftbutton).performClick();
        assertFalse(offer.isShowing());
        assertFalse(home.isFinishing());

        int shown = ShadowDialog.getShownDialogs().size();
        networkChanges(home);
        assertFalse(Host.await(() -> ShadowDialog.getShownDialogs().size() > shown));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forcedUpgradeIsOfferedEachTimeAndTakenOrTheAppCloses() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000012");
        // Older than the oldest version the server still serves; an offer was put off earlier today.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "0.1.0";
        PreferenceUtil.putPreference(home, "SP_KEY_SELECT_UPDATE_LAST_SHOW_DAY", DateUtils.getToday());
        networkChanges(home);
        clickOnOffer(R.id.leftbutton);
        assertTrue(home.isFinishing());

        // Started again, the user takes it: the archive is downloaded and handed to the installer.
        MusicHomeActivity again = MusicHost.launch();
        networkChanges(again);
        clickOnOffer(R.id.rightbutton);
        Intent[] install = new Intent[1];
        assertTrue(Host.await(() -> (install[0] = shadowOf(again).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertTrue(install[0].getData().getPath().endsWith("apk/andmusic.apk"));
        assertTrue(again.isFinishing());
    }

    private static void clickOnOffer(int button) {
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The system's part: the connectivity broadcast (the shadow's network is mobile, connected). */
    private static void networkChanges(MusicHomeActivity home) {
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(2000);
    }
}
