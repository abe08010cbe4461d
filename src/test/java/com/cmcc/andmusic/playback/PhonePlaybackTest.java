/*
 * Checks phone playback of a song started from a sheet: the player shows the title and the
 * phone-playback state and its clock moves, a preview song stops after one minute, and a quick
 * next then previous leaves each song's data intact. Time moves only through Host.run and
 * Host.await, so the clock text can be compared before and after a set run.
 */
package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicPlayHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PLAY-SERVICE / PHONE-PLAYBACK: a song tapped in a sheet plays on the phone; the phone plays a one-minute preview. */
@RunWith(RobolectricTestRunner.class)
public class PhonePlaybackTest {

    @Test
    public void songOfASheetPlaysOnThePhone() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000011"), "晨跑必听", "快一点");

        List<String> shown = Host.texts(player.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("快一点-陈响") && shown.contains("手机播放中"));
        String at = Playback.text(player, R.id.tv_current_time);
        Host.run(5000);
        // The clock is compared as a string; in the same mm:ss form a later time sorts higher, for
        // example 00:02 then 00:07.
        assertTrue(at + " then " + Playback.text(player, R.id.tv_current_time),
                Playback.text(player, R.id.tv_current_time).compareTo(at) > 0);
        assertEquals(R.drawable.play, shadowOf(((ImageView) player.findViewById(R.id.iv_play_control))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void phonePlaysAOneMinutePreview() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000012"), "安静午后", "午后咖啡");

        // 65 s is past the one-minute preview, so the end-of-preview notice must be up.
        Host.run(65_000);
        List<String> shown = Host.texts(player.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("手机试听结束，音箱播放完整曲目"));
        String at = Playback.text(player, R.id.tv_current_time);
        Host.run(5000);
        // After the preview ends the clock stands still: five more seconds leave the same text.
        assertEquals(at, Playback.text(player, R.id.tv_current_time));
    }

    /** A quick next then previous, before the next song's details come back: each song keeps its own id and name. */
    @Test
    public void quickNextThenPreviousKeepsEachSong() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000013"), "晨跑必听", "快一点");

        View screen = player.getWindow().getDecorView();
        assertTrue(Host.tap(screen, "下一首"));
        // previous right after the player starts loading the next song (500 ms after a skip), before its details answer
        new Handler(Looper.getMainLooper()).postDelayed(() -> assertTrue(Host.tap(screen, "上一首")), 501);
        // Runs the main looper for 600 ms so the posted tap fires.
        Host.run(600);
        // the next song's details come back meanwhile
        Host.await(() -> false, 3000);
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "快一点-陈响") && Playback.shows(player, "03:00")));
        MusicPlayHistoryActivity.start(player);
        Activity history = Host.next(player);
        // The history must list only the first song: one entry, 快一点.
        assertTrue(Host.await(() -> Playback.shows(history, "（共1首)") && Playback.shows(history, "快一点")));
    }
}
