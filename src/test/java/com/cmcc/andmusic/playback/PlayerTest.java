/*
 * Drives the phone player screen through Robolectric. Each test reaches a playing song through
 * Playback.playFromSheet or a started intent, then clicks views, taps labelled controls through
 * Host.tap, and checks shown text, drawable resource ids and the system volume. Timing checks use
 * Host.run to let playback advance and Playback.waitFor to poll until a condition holds. Each test
 * starts from Playback.home with a different id string, and the icon helper reads which drawable
 * resource an ImageView's image came from.
 */
package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayRadioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PLAYER and RADIO: the player screen's play/pause, previous/next, seek, play mode, volume and share on the phone. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playPauseSkipAndSeek() throws Exception {
        // The sheet and the song are picked by their displayed titles, so the returned activity is
        // the player already playing "快一点".
        Activity player = Playback.playFromSheet(Playback.home("13910000021"), "晨跑必听", "快一点");

        player.findViewById(R.id.layout_play_control).performClick();
        Host.run(1000);
        // The icons read inverted: after this pause click the control shows R.drawable.stop, and
        // R.drawable.play is what shows once the time moves again.
        assertEquals(R.drawable.stop, icon(player, R.id.iv_play_control));
        String paused = Playback.text(player, R.id.tv_current_time);
        // Three more seconds with an unchanged current time is what proves the pause; a moving
        // clock fails the next assertion.
        Host.run(3000);
        assertEquals(paused, Playback.text(player, R.id.tv_current_time));
        player.findViewById(R.id.layout_play_control).performClick();
        // Resuming is checked by polling until the time text differs from the paused value, not by
        // a fixed wait.
        assertTrue(Playback.waitFor(() -> !paused.equals(Playback.text(player, R.id.tv_current_time))));
        assertEquals(R.drawable.play, icon(player, R.id.iv_play_control));

        assertTrue(Host.tap(player.getWindow().getDecorView(), "下一首"));
        // Both the next title and its "03:00" length must show, so a half-updated screen keeps the
        // poll going.
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "海边小路-林小岸") && Playback.shows(player, "03:00")));
        Host.run(1000);
        assertTrue(Host.tap(player.getWindow().getDecorView(), "上一首"));
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "快一点-陈响") && Playback.shows(player, "03:00")));

        SeekBar bar = player.findViewById(R.id.sb_progress);
        // The listener registered on the bar is taken from its shadow, so the simulated drag runs
        // through the app's own seek handling.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Progress is in milliseconds here: 120000 ms is 120 s, so the seek lands at 02:00.
        bar.setProgress(120_000);
        drag.onStopTrackingTouch(bar);
        Host.run(1000);
        // After one more second of play the label reads about 02:01; checking the "02:0" prefix
        // accepts 02:00 to 02:09 rather than one exact second.
        assertTrue(Playback.text(player, R.id.tv_current_time).startsWith("02:0"));
    }

    @Test
    public void playModeVolumeAndShare() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000022"), "夜晚助眠", "晚安曲");

        // From the default mode one click shows "随机播放"; resumesAfterRandomMode shows that the
        // default label is "列表循环".
        player.findViewById(R.id.roundfragment_playmode).performClick();
        assertTrue(Playback.shows(player, "随机播放"));

        AudioManager audio = (AudioManager) Playback.app().getSystemService(Context.AUDIO_SERVICE);
        // The stream is pinned to 7 first so the two taps have a known base: 7 up to 8, then back
        // down to 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        int volume = 7;
        assertTrue(Host.tap(player.getWindow().getDecorView(), "调高音量"));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.run(500);
        assertTrue(Host.tap(player.getWindow().getDecorView(), "调低音量"));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.run(500);

        // getNextStartedActivity only reads the intent that the click recorded; the share screen
        // itself is never created.
        player.findViewById(R.id.right_iv).performClick();
        assertEquals(RecentConversationActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    /** PLAYER: after choosing random play, a pause and a play go on with the same song. */
    @Test
    public void resumesAfterRandomMode() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000024"), "晨跑必听", "快一点");

        // Tapping the mode by its current label, "列表循环", moves it one step on to random play.
        assertTrue(Host.tap(player.getWindow().getDecorView(), "列表循环"));
        assertTrue(Playback.shows(player, "随机播放"));
        player.findViewById(R.id.layout_play_control).performClick();
        Host.run(1000);
        String paused = Playback.text(player, R.id.tv_current_time);
        player.findViewById(R.id.layout_play_control).performClick();
        assertTrue(Playback.waitFor(() -> !paused.equals(Playback.text(player, R.id.tv_current_time))));
        assertTrue(Playback.shows(player, "快一点-陈响"));
        // left_iv acts as the back control; the check is only that the activity finishes.
        player.findViewById(R.id.left_iv).performClick();
        assertTrue(player.isFinishing());
    }

    /** RADIO: nothing in the app opens the radio screen; it opens from its intent with the sheet to play at random. */
    @Test
    public void radioPlaysASheetFromItsStart() throws Exception {
        Activity home = Playback.home("13910000023");
        // The same sheet id goes into both extras; the radio then plays that sheet from its start.
        home.startActivity(new Intent(home, PlayRadioActivity.class).putExtra("randAlbumId", "900003")
                .putExtra("albumId", "900003"));
        // Host.next hands back the activity that the intent above started.
        Activity radio = Host.next(home);
        // Here R.drawable.play means playing, in line with the icon order seen in the first test.
        assertTrue(Playback.waitFor(() -> icon(radio, R.id.iv_play_control) == R.drawable.play));
        assertTrue(Playback.shows(radio, "晚安曲-苏晴"));

        radio.findViewById(R.id.iv_play_control).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(radio, "晚安曲-苏晴") && Playback.shows(radio, "手机播放中")));
        Host.run(1000);
        radio.findViewById(R.id.iv_next).performClick();
        // Next on the radio moves to another song of the sheet, shown by its "title-artist" label.
        assertTrue(Playback.waitFor(() -> Playback.shows(radio, "远方的灯-白石乐团")));
    }

    /**
     * Reads which drawable resource the ImageView's current drawable was created from, so tests
     * compare R.drawable ids rather than images.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
