/*
 * Drives the upgrade path from the message tab: an older installed version, a tap on the upgrade
 * notice, a confirmed dialog, and a wait for the installer to be started. The package manager
 * shadow is set up before any tap, so the installed version and the downloaded archive's package
 * info are already in place when the app reads them. The @After hook closes MessageHost between
 * tests.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cmcc.andmusic.dialog.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MSG-APP-UPGRADE: an older installed version gets an upgrade notice; the new archive is downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @After
    public void close() {
        // Runs after every test, whether it passed or failed, so that whatever MessageHost opened
        // does not carry into the next test.
        MessageHost.close();
    }

    @Test
    public void upgradeFromNotice() throws Exception {
        MessageHost.user("13960000065", "小乾");
        PackageManager pm = MessageHost.app().getPackageManager();
        String own = MessageHost.app().getPackageName();
        // the host's part: version 0.9.0 is installed
        shadowOf(pm).getInternalMutablePackageInfo(own).versionName = "0.9.0";
        Activity home = MessageHost.home("13960000065");
        // Android's package parser reads the downloaded archive: the app's package, signed as the installed one
        File apk = new File(MessageHost.app().getExternalFilesDir(null), "apk/andmusic.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = own;
        archive.signatures = pm.getPackageInfo(own, PackageManager.GET_SIGNATURES).signatures;
        // The path must be the file the download writes to, or the package manager has no info
        // registered for the archive.
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);

        MessageHost.tab(home, "消息");
        MessageHost.click(home, "系统通知");
        Activity notices = MessageHost.open(home);
        assertTrue(MessageHost.shows(notices, "新版本1.0.0：Bug fixes and smaller improvements."));
        MessageHost.click(notices, "立即升级");
        assertTrue(MessageHost.dialogShows("发现新版本"));
        ((BaseDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();

        final Intent[] install = new Intent[1];
        // A one-element array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals; the condition holds once any activity start has been
        // recorded.
        assertTrue(MessageHost.until(() -> (install[0] = shadowOf(notices).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer receives a content URI rather than a file path.
        assertEquals("content", install[0].getData().getScheme());
        // A non-empty file shows that the download wrote the archive at the path registered above.
        assertTrue(apk.length() > 0);
    }
}
