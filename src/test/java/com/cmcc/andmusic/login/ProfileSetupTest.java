package com.cmcc.andmusic.login;

import android.Manifest;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.SettingBasicDataActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** PROFILE-SETUP: a new account names itself (at most 12 characters) before it reaches the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void laterRun() {
        LoginHost.set("show_guide", true);
        LoginHost.set("show_privacy", true);
        shadowOf(LoginHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void newAccountSetsItsName() {
        SettingBasicDataActivity setup = LoginHost.reach(LoginHost.loginByPassword("13900000051"),
                SettingBasicDataActivity.class);

        LoginHost.type(setup, R.id.edit_album, "一二三四五六七八九十一二三");
        LoginHost.click(setup, R.id.experience);
        assertEquals("名称不能超过12个字", ((TextView) setup.findViewById(R.id.edit_error)).getText().toString());

        LoginHost.type(setup, R.id.edit_album, "小李");
        LoginHost.click(setup, R.id.experience);
        assertEquals(MusicHomeActivity.class.getName(), LoginHost.started(setup));
        assertEquals("小李", BaseApplication.getInstance().getUserInfo().getMemberName());
    }
}
