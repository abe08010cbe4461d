/*
 * Changes the head image from the personal-data screen. The test registers the user, grants camera
 * and storage permissions, signs in and opens PersonalDataActivity. It writes a real PNG into the
 * app's pictures folder and registers Gallery for the MediaStore authority, so the app's photo
 * picker lists that one file. The test then picks the photo and hands the picker's result back to
 * the personal screen. Last, it confirms the crop and checks that the server's memberIcon now
 * points to an uploaded image.
 */
package com.cmcc.andmusic.message;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.friends.ui.CropImageActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.PersonalDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PROFILE and the photo picker: the member's data, and a new head image picked from the gallery, cut and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void close() {
        MessageHost.close();
    }

    @Test
    public void newHeadImage() throws Exception {
        MessageHost.user("13960000085", "小坎");
        shadowOf(MessageHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = MessageHost.home("13960000085");
        home.findViewById(R.id.personal_data).performClick();
        PersonalDataActivity personal = (PersonalDataActivity) MessageHost.open(home);
        assertTrue(MessageHost.shows(personal, "小坎"));
        assertTrue(MessageHost.shows(personal, "13960000085"));

        // the host's media store holds one photo
        File photo = new File(MessageHost.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the provider is registered, so the first query already returns this path.
        Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        assertTrue(Host.tap(personal.getWindow().getDecorView(), "头像"));
        Activity picker = MessageHost.open(personal);
        GridView grid = picker.findViewById(R.id.photo_gridview);
        // Two cells are expected, a camera cell and the photo, but the wait's result is not
        // asserted.
        MessageHost.until(() -> grid.getCount() == 2);
        // the first cell takes a picture, the second is the photo
        shadowOf(grid).performItemClick(1);
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent to the personal screen, as the system would
        // when the picker returns.
        shadowOf(personal).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        CropImageActivity crop = (CropImageActivity) MessageHost.open(personal);
        crop.findViewById(R.id.crop_done).performClick();
        assertTrue(MessageHost.until(crop::isFinishing));
        String icon = MessageHost.post(MessageHost.appSession(), "/musesapp/appuser/getUserInfo.action")
                .getAsJsonObject("data").getAsJsonObject("userInfo").get("memberIcon").getAsString();
        // The uploaded icon is expected to sit under /img/user/ with a dash in its name; the icon
        // string is the failure message.
        assertTrue(icon, icon.contains("/img/user/") && icon.contains("-"));
    }

    /** The host's media store: one photo in its images table. */
    public static final class Gallery extends ContentProvider {
        public static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only _ID and DATA are built, with one row of id 1 whose DATA is the file path;
            // projection, selection and order are ignored.
            MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            images.addRow(new Object[]{1, photo});
            return images;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as image/png, which matches the one photo.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
