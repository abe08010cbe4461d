/*
 * Drives the bottom play bar on the home screen after a song has been started from a sheet and the
 * player and sheet screens have been closed with Playback.back. The first test toggles play and
 * pause, swipes the bar's three-page pager to change songs and opens the full player from the bar;
 * the second switches the output to a speaker and back. Icons are read through Robolectric's
 * drawable shadow as the resource id each image was created from, so the checks compare drawable
 * ids.
 */
package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BOTTOM-PLAYER: the bar under the music screens plays and pauses, swipes between songs, opens the player. */
@RunWith(RobolectricTestRunner.class)
public class BottomPlayerTest {

    @Test
    public void barControlsThePhonePlayer() throws Exception {
        Activity home = Playback.home("13910000041");
        Activity album = Playback.openSheet(home, "晨跑必听");
        // Plays a song, then closes the player and the sheet, so the bar on the home screen is
        // what remains.
        Playback.back(Playback.playSong(album, "快一点"), album);
        Playback.back(album, home);

        assertTrue(Playback.waitFor(() -> home.findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE
                && Playback.shows(home, "快一点 - 陈响")));
        // The first tap pauses, so the icon turns to the play glyph; the second tap resumes and
        // turns it back to pause.
        home.findViewById(R.id.base_control_play_layout).performClick();
        assertTrue(Playback.waitFor(() -> icon(home) == R.drawable.ic_music_bottom_play));
        Host.run(1000);
        home.findViewById(R.id.base_control_play_layout).performClick();
        assertTrue(Playback.waitFor(() -> icon(home) == R.drawable.ic_music_bottom_pause));

        // the pages are [previous, current, next]: the song after the next one shows once the bar moved on
        ViewPager pages = home.findViewById(R.id.tab_gestures_viewpage);
        pages.setCurrentItem(2);
        assertTrue(Playback.waitFor(() -> Playback.shows(home, "夜行列车 - 周默")));
        // the user swipes back once the song has loaded (the spinner on the play button has gone)
        Host.run(1000);
        assertTrue(Playback.waitFor(() -> home.findViewById(R.id.circularProgressView).getVisibility() == View.GONE));
        // Back to page 0, the previous one, so the bar returns by one song and the later title
        // must leave the pages.
        pages.setCurrentItem(0);
        assertTrue(Playback.waitFor(() -> !Playback.shows(home, "夜行列车 - 周默")));

        // A tap on the bar's title opens the full player, which writes title and artist without
        // the spaces around the dash.
        Playback.click(Host.find(home.getWindow().getDecorView(), "快一点 - 陈响"));
        Activity player = Host.next(home);
        assertEquals(PlayShowActivity.class, player.getClass());
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "快一点-陈响")));
    }

    @Test
    public void barSwitchesTheOutputToTheSpeakerAndBack() throws Exception {
        // The speaker serial is bound, and Playback.home sends the connectivity broadcast so the
        // speaker's channel opens.
        Activity home = Playback.home("13910000042", "SBX110000003");
        Activity album = Playback.openSheet(home, "夜晚助眠");
        Playback.back(Playback.playSong(album, "远方的灯"), album);
        Playback.back(album, home);
        assertTrue(Playback.waitFor(() -> Playback.shows(home, "远方的灯 - 白石乐团")));

        // The switch tap hands playback to the speaker: the switch shows the device glyph and the
        // player reports speaker playback.
        home.findViewById(R.id.base_control_play_switch_layout).performClick();
        assertTrue(Playback.waitFor(() -> icon(home, R.id.base_control_play_switch) == R.drawable.base_control_switch_device));
        Playback.click(Host.find(home.getWindow().getDecorView(), "远方的灯 - 白石乐团"));
        Activity player = Host.next(home);
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "音箱播放中")));
        Playback.back(player, home);

        Host.run(1000);
        // Switching back returns the output to the phone; the play button must show pause, that
        // is, the phone is playing again.
        home.findViewById(R.id.base_control_play_switch_layout).performClick();
        assertTrue(Playback.waitFor(() -> icon(home, R.id.base_control_play_switch) == R.drawable.base_control_switch_phone
                && icon(home, R.id.base_control_play) == R.drawable.ic_music_bottom_pause));
    }

    /**
     * Reads the main play button; the overload below reads any ImageView by id as the resource id
     * of its drawable.
     */
    private static int icon(Activity home) {
        return icon(home, R.id.base_control_play);
    }

    private static int icon(Activity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
