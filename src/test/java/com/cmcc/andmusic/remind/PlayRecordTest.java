/*
 * Checks the play-history screens. played() posts two songs, a sheet and a book to the play-log
 * endpoints, and records() signs in, seeds that history and opens PlayRecordActivity from the mine
 * tab. The song tab is checked for titles, its total count and deletion in edit mode, and the
 * sheet and book tabs for their entries and the book's detail intent. An older history activity is
 * built directly.
 */
package com.cmcc.andmusic.remind;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.books.ui.PlayHistoryActivity;
import com.cmcc.andmusic.soundbox.module.books.ui.PlayRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PLAY-RECORD with MUSIC-HISTORY and BOOK-HISTORY: what the user played, from the mine tab's play history tile. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordTest {

    /** Songs, a sheet and a book played on the user's account (e.g. by voice on the speaker). */
    private static void played() throws Exception {
        Screens.post("/musesapp/sheet/addPlayLog", "musicInfo", "{\"musicId\":\"600003\"}");
        Screens.post("/musesapp/sheet/addPlayLog", "musicInfo", "{\"musicId\":\"600008\"}");
        // The sheet carries type 0 and unitNum 4; the book carries type 1 and an author, which
        // shows later as "主播:老周".
        Screens.post("/musesapp/sheetLog/addSheetPlayLog", "sheetPlayInfo",
                "{\"sheetId\":\"900002\",\"sheetName\":\"安静午后\",\"type\":0,\"unitNum\":4}");
        Screens.post("/musesapp/sheetLog/addSheetPlayLog", "sheetPlayInfo",
                "{\"sheetId\":\"B1003\",\"sheetName\":\"古代史话\",\"author\":\"老周\",\"type\":1}");
    }

    private static PlayRecordActivity records(String phone) throws Exception {
        // Sign-in comes before seeding, so the posts land on this account.
        Screens.signedIn(phone);
        played();
        Activity home = Screens.home(phone);
        Screens.tab(home, "我的");
        // Waits until the mine tab has built its play history tile.
        Host.await(() -> home.findViewById(R.id.play_history) != null);
        Screens.tap(home.findViewById(R.id.play_history));
        return Screens.opened(home, PlayRecordActivity.class);
    }

    @Test
    public void songHistoryListsAndDeletes() throws Exception {
        PlayRecordActivity records = records("13915000011");
        assertTrue(Screens.shows(records, "晚安曲"));
        assertTrue(Screens.texts(records).contains("城南旧事"));
        // Two songs were seeded, hence "（共2首)".
        assertTrue(Screens.texts(records).contains("（共2首)"));

        // Edit mode turns a row tap into a selection, which "删除" then removes; the count drops
        // from two to one.
        Screens.tap(records.findViewById(R.id.tv_edit));
        Screens.tap(Screens.root(records), "城南旧事");
        Screens.tap(Screens.root(records), "删除");
        assertTrue(Host.await(() -> !Screens.texts(records).contains("城南旧事")));
        assertTrue(Screens.texts(records).contains("（共1首)"));
    }

    @Test
    public void sheetAndBookHistory() throws Exception {
        PlayRecordActivity records = records("13915000012");
        // The tab labels are tapped inside the tab layout, so a matching label elsewhere on the
        // screen is not hit.
        Screens.tap(records.findViewById(R.id.play_record_tab_layout), "歌单");
        assertTrue(Screens.shows(records, "安静午后"));
        Screens.tap(records.findViewById(R.id.play_record_tab_layout), "听书");
        assertTrue(Screens.shows(records, "古代史话"));
        assertTrue(Screens.texts(records).contains("主播:老周"));
        Screens.tap(Screens.root(records), "古代史话");
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(BooksDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The book's sheetId, B1003, is passed on as the detail's contentId.
        assertEquals("B1003", detail.getStringExtra("contentId"));
    }

    /** The older history screen: nothing in the app opens it, so it starts from its own intent. */
    @Test
    public void olderHistoryScreenFromItsOwnStart() throws Exception {
        Screens.signedIn("13915000013");
        played();
        PlayHistoryActivity history = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        assertTrue(Screens.shows(history, "安静午后"));
        // "4首" matches the seeded sheet's unitNum of 4.
        assertTrue(Screens.texts(history).containsAll(java.util.Arrays.asList("最近播放", "4首", "2首")));
    }
}
