/*
 * Drives the catalogue sheets from the discover page to the hot-sheet list. Each test signs in its
 * own user through MusicHost.home. One test reads a sheet's play count, opens the list by its more
 * link, taps a tile, and then pulls the discover page until the count changes. The other hosts the
 * music hall fragment directly and follows its own more link to the same list.
 */
package com.cmcc.andmusic.music;

import android.content.Intent;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.DiscoverHomeFragment;
import com.cmcc.andmusic.soundbox.module.music.ui.HotAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HOT-SHEETS / HOT-ALBUMS and MUSIC-HALL: all catalogue sheets, and the music hall page. */
@RunWith(RobolectricTestRunner.class)
public class HotSheetsTest {

    @Test
    public void moreShowsEverySheetButTheHotOne() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000031");
        View page = home.findViewById(R.id.discover_home_viewpager);
        // The page fills in after loading; waiting for the last sheet keeps playCount and the more
        // link from running on an empty page.
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("夜晚助眠")));
        // Read before the tap, so the refresh at the end has a value to differ from.
        String before = MusicHost.playCount(page, "安静午后");
        MusicHost.clickText(page, "更多");
        HotAlbumActivity hot = MusicHost.next(home, HotAlbumActivity.class);
        MusicHost.showsAll(MusicHost.root(hot), "晨跑必听", "安静午后", "夜晚助眠", "Banner 清晨新歌");
        // The hot sheet itself is left out: "热门歌单" is only the screen's title.
        assertEquals(1, Host.texts(MusicHost.root(hot)).stream().filter("热门歌单"::equals).count());

        // The tile is the parent of the name's view, and the tap is sent to the icon inside it,
        // not to the name.
        View tile = (View) Host.find(MusicHost.root(hot), "安静午后").getParent();
        MusicHost.click(tile.findViewById(R.id.song_icon));
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the tapped sheet's id and albumType 5, read with 0 as the default so
        // a missing extra fails.
        assertEquals("900002", open.getStringExtra("sheetId"));
        assertEquals(5, open.getIntExtra("albumType", 0));

        // The tap counts a play of the sheet: the discover page, pulled to refresh, shows the new count.
        hot.finish();
        assertTrue(MusicHost.refreshUntil(page, "安静午后", () -> !before.equals(MusicHost.playCount(page, "安静午后"))));
    }

    /** Nothing in the app shows the music hall page: it opens from its own fragment, hosted on the home screen. */
    @Test
    public void musicHallShowsSheetsAndHotSongs() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000032");
        // commitNow attaches the fragment before the wait below starts.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverHomeFragment()).commitNow();
        assertTrue(MusicHost.until(() -> home.findViewById(R.id.recommend_song_ry) != null));
        MusicHost.showsAll(home.findViewById(R.id.recommend_song_ry).getRootView(), "晨跑必听", "清晨的风", "晚安曲");
        MusicHost.click(home.findViewById(R.id.more_hot_ablum));
        MusicHost.next(home, HotAlbumActivity.class);
    }
}
