package com.cmcc.andmusic.music;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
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

/** APP-UPGRADE: on a network change the home screen offers a newer version, a put-off offer once a day. */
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

    /** The system's part: the connectivity broadcast (the shadow's network is mobile, connected). */
    private static void networkChanges(MusicHomeActivity home) {
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(2000);
    }
}
