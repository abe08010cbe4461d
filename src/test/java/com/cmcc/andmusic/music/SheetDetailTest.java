/*
 * Checks a sheet's detail screen for sheets the user made and for catalogue sheets. ownSheet seeds
 * a sheet of three songs over the server API before launch and opens it from the mine tab's sheet
 * row, so each test starts on a detail screen with known content. The tests then use the play-all
 * button, a song's more menu, the top menu's edit and delete entries, and the edit screen's
 * checks. They also cover sharing, and a catalogue sheet that has been taken down.
 */
package com.cmcc.andmusic.music;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.event.VisibilityEvent;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumEditActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SHEET-DETAIL, SHEET-MENU, SHEET-EDIT: a sheet's songs, sharing it, its menu, renaming it and removing songs. */
@RunWith(RobolectricTestRunner.class)
public class SheetDetailTest {

    /** The user's own sheet with songs, made on an earlier run, opened from the mine tab. */
    private static AlbumDetailActivity ownSheet(String phone, String name) throws Exception {
        MusicHost.signIn(phone);
        // The songs are passed as a JSON list of music ids in one form field.
        MusicHost.call("/musesapp/sheet/createSheet", "sheetName", name,
                "musicList", "[{\"musicId\":\"600001\"},{\"musicId\":\"600003\"},{\"musicId\":\"600009\"}]");
        MusicHomeActivity home = MusicHost.launch();
        RecyclerView mine = MusicHost.mine(home);
        MusicHost.clickText(MusicHost.row(mine, 2), name);
        AlbumDetailActivity detail = MusicHost.next(home, AlbumDetailActivity.class);
        MusicHost.showsAll(songs(detail), "清晨的风", "城南旧事", "山间小溪");
        return detail;
    }

    private static View songs(Activity detail) {
        return detail.findViewById(R.id.album_detail_recycler);
    }

    @Test
    public void ownSheetPlaysAllAndDeletesASong() throws Exception {
        AlbumDetailActivity detail = ownSheet("13970000071", "通勤");
        MusicHost.click(detail.findViewById(R.id.layout_play_all));
        // Read from the shadow's queue rather than with next, so the player is only asked for and
        // never started.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayNewAlbumActivity.class.getName(), play.getComponent().getClassName());

        MusicHost.click(MusicHost.item(songs(detail), "城南旧事").findViewById(R.id.item_song_more_action));
        // The more menu is a dialog; 删除 in it opens a second one, confirmed with its right button.
        MusicHost.clickText(MusicHost.dialog(), "删除");
        MusicHost.confirm();
        assertTrue(MusicHost.until(() -> !Host.texts(songs(detail)).contains("城南旧事")));
        // Reloaded from the server: the song is gone there too.
        Host.run(1000);
        MusicHost.showsAll(songs(detail), "清晨的风", "山间小溪");
        assertFalse(Host.texts(songs(detail)).contains("城南旧事"));
    }

    @Test
    public void menuRenamesTheSheetAndDeletesIt() throws Exception {
        AlbumDetailActivity detail = ownSheet("13970000072", "旧名字");
        MusicHost.click(detail.findViewById(R.id.right_iv));
        assertTrue(Host.tap(MusicHost.dialog(), "编辑歌单"));
        AlbumEditActivity edit = MusicHost.next(detail, AlbumEditActivity.class);
        MusicHost.type(MusicHost.view(edit, R.id.album_edit_album_name), "新名字");
        MusicHost.clickText(edit, edit.getString(R.string.text_completed));
        // Saving finishes the edit screen; the detail screen shows the new name once back.
        assertTrue(MusicHost.until(edit::isFinishing));
        assertTrue(MusicHost.until(() -> Host.texts(MusicHost.root(detail)).contains("新名字")));

        MusicHost.click(detail.findViewById(R.id.right_iv));
        assertTrue(Host.tap(MusicHost.dialog(), "删除歌单"));
        MusicHost.confirm();
        // Deleting the whole sheet reports 删除成功 and closes the detail screen.
        assertTrue(MusicHost.shown(detail, "删除成功"));
        assertTrue(MusicHost.until(detail::isFinishing));
    }

    @Test
    public void editRemovesTheCheckedSongs() throws Exception {
        AlbumDetailActivity detail = ownSheet("13970000073", "要清空的");
        MusicHost.click(detail.findViewById(R.id.right_iv));
        assertTrue(Host.tap(MusicHost.dialog(), "编辑歌单"));
        AlbumEditActivity edit = MusicHost.next(detail, AlbumEditActivity.class);
        MusicHost.click(MusicHost.view(edit, R.id.check_all_layout));
        // Check-all picks every song; the counter is formatted with 3, the number of songs
        // ownSheet put in.
        MusicHost.showsAll(MusicHost.root(edit), edit.getString(R.string.album_edit_have_choose, 3));
        MusicHost.click(edit.findViewById(R.id.album_edit_delete_layout));
        MusicHost.confirm();
        assertTrue(MusicHost.until(edit::isFinishing));
        // The edit screen's removal reaches the detail screen, which no longer lists the first
        // song.
        assertTrue(MusicHost.until(() -> !Host.texts(MusicHost.root(detail)).contains("清晨的风")));
    }

    @Test
    public void catalogueSheetAndOneTakenDown() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000074");
        View page = home.findViewById(R.id.discover_home_viewpager);
        assertTrue(MusicHost.until(() -> Host.texts(page).contains("晨跑必听")));
        MusicHost.clickText(page, "晨跑必听");
        AlbumDetailActivity detail = MusicHost.next(home, AlbumDetailActivity.class);
        MusicHost.showsAll(songs(detail), "跑步的节奏", "快一点", "海边小路", "夜行列车");
        // Adding one of its songs to a sheet reloads the list, which still holds each song once.
        int rows = ((RecyclerView) songs(detail)).getAdapter().getItemCount();
        new VisibilityEvent(false).post();
        // A condition that never holds makes this a fixed 3000 ms wait for the reload.
        Host.await(() -> false, 3000);
        assertEquals(rows, ((RecyclerView) songs(detail)).getAdapter().getItemCount());
        // Shared: the sheet goes to the pick of a recent conversation.
        MusicHost.click(detail.findViewById(R.id.share_album_linear));
        // Only the started intent is checked; the album travels as a serializable AlbumInfo under
        // extra_share_album.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecentConversationActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("晨跑必听", ((AlbumInfo) share.getSerializableExtra("extra_share_album")).getAlbumName());

        // A catalogue sheet that is no longer there, opened from the detail screen's own start method.
        AlbumDetailActivity.startRemote(detail, "900099", 10, "下架的歌单", "");
        AlbumDetailActivity gone = MusicHost.next(detail, AlbumDetailActivity.class);
        assertTrue(MusicHost.until(() -> Host.texts(MusicHost.root(gone)).contains("抱歉，资源已下架\n带来不便请谅解")));
    }
}
