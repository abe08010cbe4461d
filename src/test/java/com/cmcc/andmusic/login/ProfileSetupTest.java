/*
 * Tests profile setup for a new account, reached through password login and LoginHost.reach. A
 * name of thirteen characters is rejected with the 12-character message; a two-character name
 * reaches the home screen and is stored on the app's UserInfo. The head image test writes a red
 * PNG and serves it through ProfileTest.Gallery. It drives the picker, crop and return by hand,
 * then checks the uploaded icon URL and the colour drawn at the centre of the head view.
 */
package com.cmcc.andmusic.login;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.SettingBasicDataActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.message.ProfileTest;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // loginByPassword returns the login activity; reach follows it to the setup screen that it
        // started.
        SettingBasicDataActivity setup = LoginHost.reach(LoginHost.loginByPassword("13900000051"),
                SettingBasicDataActivity.class);

        // Thirteen characters, one over the limit, so the next click shows the error and stays on
        // setup.
        LoginHost.type(setup, R.id.edit_album, "一二三四五六七八九十一二三");
        LoginHost.click(setup, R.id.experience);
        assertEquals("名称不能超过12个字", ((TextView) setup.findViewById(R.id.edit_error)).getText().toString());

        LoginHost.type(setup, R.id.edit_album, "小李");
        LoginHost.click(setup, R.id.experience);
        assertEquals(MusicHomeActivity.class.getName(), LoginHost.started(setup));
        // The accepted name is stored in the app's in-memory UserInfo.
        assertEquals("小李", BaseApplication.getInstance().getUserInfo().getMemberName());
    }

    /** A new account's head image, picked, cut and uploaded, is the one its setup screen shows on coming back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAccountSetsItsHeadImage() throws Exception {
        // Native graphics mode makes the PNG encoding and the pixel read at the end work on real
        // pixels.
        SettingBasicDataActivity setup = LoginHost.reach(LoginHost.loginByPassword("13900000052"),
                SettingBasicDataActivity.class);
        // A 60 by 40 solid red image, written to the app's external pictures directory.
        File photo = new File(LoginHost.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is set before the provider is registered under MediaStore.AUTHORITY, so media
        // queries from the picker reach ProfileTest.Gallery with this photo.
        ProfileTest.Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(ProfileTest.Gallery.class, MediaStore.AUTHORITY);

        LoginHost.click(setup, R.id.my_icon);
        Activity picker = Host.next(setup);
        GridView grid = picker.findViewById(R.id.photo_gridview);
        // Two cells: the camera cell and the one photo.
        Host.await(() -> grid.getCount() == 2);
        // the camera cell shows its word; a finger on it asks the camera
        assertTrue(Host.touch(grid, "拍照"));
        // Reading the next started activity consumes the camera intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivity().getAction());
        // Position 1 is the photo, after the camera cell at 0.
        shadowOf(grid).performItemClick(1);
        // The picker's result code and intent are handed to setup by hand, as the answer to the
        // intent that started the picker.
        shadowOf(setup).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity crop = Host.next(setup);
        LoginHost.click(crop, R.id.crop_done);
        Host.await(crop::isFinishing);
        // Resuming setup by hand plays its return from the crop screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(setup);

        // the stand-in's address of an uploaded image (a new account's own is /img/user/ID.png)
        String icon = BaseApplication.getInstance().getUserInfo().getMemberIcon();
        // The icon is the failure message, so a mismatch shows the URL that was actually stored.
        assertTrue(icon, icon.matches(".*/img/user/\\d+-\\d+\\.png"));
        // the head view draws the uploaded picture, fetched from the stand-in (over https)
        View head = setup.findViewById(R.id.my_icon);
        // The image is fetched and drawn asynchronously, so the test polls until the centre pixel
        // is red.
        assertTrue(Host.await(() -> middle(head) == Color.RED));
    }

    /** The colour at the middle of the view as drawn. */
    private static int middle(View view) {
        // Draws the view into a bitmap of its own size and reads the centre pixel; a 120 by 80
        // view gives the pixel at 60,40. The view must already be laid out, because createBitmap
        // rejects a width or height of zero.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
