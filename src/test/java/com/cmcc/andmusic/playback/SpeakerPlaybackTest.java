package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.widget.ImageView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing on the speaker: the player pushes the queue to the speaker, whose state comes back; it plays whole tracks. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerPlaybackTest {

    @Test
    public void playerMovesTheSongToTheSpeaker() throws Exception {
        Activity player = onSpeaker(Playback.playFromSheet(Playback.home("13910000031", "SBX110000001"), "晨跑必听", "快一点"));

        player.findViewById(R.id.layout_play_control).performClick();
        assertTrue(Playback.waitFor(() -> icon(player) == R.drawable.stop && Playback.shows(player, "04:00")));
        Host.run(1000);
        player.findViewById(R.id.layout_play_control).performClick();
        assertTrue(Playback.waitFor(() -> icon(player) == R.drawable.play));
        Host.run(65_000);
        assertTrue(Playback.text(player, R.id.tv_current_time).compareTo("01:05") >= 0);
        assertFalse(Playback.shows(player, "手机试听结束，音箱播放完整曲目"));

        player.findViewById(R.id.layout_next).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "海边小路-林小岸")));
    }

    @Test
    public void collectOnTheSpeakerAndBackToThePhone() throws Exception {
        Activity player = onSpeaker(Playback.playFromSheet(Playback.home("13910000032", "SBX110000005"), "安静午后", "雨后晴天"));

        assertTrue(Playback.shows(player, "收藏"));
        player.findViewById(R.id.roundfragment_collect).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "已收藏")));

        Host.run(1000);
        player.findViewById(R.id.switch_player).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "手机播放中") && Playback.shows(player, "03:00")));
        String at = Playback.text(player, R.id.tv_current_time);
        assertTrue(Playback.waitFor(() -> !at.equals(Playback.text(player, R.id.tv_current_time))));
    }

    /** Taps "playing on the phone" to move playback to the speaker, then syncs the player's list with the speaker's. */
    static Activity onSpeaker(Activity player) {
        player.findViewById(R.id.switch_player).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "音箱播放中")));
        Playback.click(Playback.withText(player.getWindow().getDecorView(), "和音箱同步"));
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "同步成功")));
        return player;
    }

    private static int icon(Activity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.iv_play_control)).getDrawable()).getCreatedFromResId();
    }
}
