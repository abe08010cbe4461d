/*
 * Checks the play history the phone records: played songs are listed on the recent-songs screen,
 * can be played again from there and can be deleted, and played sheets appear on the record
 * screen's sheet tab, loaded twenty at a time. earlierPlay writes sheet play logs straight to the
 * server under the signed-in session before the app launches. pullUp imitates the finger drag that
 * makes the list fetch its next page.
 */
package com.cmcc.andmusic.playback;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.soundbox.module.books.ui.PlayRecordActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicPlayHistoryActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayAddAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PLAY-LOG, PLAY-HISTORY and SHEET-PLAY-LOG: what the phone plays is logged with the server, listed in the recently
 * played songs, and its sheet in the sheets played, 20 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

    @Test
    public void playedSongsAreListedPlayedAgainAndDeleted() throws Exception {
        Activity player = Playback.playFromSheet(Playback.home("13910000071"), "晨跑必听", "快一点");
        assertTrue(Host.tap(player.getWindow().getDecorView(), "下一首"));
        // Waits until the second song has loaded, with its 03:00 length showing, before the
        // history opens, so two songs are listed.
        assertTrue(Playback.waitFor(() -> Playback.shows(player, "海边小路-林小岸") && Playback.shows(player, "03:00")));

        // nothing in the app opens this screen (only the older history screen did): it opens from its own start
        MusicPlayHistoryActivity.start(player);
        Activity history = Host.next(player);
        // The count header must read two songs, one for each song played above.
        assertTrue(Host.await(() -> Playback.shows(history, "（共2首)")));
        assertTrue(Playback.shows(history, "海边小路") && Playback.shows(history, "快一点"));

        // Tapping an entry plays it again in a PlayAddAlbumActivity screen.
        Playback.click(Host.find(history.getWindow().getDecorView(), "快一点"));
        Activity again = Host.next(history);
        assertEquals(PlayAddAlbumActivity.class, again.getClass());
        assertTrue(Playback.waitFor(() -> Playback.shows(again, "快一点-陈响")));

        // Edit mode turns a tap into a selection; the 500 ms lets the mode change settle before
        // the row is tapped.
        Playback.click(Host.find(history.getWindow().getDecorView(), "编辑"));
        Host.run(500);
        Playback.click(Host.find(history.getWindow().getDecorView(), "海边小路"));
        assertTrue(Host.tap(history.getWindow().getDecorView(), "删除"));
        assertTrue(Host.await(() -> !Playback.shows(history, "海边小路")));
        // Reopening reads the list again, which shows that the deletion holds beyond the open
        // screen.
        MusicPlayHistoryActivity.start(history);
        Activity reopened = Host.next(history);
        assertTrue(Host.await(() -> Playback.shows(reopened, "（共1首)") && Playback.shows(reopened, "快一点")));
    }

    @Test
    public void sheetsPlayedPageTwentyAtATime() throws Exception {
        // Twenty-five earlier sheets, E1 to E25 with three units each, plus the one played below
        // make 26, which takes two pages of 20.
        for (int i = 1; i <= 25; i++) {
            earlierPlay("13910000072", "{\"sheetId\":\"E" + i + "\",\"sheetName\":\"早先的歌单" + i + "\",\"type\":0,\"unitNum\":3}");
        }
        Activity home = Playback.home("13910000072");
        Activity album = Playback.openSheet(home, "夜晚助眠");
        Playback.back(Playback.playSong(album, "晚安曲"), album);
        Playback.back(album, home);

        Playback.click(Host.find(home.findViewById(R.id.music_tab_layout), "我的"));
        // The play-history entry is looked up after the tab switch; the wait covers the time its
        // view takes to be built.
        Host.await(() -> home.findViewById(R.id.play_history) != null);
        home.findViewById(R.id.play_history).performClick();
        Activity records = Host.next(home);
        assertEquals(PlayRecordActivity.class, records.getClass());
        Playback.click(Host.find(records.findViewById(R.id.play_record_tab_layout), "歌单"));
        assertTrue(Host.await(() -> Playback.shows(records, "夜晚助眠")));
        RecyclerView list = sheetList(records);
        // First page: 20 of the 26 sheets.
        assertEquals(20, list.getAdapter().getItemCount());

        pullUp(list);
        // The first pull loads the remaining 6, so 20 + 6 = 26.
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 26));
        pullUp(list);
        // Another pull with nothing left: after two seconds the count must still be 26, with no
        // page appended twice.
        Host.await(() -> false, 2000);
        assertEquals(26, list.getAdapter().getItemCount());
    }

    /** A sheet the user played on an earlier run (before this phone). */
    private static void earlierPlay(String phone, String sheetPlayInfo) throws Exception {
        // Signs in first, so the session id read from the preferences below belongs to this
        // account.
        Host.signIn(Playback.app(), phone);
        Playback.post("/musesapp/sheetLog/addSheetPlayLog", "sessionId="
                + PreferenceUtil.getPreference(Playback.app(), "session_id", "") + "&sheetPlayInfo="
                + java.net.URLEncoder.encode(sheetPlayInfo, "UTF-8"));
    }

    private static RecyclerView sheetList(Activity records) {
        View row = Host.find(records.getWindow().getDecorView(), "夜晚助眠");
        // Climbs from the sheet's text view up its parents to the RecyclerView that holds its row.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return (RecyclerView) row;
    }

    /** Scrolls the list to its end, then pulls it up past its footer, as a finger on the list does. */
    private static void pullUp(RecyclerView list) {
        // Scrolls to the last item first, so the footer is within reach of the drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.run(100);
        View layout = (View) list.getParent();
        // The drag starts in the middle column of the list's parent, 10 px above its bottom.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px, 16 ms apart, make 400 px upward; the release comes at that point 200
        // ms after the touch began.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
