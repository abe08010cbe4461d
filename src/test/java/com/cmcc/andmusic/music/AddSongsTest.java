/*
 * Tests adding songs to the user's sheets on a phone configuration. The home helper signs in,
 * makes a one-song sheet and an empty sheet, logs one play through the server, and then launches
 * the home screen. The sheet helper opens a named sheet from row 2 of the mine list. Each test
 * moves from screen to screen with MusicHost.next, which takes the screen started from the one
 * given, so clicks and next calls must alternate in order. Songs come from play history, another
 * sheet, search, and by copying a catalogue sheet into an own or a new sheet.
 */
package com.cmcc.andmusic.music;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumListToAddActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.ChooseSongAddToAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.CreateAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** ADD-SONGS and ADD-TO-SHEET: filling a sheet from other sheets, recent plays and search; a catalogue sheet into a sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MusicHost.PHONE)
public class AddSongsTest {

    /** The user's empty sheet and another one, made on an earlier run, with a song played lately. */
    private static MusicHomeActivity home(String phone) throws Exception {
        // Sheet 旅行 starts with music 600002 and 空歌单 with nothing, while 600011 goes into the play
        // log so the recent plays list is not empty.
        MusicHost.signIn(phone);
        MusicHost.call("/musesapp/sheet/createSheet", "sheetName", "旅行", "musicList", "[{\"musicId\":\"600002\"}]");
        MusicHost.call("/musesapp/sheet/createSheet", "sheetName", "空歌单");
        MusicHost.call("/musesapp/sheet/addPlayLog", "musicInfo", "{\"musicId\":\"600011\"}");
        // Launching after the server calls lets the home screen load the sheets just made.
        return MusicHost.launch();
    }

    private static AlbumDetailActivity sheet(MusicHomeActivity home, String name) {
        // Row 2 of the mine list holds the created sheets, and the sheet is picked there by its
        // name.
        MusicHost.clickText(MusicHost.row(MusicHost.mine(home), 2), name);
        return MusicHost.next(home, AlbumDetailActivity.class);
    }

    @Test
    public void songsFromAnotherSheetAndRecentPlays() throws Exception {
        AlbumDetailActivity detail = sheet(home("13970000101"), "空歌单");
        // An empty sheet shows the empty-state text together with its add button.
        MusicHost.showsAll(MusicHost.root(detail), "歌单里还没有歌曲");
        MusicHost.click(detail.findViewById(R.id.btn_empty_add_song));
        AlbumListToAddActivity add = MusicHost.next(detail, AlbumListToAddActivity.class);
        View history = add.findViewById(R.id.play_history_recycler);
        // The recently played song is added from the history list, after which its row reads 已添加.
        MusicHost.showsAll(history, "午后咖啡");
        assertTrue(Host.tap(MusicHost.item(history, "午后咖啡"), "添加"));
        MusicHost.showsAll(history, "已添加");

        // Choosing the other sheet opens a song picker listing that sheet's songs.
        MusicHost.clickText(add.findViewById(R.id.me_create_album_recycler), "旅行");
        ChooseSongAddToAlbumActivity choose = MusicHost.next(add, ChooseSongAddToAlbumActivity.class);
        View songs = choose.findViewById(R.id.add_song_recycler);
        MusicHost.showsAll(songs, "海边小路");
        assertTrue(Host.tap(MusicHost.item(songs, "海边小路"), "添加"));
        MusicHost.showsAll(songs, "已添加");

        // The detail screen stayed open under the add screens, and it must now show both songs
        // added elsewhere.
        MusicHost.showsAll(detail.findViewById(R.id.album_detail_recycler), "午后咖啡", "海边小路");
    }

    @Test
    public void songsFoundBySearchInAlbumMode() throws Exception {
        MusicHomeActivity home = home("13970000102");
        AlbumDetailActivity detail = sheet(home, "空歌单");
        MusicHost.click(detail.findViewById(R.id.btn_empty_add_song));
        AlbumListToAddActivity add = MusicHost.next(detail, AlbumListToAddActivity.class);
        // In album mode the section label is what leads into search.
        MusicHost.click(add.findViewById(R.id.section_label));
        MusicSearchActivity search = MusicHost.next(add, MusicSearchActivity.class);
        ((SearchView) search.findViewById(R.id.menu_search)).setQuery("夜行", true);
        View results = MusicHost.root(search);
        // Passing true with the query submits it, so results load without a key press.
        MusicHost.showsAll(results, "夜行列车");
        assertTrue(Host.tap(MusicHost.item(results, "夜行列车"), "添加"));
        MusicHost.showsAll(results, "已添加");

        // Opened again from the mine tab, the sheet holds the song.
        MusicHost.back(home);
        // Going back home and opening the sheet again checks that the add was stored, not only
        // shown.
        AlbumDetailActivity again = sheet(home, "空歌单");
        MusicHost.showsAll(again.findViewById(R.id.album_detail_recycler), "夜行列车");
    }

    @Test
    public void catalogueSheetGoesIntoAnOwnSheetOnce() throws Exception {
        MusicHomeActivity home = home("13970000104");
        View page = home.findViewById(R.id.discover_home_viewpager);
        // Catalogue data loads after launch, so the test waits for the sheet before clicking it.
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("夜晚助眠")));
        MusicHost.clickText(page, "夜晚助眠");
        AlbumDetailActivity detail = MusicHost.next(home, AlbumDetailActivity.class);
        MusicHost.showsAll(detail.findViewById(R.id.album_detail_recycler), "晚安曲");
        // right_iv opens the picker of the user's own sheets.
        MusicHost.click(detail.findViewById(R.id.right_iv));
        MusicHost.dialogShows("旅行");
        MusicHost.clickText(MusicHost.dialog(), "旅行");
        // The picker closing with no further dialog means the add went through.
        assertTrue(MusicHost.noDialog());
        // Its songs are all in that sheet now: a second time is refused.
        MusicHost.click(detail.findViewById(R.id.right_iv));
        MusicHost.dialogShows("旅行");
        MusicHost.clickText(MusicHost.dialog(), "旅行");
        // A second time, the app refuses with the message that the songs are already in the sheet.
        MusicHost.dialogShows("歌单中已存在这些歌曲");

        MusicHost.back(home);
        MusicHost.clickText(MusicHost.row(MusicHost.mine(home), 2), "旅行");
        AlbumDetailActivity own = MusicHost.next(home, AlbumDetailActivity.class);
        // 旅行 now holds its own first song plus the catalogue sheet's songs.
        MusicHost.showsAll(own.findViewById(R.id.album_detail_recycler), "晚安曲", "远方的灯", "城南旧事", "海边小路");
    }

    @Test
    public void catalogueSheetIsCopiedIntoANewSheet() throws Exception {
        // MusicHost.home is used instead of the file's helper, so none of the helper's sheets or
        // plays are set up.
        MusicHomeActivity home = MusicHost.home("13970000103");
        View page = home.findViewById(R.id.discover_home_viewpager);
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("安静午后")));
        MusicHost.clickText(page, "安静午后");
        AlbumDetailActivity detail = MusicHost.next(home, AlbumDetailActivity.class);
        MusicHost.showsAll(detail.findViewById(R.id.album_detail_recycler), "午后咖啡");
        MusicHost.click(detail.findViewById(R.id.right_iv));
        // The picker's first row makes a new sheet of the songs.
        MusicHost.dialogShows("新建歌单");
        MusicHost.clickText(MusicHost.dialog(), "新建歌单");
        CreateAlbumActivity create = MusicHost.next(detail, CreateAlbumActivity.class);
        // The name is left as given; the mine list below must show the new sheet under the
        // catalogue sheet's name.
        MusicHost.clickText(create, "完成");
        assertTrue(MusicHost.until(create::isFinishing));

        MusicHost.back(home);
        RecyclerView mine = MusicHost.mine(home);
        MusicHost.showsAll(MusicHost.row(mine, 2), "安静午后");
        MusicHost.clickText(MusicHost.row(mine, 2), "安静午后");
        AlbumDetailActivity copy = MusicHost.next(home, AlbumDetailActivity.class);
        // The copy must hold all four songs of the catalogue sheet.
        MusicHost.showsAll(copy.findViewById(R.id.album_detail_recycler), "午后咖啡", "清晨的风", "山间小溪", "雨后晴天");
    }
}
