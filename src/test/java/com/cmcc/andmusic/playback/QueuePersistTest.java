/*
 * Checks that the play queue, the current song and the play mode survive a simulated process
 * restart. The test sets a mode in the player, backs out of every screen, starts a fresh process
 * with no music service, then relaunches and expects the bottom bar and the reopened player to
 * show the saved state.
 */
package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QUEUE-PERSIST: the play queue, the current song and the play mode outlive the app's process. */
@RunWith(RobolectricTestRunner.class)
public class QueuePersistTest {

    @Test
    public void queueComesBackAfterARestart() throws Exception {
        Activity home = Playback.home("13910000061");
        Activity album = Playback.openSheet(home, "晨跑必听");
        Activity player = Playback.playSong(album, "夜行列车");
        // The mode cycles 列表循环, 随机播放, 单曲循环, so two clicks from the default land on single-song
        // repeat.
        player.findViewById(R.id.roundfragment_playmode).performClick();
        Host.run(1000);
        player.findViewById(R.id.roundfragment_playmode).performClick();
        assertTrue(Playback.shows(player, "单曲循环"));
        Playback.back(player, album);
        Playback.back(album, home);
        home.finish();

        // a new process: no player, and the application holds no music service yet (it starts once the sign-in
        // has picked the user's database)
        Host.freshProcess();
        BaseApplication.getInstance().setMusicService(null);
        Activity again = Host.launch(Playback.app());
        // The bottom bar writes "title - artist" with spaces, while the player writes
        // "title-artist" without them.
        assertTrue(Playback.waitFor(() -> again.findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE
                && Playback.shows(again, "夜行列车 - 周默")));
        assertEquals(R.drawable.ic_music_bottom_play, shadowOf(((ImageView) again.findViewById(R.id.base_control_play))
                .getDrawable()).getCreatedFromResId());

        Playback.click(Host.find(again.getWindow().getDecorView(), "夜行列车 - 周默"));
        Activity restored = Host.next(again);
        // The player reopened from the bar must show both the song and the mode that was set
        // before the restart.
        assertTrue(Playback.waitFor(() -> Playback.shows(restored, "夜行列车-周默") && Playback.shows(restored, "单曲循环")));
    }
}
