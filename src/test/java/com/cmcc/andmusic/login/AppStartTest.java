/*
 * Launches the app from its launcher intent, with preferences set to make it a first or a later
 * run, and checks which screen it reaches; the fake server is started once before all tests.
 */
package com.cmcc.andmusic.login;

import android.app.Activity;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.GuideActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** APP-START and GUIDE: from the launcher, a first run shows the guide and then login; later runs go to login without a session and home with one. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void firstRunShowsGuideThenLogin() {
        GuideActivity guide = LoginHost.reach(LoginHost.launch(), GuideActivity.class);
        // Reaching the guide sets show_guide; it is read back with false as the default, so only a
        // value the app wrote passes.
        assertTrue((Boolean) LoginHost.pref("show_guide", false));

        LoginHost.click(guide, R.id.iv_start_weibo);
        assertEquals(AutoLoginActivity.class.getName(), LoginHost.started(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void noSessionShowsLogin() {
        // Presetting show_guide skips the guide, so the launch goes straight to login.
        LoginHost.set("show_guide", true);
        Activity login = LoginHost.reach(LoginHost.launch(), AutoLoginActivity.class);
        assertTrue(login instanceof AutoLoginActivity);
    }

    @Test
    public void sessionGoesHome() {
        LoginHost.set("show_guide", true);
        LoginHost.set("show_privacy", true);
        // A password login starts home, and a second launch then goes home as well, which holds
        // only if the session was kept.
        assertEquals(MusicHomeActivity.class.getName(), LoginHost.started(LoginHost.loginByPassword("13800000001")));

        assertEquals(MusicHomeActivity.class.getName(), LoginHost.started(LoginHost.launch()));
    }
}
