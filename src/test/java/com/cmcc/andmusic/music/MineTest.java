/*
 * Checks the mine tab's list row by row: row 0 is the user and speaker card, row 1 the play
 * history, row 2 the sheets and row 3 the books. Each row is fetched with MusicHost.row, so it is
 * scrolled in and bound before it is read. A new user shows the empty states. The second test
 * seeds a speaker, four sheets and a book over the server API before the app starts, so the tab
 * loads them as data of an earlier run.
 */
package com.cmcc.andmusic.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.books.ui.PlayRecordActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumListActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MoreSoundBoxActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** MY-MUSIC, MY-HOME-LOAD, MY-PAGE: the mine tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void newUserSeesTheAddCardAndEmptyLists() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000051");
        RecyclerView list = MusicHost.mine(home);
        // The name comes from MusicHost.signIn: "13970000051" keeps "0051" after its first seven
        // digits, giving 用户0051.
        MusicHost.showsAll(MusicHost.row(list, 0), "用户0051", "添加音箱");
        MusicHost.showsAll(MusicHost.row(list, 2), "还没有歌单，快去创建吧");
        MusicHost.showsAll(MusicHost.row(list, 3), "我的听书", "你还没订阅任何听书");

        MusicHost.click(MusicHost.row(list, 1).findViewById(R.id.play_history));
        MusicHost.next(home, PlayRecordActivity.class);
        MusicHost.click(MusicHost.row(list, 0).findViewById(R.id.item_my_add_layout));
        MusicHost.next(home, AddDeviceSelectActivity.class);
    }

    @Test
    public void speakerCardSheetsAndBooksOfAnEarlierRun() throws Exception {
        // signIn alone, not home, because the data below must exist before launch starts the app.
        MusicHost.signIn("13970000052");
        MusicHost.bind("SBX700000001");
        for (String name : new String[]{"早晨", "午后", "傍晚", "深夜"}) {
            MusicHost.call("/musesapp/sheet/createSheet", "sheetName", name);
        }
        MusicHost.call("/musesapp/lingxi/collectBook", "contentInfo", "{\"contentId\":\"B1003\"}");
        MusicHomeActivity home = MusicHost.launch();
        RecyclerView list = MusicHost.mine(home);
        // A speaker with devOs 3: its card offers alarms, reminders and the interaction record.
        MusicHost.showsAll(MusicHost.row(list, 0), "用户0052", "助手音箱", "闹钟大厅", "行程提醒", "交互记录");
        // showsAll proves only that these names are present, not their order; the fourth sheet's
        // name is not checked.
        MusicHost.showsAll(MusicHost.row(list, 2), "深夜", "傍晚", "午后");
        MusicHost.showsAll(MusicHost.row(list, 3), "古代史话");

        View sheets = MusicHost.row(list, 2);
        MusicHost.clickText(sheets, "深夜");
        AlbumDetailActivity detail = MusicHost.next(home, AlbumDetailActivity.class);
        // Own sheets open with albumType 2, while catalogue sheets from the hot list use 5.
        assertEquals(2, detail.getIntent().getIntExtra("albumType", 0));
        // Returns to home and lets its layout run again before the next rows are read.
        MusicHost.back(home);
        MusicHost.click(MusicHost.row(list, 2).findViewById(R.id.all_btn));
        MusicHost.next(home, AlbumListActivity.class);
        MusicHost.click(MusicHost.row(list, 0).findViewById(R.id.in));
        MusicHost.next(home, MoreSoundBoxActivity.class);
    }
}
