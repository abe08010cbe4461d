/*
 * Covers making a sheet from the mine tab and managing the full sheet list. The first test walks
 * the create screen's name rules: an empty name is refused, a long name is cut, and a name already
 * used is refused by the server. The second seeds four sheets before launch and deletes one from
 * the all-sheets screen. It then checks that the mine tab's sheet row drops that sheet as well.
 */
package com.cmcc.andmusic.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumListActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.CreateAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SHEET-CREATE and SHEET-LIST: a sheet made on the mine tab, the list of all sheets and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class SheetTest {

    @Test
    public void createdSheetShowsOnMineAndItsNameRules() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000061");
        RecyclerView mine = MusicHost.mine(home);
        MusicHost.click(MusicHost.row(mine, 2).findViewById(R.id.my_song_more));
        CreateAlbumActivity create = MusicHost.next(home, CreateAlbumActivity.class);
        MusicHost.clickText(create, "完成");
        assertTrue(MusicHost.shown(create, "歌单名称不能为空"));

        EditText name = create.findViewById(R.id.edit_album);
        // 24 characters are typed and the field keeps the first 22, so the cut happens as the text
        // is set, not on saving.
        MusicHost.type(name, "一二三四五六七八九十甲乙丙丁戊己庚辛壬癸子丑寅卯");
        String kept = "一二三四五六七八九十甲乙丙丁戊己庚辛壬癸子丑";
        assertEquals(kept, name.getText().toString());
        MusicHost.clickText(create, "完成");
        assertTrue(MusicHost.until(create::isFinishing));
        // The new sheet shows on the mine tab's row without leaving the tab and opening it again.
        MusicHost.showsAll(MusicHost.row(mine, 2), kept);

        // The same name again: the server refuses it and the screen stays open.
        MusicHost.click(MusicHost.row(mine, 2).findViewById(R.id.my_song_more));
        CreateAlbumActivity again = MusicHost.next(home, CreateAlbumActivity.class);
        // The name kept above is used again, exactly as it was stored.
        MusicHost.type(again.findViewById(R.id.edit_album), kept);
        MusicHost.clickText(again, "完成");
        assertTrue(MusicHost.shown(again, "歌单名称已存在"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void allSheetsListDeletesOne() throws Exception {
        MusicHost.signIn("13970000062");
        // Created before launch, so the lists load them as sheets of an earlier run.
        for (String sheet : new String[]{"甲", "乙", "丙", "丁"}) {
            MusicHost.call("/musesapp/sheet/createSheet", "sheetName", sheet);
        }
        MusicHomeActivity home = MusicHost.launch();
        RecyclerView mine = MusicHost.mine(home);
        MusicHost.click(MusicHost.row(mine, 2).findViewById(R.id.all_btn));
        AlbumListActivity all = MusicHost.next(home, AlbumListActivity.class);
        View list = all.findViewById(R.id.me_create_album_recycler);
        MusicHost.showsAll(list, "丁", "丙", "乙", "甲");

        // The row's menu button deletes the sheet; confirm answers the dialog it opens.
        MusicHost.click(MusicHost.item(list, "乙").findViewById(R.id.menu));
        MusicHost.confirm();
        assertTrue(MusicHost.shown(all, "删除成功"));
        assertTrue(MusicHost.until(() -> !Host.texts(list).contains("乙")));
        MusicHost.showsAll(list, "丁", "丙", "甲");
        // The mine tab reloads its sheets too.
        assertTrue(MusicHost.until(() -> !Host.texts(MusicHost.row(mine, 2)).contains("乙")));
    }
}
