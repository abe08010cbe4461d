/*
 * Checks that media-button key events and the audio-becoming-noisy broadcast pause, skip and
 * resume the phone player started from a sheet. press acts for the system: it broadcasts the key
 * to RemoteControlReceiver, then passes each service start that Robolectric recorded to the music
 * service's onStartCommand, because recorded starts are not run on their own. The player's
 * play-control icon, read as a drawable resource id, tells playing from stopped.
 */
package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.RemoteControlReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MEDIA-KEYS: the headset's media keys and unplugging the headset drive the phone player. */
@RunWith(RobolectricTestRunner.class)
public class MediaKeysTest {

    @Test
    public void mediaKeysAndUnpluggingTheHeadset() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000051"), "晨跑必听", "快一点");

        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        // Pause shows the stop glyph; after next, the new song plays with the play glyph.
        assertTrue(Playback.waitFor(() -> icon(player) == R.drawable.stop));
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "海边小路-林小岸") && icon(player) == R.drawable.play));

        // This broadcast is the one the system sends when the headset is unplugged; it must pause
        // playback just as the pause key does.
        Playback.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(Playback.waitFor(() -> icon(player) == R.drawable.stop));
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(Playback.waitFor(() -> icon(player) == R.drawable.play));
    }

    /**
     * The system's part for a media key: it sends the key to the receiver the app registered for media buttons, and
     * hands the service the intent the receiver started it with.
     */
    private static void press(int key) {
        // Down time and event time are both now, and only an ACTION_UP with no repeat is sent.
        long now = SystemClock.uptimeMillis();
        Playback.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(Playback.app(), RemoteControlReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_UP, key, 0)));
        // The condition holds at once, so waitFor runs the looper for one 250 ms step and the
        // receiver handles the broadcast.
        Playback.waitFor(() -> true);
        Intent started;
        // Drains every recorded start so none is left for the next press; the flags 0 and start id
        // 1 are fixed.
        while ((started = shadowOf(Playback.app()).getNextStartedService()) != null) {
            BaseApplication.getInstance().musicService.onStartCommand(started, 0, 1);
        }
    }

    private static int icon(Activity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.iv_play_control)).getDrawable()).getCreatedFromResId();
    }
}
