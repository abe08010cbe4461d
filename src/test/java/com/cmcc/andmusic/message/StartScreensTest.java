/*
 * Checks two activities by building them directly with Robolectric from hand-made intents instead
 * of navigating to them. The splash ad is built twice from one intent. Tapped, it must open its
 * page in WebViewActivity; left alone, it must go on to MusicHomeActivity after its countdown and
 * finish. The picture chooser must set a result code and finish when the album entry is tapped.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ChoosePictureActivity;
import com.cmcc.andmusic.activity.PopupActivity;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SPLASH-AD and PICK-SOURCE: screens nothing in the app starts, opened from their own start. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @After
    public void close() {
        MessageHost.close();
    }

    @Test
    public void splashAdOpensItsPageOrSkipsToHome() throws Exception {
        String base = MessageHost.server().baseUrl();
        // Both addresses point at the test server; the URL extra is what the web screen must
        // receive as load_url.
        Intent ad = new Intent(MessageHost.app(), PopupActivity.class)
                .putExtra("picUrl", base + "/img/ad/spring.png").putExtra("URL", base + "/h5/spring.html");
        // setup runs create, start and resume, so the click listener is in place before
        // performClick.
        Activity tapped = Robolectric.buildActivity(PopupActivity.class, ad).setup().get();
        tapped.findViewById(R.id.pic).performClick();
        Intent page = shadowOf(tapped).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "/h5/spring.html", page.getStringExtra("load_url"));

        // left alone, it counts down 4 s and goes on to the home screen
        Activity waited = Robolectric.buildActivity(PopupActivity.class, ad).setup().get();
        // The no-op wait lets pending work run first; the looper is then advanced 4500 ms, half a
        // second past the 4 s countdown, so its last tick is due.
        MessageHost.until(() -> true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MusicHomeActivity.class.getName(), shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waited.isFinishing());
    }

    @Test
    public void pictureSourceIsReported() {
        Activity choose = Robolectric.buildActivity(ChoosePictureActivity.class).setup().get();
        assertTrue(Host.tap(choose.getWindow().getDecorView(), "相册"));
        // Tapping the album entry must set this result code before the activity finishes.
        assertEquals(4097, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
    }
}
