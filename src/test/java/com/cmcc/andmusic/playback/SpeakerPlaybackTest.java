/*
 * Tests playback moved from the phone to a bound speaker. Each test plays a song from a sheet on
 * the phone, then hands it to the speaker through onSpeaker, which switches the player and syncs
 * its list. The tests then check the play control icon and the progress fed back from the
 * speaker's state, collecting and uncollecting in the speaker's channel (including refusals caused
 * by changes made directly on the server), switching back to the phone, and where the volume keys
 * go. Time advances through Host.run, and state the app receives asynchronously is awaited with
 * Playback.waitFor.
 */
package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.text.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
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
        // The icon is identified by the drawable resource it was created from. While the phone
        // plays, the control shows the stop drawable and the song's full length of 04:00.
        assertTrue(Playback.waitFor(() -> icon(player) == R.drawable.stop && Playback.shows(player, "04:00")));
        Host.run(1000);
        player.findViewById(R.id.layout_play_control).performClick();
        // the speaker's state (playing from its start) comes back over the push channel
        assertTrue(Playback.waitFor(() -> icon(player) == R.drawable.play && BaseApplication.getInstance().soundBoxStateInfo.isPlaying()));
        // Lets 65 seconds of playback pass on the speaker.
        Host.run(65_000);
        // Times in the form mm:ss compare correctly as strings because both sides have the same
        // width; for example, "01:10" is greater than "01:05". Reaching past 01:05 without the
        // end-of-preview message shows that the speaker plays the whole track.
        assertTrue(Playback.text(player, R.id.tv_current_time).compareTo("01:05") >= 0);
        assertFalse(Playback.shows(player, "手机试听结束，音箱播放完整曲目"));

        assertTrue(Host.tap(player.getWindow().getDecorView(), "下一首"));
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

    /** The speaker's favourites changed meanwhile, so the server refuses the collect and then the removal: its reason shows, the mark stays. */
    @Test
    public void collectRefusedKeepsTheMark() throws Exception {
        Activity player = onSpeaker(Playback.playFromSheet(Playback.home("13910000034", "SBX110000006"), "安静午后", "雨后晴天"));
        MusicModel song = BaseApplication.getInstance().soundBoxStateInfo.getNowPlaying();
        // The query is built from the same session, sheet, device and song values the player uses,
        // so that the direct server calls below act on the channel entry the player's button
        // touches.
        String channel = "sessionId=" + PreferenceUtil.getPreference(Playback.app(), "session_id", "") + "&sheetId="
                + Settings.getInstance().text + "&did=D11000000006&musicId=" + song.getMusicId() + "&musicSource=" + song.getMusicSource();
        // The musicInfo value is JSON, so it is URL-encoded as UTF-8 to keep its quotes and braces
        // from breaking the form body.
        Playback.post("/musesapp/hjqsheet/addMusicToSheet", channel + "&musicInfo="
                + URLEncoder.encode("{\"musicId\":\"" + song.getMusicId() + "\",\"musicSource\":" + song.getMusicSource() + "}", "UTF-8"));
        player.findViewById(R.id.roundfragment_collect).performClick();
        // The song is already in the channel, so the server refuses the collect. The button keeps
        // its "收藏" label instead of switching to "已收藏".
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "频道内音乐已存在")));
        assertTrue(Playback.shows(player, "收藏"));

        Host.run(1000);
        // Removing the entry on the server lets the next collect succeed.
        Playback.post("/musesapp/hjqsheet/deleteMusicById", channel);
        player.findViewById(R.id.roundfragment_collect).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "已收藏")));
        Host.run(1000);
        // The entry is removed again behind the player's back, so the uncollect that follows is
        // refused, and the "已收藏" mark stays.
        Playback.post("/musesapp/hjqsheet/deleteMusicById", channel);
        player.findViewById(R.id.roundfragment_collect).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "频道内没有这首歌")));
        assertTrue(Playback.shows(player, "已收藏"));
    }

    /** The volume keys: the phone's own volume while the phone plays, a command to the speaker while it plays. */
    @Test
    public void volumeKeysGoToTheSpeakerWhileItPlays() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000033", "SBX110000004"), "晨跑必听", "跑步的节奏");
        AudioManager audio = (AudioManager) Playback.app().getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 7. While the phone plays, the stored "volume" preference must
        // then read 7 rather than its default of 40.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(7, PreferenceUtil.getPreference(Playback.app(), "volume", 40));

        onSpeaker(player);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "音量+")));
        // 8 is one step above the 7 set at the start. The stream is read only after both key
        // presses.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Taps "playing on the phone" to move playback to the speaker, then syncs the player's list with the speaker's. */
    static Activity onSpeaker(Activity player) {
        // The same switch toggles between phone and speaker. The sync tap that follows matches the
        // player's list to the speaker's, and the test waits for the success text.
        player.findViewById(R.id.switch_player).performClick();
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "音箱播放中")));
        Playback.click(Host.find(player.getWindow().getDecorView(), "和音箱同步"));
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "同步成功")));
        return player;
    }

    private static int icon(Activity player) {
        // Returns the resource id the current play control drawable was created from, so callers
        // can compare it with R.drawable ids.
        return shadowOf(((ImageView) player.findViewById(R.id.iv_play_control)).getDrawable()).getCreatedFromResId();
    }
}
