/*
 * Walks the audiobook screens reached from the discover pager. It covers the discover page with
 * its categories, hot books and refresh, a category's list, the more-types page, a book's detail
 * with subscribe, play and resume, the user's own books, and an older discover fragment hosted
 * directly. Screens are opened either by tapping visible text or through their static launch
 * methods, and Screens.opened returns the activity that was started. Outgoing screens that need no
 * checks are read from the intent Robolectric recorded rather than created.
 */
package com.cmcc.andmusic.remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.books.ui.BookMoreTypeActivity;
import com.cmcc.andmusic.soundbox.module.books.ui.DiscoverBooksFragment;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.books.ui.ListenBooksItemMoreActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BOOKS-DISCOVER, BOOKS-TYPE-LIST, BOOKS-MORE-TYPES, MY-BOOKS and BOOK-DETAIL: audiobooks from the discover pager. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /**
     * Waits for "更多分类" so every test starts from a loaded discover page.
     */
    private static Activity books(String phone) throws Exception {
        Activity home = Screens.home(phone);
        Screens.tap(Screens.root(home), "听书");
        assertTrue(Screens.shows(home, "更多分类"));
        return home;
    }

    @Test
    public void discoverShowsCategoriesAndHotBooks() throws Exception {
        Activity home = books("13915000001");
        List<String> texts = Screens.texts(home);
        // The texts list is the failure message, so a missing category prints what the page
        // showed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("儿童", "历史", "小说", "童话", "名著")));
        assertTrue(Screens.shows(home, "三只小猪"));

        ((PullToRefreshLayout) home.findViewById(R.id.refresh_view_books)).autoRefresh();
        // autoRefresh starts the pull-to-refresh load without a gesture, and "刷新成功" marks its end
        // before the next check.
        assertTrue(Screens.shows(home, "刷新成功"));
        assertTrue(Screens.texts(home).contains("成语故事一百则"));

        Screens.tap(Screens.root(home), "三只小猪");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(BooksDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is identified by the book's contentId extra, which is B1001 for "三只小猪".
        assertEquals("B1001", detail.getStringExtra("contentId"));
    }

    @Test
    public void categoryListsItsBooks() throws Exception {
        Activity home = books("13915000002");
        Screens.tap(Screens.root(home), "历史");
        ListenBooksItemMoreActivity list = Screens.opened(home, ListenBooksItemMoreActivity.class);
        assertTrue(Screens.shows(list, "古代史话"));
        // The category name also appears on the list screen.
        assertTrue(Screens.texts(list).contains("历史"));
        // Pulled down, the list loads again in place of what it showed.
        ((PullToRefreshLayout) list.findViewById(R.id.refresh_view)).autoRefresh();
        // The condition is never true, so this simply waits out the full 3000 before the count.
        Host.await(() -> false, 3000);
        assertEquals(1, Collections.frequency(Screens.texts(list), "古代史话"));
    }

    @Test
    public void moreTypesOpenSubcategory() throws Exception {
        Activity home = books("13915000003");
        Screens.tap(Screens.root(home), "更多分类");
        BookMoreTypeActivity types = Screens.opened(home, BookMoreTypeActivity.class);
        assertTrue(Screens.shows(types, "成语"));
        // Top categories and their subcategories show together on this page.
        assertTrue(Screens.texts(types).containsAll(Arrays.asList("儿童", "童话", "历史", "古代史")));
        Screens.tap(Screens.root(types), "童话");
        ListenBooksItemMoreActivity list = Screens.opened(types, ListenBooksItemMoreActivity.class);
        assertTrue(Screens.shows(list, "睡前童话"));
        assertTrue(Screens.texts(list).contains("三只小猪"));
    }

    @Test
    public void detailSubscribesPlaysAndUnsubscribes() throws Exception {
        Activity home = books("13915000004");
        // Robolectric runs no shared-element transition, so the detail opens without one.
        BooksDetailActivity.startDetail(home, "B1004", "西游新说", null, null);
        BooksDetailActivity detail = Screens.opened(home, BooksDetailActivity.class);
        assertTrue(Screens.shows(detail, "第1章 西游新说"));
        // Author, narrator, chapter count and the subscribe button all show on the detail.
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("作者：改编组", "主播：小云姐姐", "共 12 章", "订阅")));

        // right_tv toggles the subscription: its label goes from "订阅" to "已订阅" here and back again
        // at the end.
        Screens.tap(detail.findViewById(R.id.right_tv));
        assertTrue(Screens.shows(detail, "已订阅"));
        // "我的听书" then lists the book that was just subscribed.
        ListenBooksItemMoreActivity.launchFromHome(detail, "我的听书");
        ListenBooksItemMoreActivity mine = Screens.opened(detail, ListenBooksItemMoreActivity.class);
        assertTrue(Screens.shows(mine, "西游新说"));

        Screens.tap(Screens.root(detail), "第1章 西游新说");
        // Tapping a chapter starts the album player, which is read from the recorded intent.
        assertEquals(PlayNewAlbumActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Host.run(1000);
        Screens.tap(detail.findViewById(R.id.right_tv));
        assertTrue(Screens.shows(detail, "订阅"));
    }

    @Test
    public void detailResumesFromPlayMark() throws Exception {
        Screens.signedIn("13915000007");
        // Seeds a play mark at chapter 3 before the detail loads, so the detail has a point to
        // resume from.
        Screens.post("/musesapp/sheetLog/addPlayLog", "chapterInfo",
                "{\"contentId\":\"B1002\",\"chapterId\":\"B1002C003\",\"chapterName\":\"第3章 成语故事一百则\"}");
        Activity home = Screens.home("13915000007");
        BooksDetailActivity.startDetail(home, "B1002", "成语故事一百则", null, null);
        BooksDetailActivity detail = Screens.opened(home, BooksDetailActivity.class);
        TextView mark = detail.findViewById(R.id.tv_chapter_name);
        // The mark must show chapter 3's name and also be visible, not just be set on a hidden
        // view.
        assertTrue(Host.await(() -> "第3章 成语故事一百则".contentEquals(mark.getText()) && mark.isShown()));
        Screens.tap(detail.findViewById(R.id.linear_book_chapter_record));
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayNewAlbumActivity.class.getName(), play.getComponent().getClassName());
        // The resume row starts the player at the marked chapter, carried as a MusicModel in
        // "extra_start_music".
        assertEquals("B1002C003", ((MusicModel) play.getSerializableExtra("extra_start_music")).getMusicId());
    }

    @Test
    public void myBooksFallBackToRecommendations() throws Exception {
        Activity home = Screens.home("13915000005");
        // This account seeds nothing beforehand, yet the list must still show these three books.
        ListenBooksItemMoreActivity.launchFromHome(home, "我的听书");
        ListenBooksItemMoreActivity mine = Screens.opened(home, ListenBooksItemMoreActivity.class);
        assertTrue(Screens.shows(mine, "古代史话"));
        assertTrue(Screens.texts(mine).containsAll(Arrays.asList("三只小猪", "西游新说")));
    }

    /** The older discover page: nothing in the app shows it, so a bare activity hosts it. */
    @Test
    public void olderDiscoverPageFromItsOwnHost() throws Exception {
        Screens.signedIn("13915000006");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the text
        // checks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverBooksFragment()).commitNow();
        assertTrue(Screens.shows(host, "更多分类"));
        assertTrue(Screens.texts(host).containsAll(Arrays.asList("儿童", "历史", "名著")));
        Screens.tap(Screens.root(host), "历史");
        // A category tap inside the hosted fragment starts ListenBooksItemMoreActivity.
        assertEquals(ListenBooksItemMoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
