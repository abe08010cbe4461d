/*
 * Checks the discover tab against the catalogue server. The tests cover the banner and its sheets,
 * hot songs and their row height, the no-speaker tip, the tab colours that turn the pager, a play
 * count that grows after a sheet is opened, and a retry card when the catalogue cannot be reached.
 * Each test waits for content with MusicHost.until, because loading happens in the background.
 * Each test also starts from MusicHost.home or MusicHost.launch with its own number.
 */
package com.cmcc.andmusic.music;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayAddAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DISCOVER-HOME, PAGER, DISCOVER-MUSIC, DISCOVER-ROWS: the discover tab and its catalogue rows. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void musicPageShowsBannerSheetsAndHotSongs() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000021");
        View page = home.findViewById(R.id.discover_home_viewpager);
        // "夜晚助眠" is the last of the three sheets asserted below, so waiting for it means the sheet
        // row has been bound.
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("夜晚助眠")));
        List<String> texts = Host.texts(page);
        assertTrue(texts.containsAll(Arrays.asList("晨跑必听", "安静午后", "夜晚助眠")));
        // The trailing space in "热门歌单 " is part of the string checked. Neither that title nor the
        // banner's caption may appear as a text view.
        assertFalse(texts.contains("热门歌单 ") || texts.contains("Banner 清晨新歌"));

        ViewPager banner = home.findViewById(R.id.finder_view_pager);
        MusicHost.click(banner.getChildAt(0));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());
        // The banner's first page opens the album screen with the sheet id as a string extra.
        assertEquals("900005", open.getStringExtra("sheetId"));
        MusicHost.back(home);

        RecyclerView list = home.findViewById(R.id.pullable_recycleview);
        // The hot songs come after the first eight items. Scrolling to the last position makes the
        // RecyclerView bind those rows so their texts can be found.
        assertTrue(MusicHost.until(() -> list.getAdapter().getItemCount() > 8));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(MusicHost.until(() -> Host.texts(page).containsAll(Arrays.asList("午后咖啡", "晚安曲"))));
        MusicHost.clickText(page, "晚安曲");
        PlayAddAlbumActivity play = MusicHost.next(home, PlayAddAlbumActivity.class);
        assertTrue(MusicHost.shown(play, "晚安曲"));
        // The play list's rows keep their layout's height of 56 dp.
        View row = MusicHost.item(play.findViewById(R.id.album_detail_recycler), "晚安曲");
        // Rounds dp to pixels the way the layout does. For example, at density 1.5 the height is
        // 56 × 1.5 + 0.5 = 84.5, truncated to 84.
        assertEquals((int) (56 * row.getResources().getDisplayMetrics().density + 0.5f), row.getHeight());
    }

    @Test
    public void noSpeakerTipAndTabsTurnThePager() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000022");
        TextView tip = home.findViewById(R.id.tv_top_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        MusicHost.click(tip);
        MusicHost.next(home, AddDeviceSelectActivity.class);

        // With the bar collapsed the chosen tab is the dark one.
        ((AppBarLayout) home.findViewById(R.id.discover_home_appbarlayout)).setExpanded(false, false);
        TextView music = home.findViewById(R.id.discover_music_tv);
        TextView books = home.findViewById(R.id.discover_book_tv);
        // The two tabs must first have different colours; the colour of the music tab, chosen by
        // default, is then taken as the "chosen" colour.
        assertTrue(MusicHost.until(() -> music.getCurrentTextColor() != books.getCurrentTextColor()));
        int chosen = music.getCurrentTextColor();
        MusicHost.click(books);
        assertTrue(MusicHost.until(() -> books.getCurrentTextColor() == chosen && music.getCurrentTextColor() != chosen));
        // Tapping the book tab moves the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.discover_home_viewpager)).getCurrentItem());
    }

    @Test
    public void openingASheetCountsItsPlay() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000023");
        View page = home.findViewById(R.id.discover_home_viewpager);
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("夜晚助眠")));
        // The count is kept as shown text, so the later check compares strings rather than
        // numbers.
        String before = MusicHost.playCount(page, "夜晚助眠");

        MusicHost.clickText(page, "夜晚助眠");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());
        // Opening a sheet from this row passes albumType 5; 0 is only the default when the extra
        // is missing.
        assertEquals(5, open.getIntExtra("albumType", 0));
        MusicHost.back(home);

        // Pull to refresh: the catalogue now counts one more play of the sheet.
        assertTrue(MusicHost.refreshUntil(page, "夜晚助眠", () -> !before.equals(MusicHost.playCount(page, "夜晚助眠"))));
    }

    @Test
    public void catalogueDownShowsARetryCard() throws Exception {
        MusicHost.signIn("13970000024");
        // Port 1 on the loopback address refuses connections, so every catalogue request fails and
        // the page shows the retry card.
        System.setProperty("andmusic.music.url", "http://127.0.0.1:1");
        MusicHomeActivity home = MusicHost.launch();
        View page = home.findViewById(R.id.discover_home_viewpager);
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("网络出错了，点击刷新重试")));
        assertFalse(Host.texts(page).contains("晨跑必听"));

        // Puts the server properties back in place before the retry, so the tap on the card
        // reaches the real catalogue.
        Host.server().applySystemProperties();
        MusicHost.clickText(page, "网络出错了，点击刷新重试");
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("晨跑必听")));
    }
}
