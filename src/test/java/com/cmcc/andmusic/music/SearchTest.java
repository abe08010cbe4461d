/*
 * Checks the music search screen. It starts from the hot words, then searches for songs with the
 * word marked, searches for a book, and keeps a history that can lose single entries or be
 * cleared. The search helper opens the screen from the home tab and waits for both hot words, so
 * every test starts from the same initial state. The results and the history are read back as
 * texts from the view tree, and rows are found by the title they show.
 */
package com.cmcc.andmusic.music;

import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicSearchActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlaySearchResultActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MUSIC-SEARCH: hot words, songs from the catalogue with the word marked, books, the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Waits for both hot words before returning, so a test never taps before the hot word list has
     * loaded.
     */
    private static MusicSearchActivity search(String phone) throws Exception {
        MusicHomeActivity home = MusicHost.home(phone);
        MusicHost.click(home.findViewById(R.id.home_search));
        MusicSearchActivity search = MusicHost.next(home, MusicSearchActivity.class);
        MusicHost.showsAll(MusicHost.root(search), "林小岸", "三只小猪");
        return search;
    }

    @Test
    public void hotWordFindsSongsAndATapPlaysOne() throws Exception {
        MusicSearchActivity search = search("13970000041");
        MusicHost.clickText(search, "林小岸");
        View root = MusicHost.root(search);
        MusicHost.showsAll(root, "清晨的风", "海边小路");
        // Tapping a hot word also fills the search box with that word.
        assertEquals("林小岸", ((SearchView) search.findViewById(R.id.menu_search)).getQuery().toString());
        // The word is marked where a found row shows it.
        Spanned singer = (Spanned) ((TextView) MusicHost.item(root, "海边小路")
                .findViewById(R.id.search_result_singer_album)).getText();
        // The cast to Spanned fails if the row holds plain text. Exactly one colour span is
        // expected, and it must cover exactly the searched word.
        ForegroundColorSpan[] marks = singer.getSpans(0, singer.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("林小岸", singer.subSequence(singer.getSpanStart(marks[0]), singer.getSpanEnd(marks[0])).toString());

        // A result row keeps its layout's height of 60 dp.
        View row = MusicHost.item(root, "海边小路");
        // For example, at density 2.625 the height is 60 × 2.625 + 0.5 = 158, so a fractional
        // 157.5 rounds up.
        assertEquals((int) (60 * row.getResources().getDisplayMetrics().density + 0.5f), row.getHeight());
        MusicHost.clickText(search, "海边小路");
        PlaySearchResultActivity play = MusicHost.next(search, PlaySearchResultActivity.class);
        assertTrue(MusicHost.shown(play, "海边小路"));
    }

    @Test
    public void hotBookFindsTheBook() throws Exception {
        MusicSearchActivity search = search("13970000042");
        MusicHost.clickText(search, "三只小猪");
        View results = search.findViewById(R.id.search_frame);
        MusicHost.showsAll(results, "三只小猪", "主播：小云姐姐");
        MusicHost.clickText(results, "三只小猪");
        MusicHost.next(search, BooksDetailActivity.class);
    }

    @Test
    public void typedWordsGoToTheHistoryWhichCanBeCleared() throws Exception {
        MusicSearchActivity search = search("13970000043");
        SearchView box = search.findViewById(R.id.menu_search);
        // An empty word is not searched: the hot words stay.
        box.setQuery("  ", true);
        // Whitespace is submitted, and half a second is allowed to pass. The hot words still being
        // shown proves that no search replaced them.
        Host.run(500);
        MusicHost.showsAll(MusicHost.root(search), "林小岸", "三只小猪");

        box.setQuery("城南", true);
        MusicHost.showsAll(MusicHost.root(search), "城南旧事");
        box.setQuery("咖啡", true);
        MusicHost.showsAll(MusicHost.root(search), "午后咖啡");
        // Emptying the box without submitting brings back the history view with both submitted
        // words.
        box.setQuery("", false);
        MusicHost.showsAll(MusicHost.view(search, R.id.search_history_recycler), "城南", "咖啡");

        View history = search.findViewById(R.id.search_history_recycler);
        // The history row is the parent of the matching text, and its own menu button deletes that
        // single entry.
        View row = (View) Host.find(history, "城南").getParent();
        MusicHost.click(row.findViewById(R.id.menu));
        // The history must then hold exactly one text, "咖啡", so the other entry is gone and no
        // extra entry is left.
        assertTrue(MusicHost.until(() -> Host.texts(history).equals(Collections.singletonList("咖啡"))));
        assertTrue(Host.tap(MusicHost.root(search), "清空"));
        assertTrue(MusicHost.until(() -> Host.texts(history).isEmpty()));
    }
}
