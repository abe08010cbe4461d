/*
 * Tests the overlay warning. The emulated ActivityManager's task list is set before the login
 * activity is paused by hand. With the app's own package on top, the pause shows no warning. After
 * a resume, a pause with another package's task on top makes the warning text appear on the
 * screen.
 */
package com.cmcc.andmusic.login;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cmcc.andmusic.Host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OVERLAY-WARN: when the login screen is paused with another app's task on top, the user is warned. */
@RunWith(RobolectricTestRunner.class)
public class OverlayWarnTest {
    /**
     * The exact text the login screen shows when it is covered.
     */
    private static final String WARNING = "您的登录界面被覆盖，请确定登录环境是否安全";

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
    public void coveredByAnotherAppWarns() {
        AutoLoginActivity login = LoginHost.loginScreen();
        topTask(login.getPackageName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        // Awaiting a condition that is already true only lets queued work run, so that a warning
        // raised late would be seen by the next check.
        Host.await(() -> true);
        assertFalse(Host.texts(login.getWindow().getDecorView()).contains(WARNING));

        // Resuming before the second pause keeps the pause-after-resume order of a real lifecycle.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        topTask("com.example.other");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        assertTrue(LoginHost.shown(login, WARNING));
    }

    /**
     * Replaces the emulated task list with a single task whose top activity belongs to the given
     * package. The class name is the package plus ".Top", so com.example.other gives
     * com.example.other.Top.
     */
    private static void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Top");
        shadowOf((ActivityManager) LoginHost.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
