/*
 * Exercises a bound speaker's channel features end to end: the channel list and a channel's songs,
 * putting a sheet or a book on a channel, renaming, the remote control reached from a chapter's
 * menu, and the paged interaction history. Server state is prepared first by posting forms with
 * DeviceHost.post under the session that DeviceHost.user returns. Only then is the home activity
 * opened, so the screens load that state on their first request. The helpers channels, remote and
 * sheetPage each walk to a screen and wait for six channel entries. pull drives the history's
 * pull-to-refresh with raw touch events. Most checks go through Host.await, because screen
 * contents arrive from asynchronous requests.
 */
package com.cmcc.andmusic.device;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.device.ui.ChannelDetailActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.EditChannelNameActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.InteractiveRecordAvtivity;
import com.cmcc.andmusic.soundbox.module.device.ui.RemoteControlActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.SoundBoxChannelActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicActionDialog;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A speaker's channels (list, detail, adding to them, renaming), its remote control and its interaction history. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /** The upgrade tip for the speakers used here (firmware 2.0.3; the stand-in serves 2.1.0). */
    private static final String UPGRADE_TIP = "音箱有新版本2.1.0，Better wake-up and faster channel switching.";

    /** The sheet (catalogue id) as channel 2 of the user's speaker, set on an earlier run. */
    private static void sheetChannel(String session, String did, int code, String sheetId, String name) throws Exception {
        // The body is a form with sessionId, did and channelCode as plain fields and sheetInfo as
        // URL-encoded JSON. For 900001 and 晨跑必听 that JSON is
        // {"sheetId":"900001","sheetName":"晨跑必听"} before encoding. Ids and names are concatenated
        // into it unescaped, so they must not contain a double quote.
        DeviceHost.post("/musesapp/hjqsheet/setSheetToChannel", "sessionId=" + session + "&did=" + did + "&channelCode=" + code
                + "&sheetInfo=" + URLEncoder.encode("{\"sheetId\":\"" + sheetId + "\",\"sheetName\":\"" + name + "\"}", "UTF-8"));
    }

    /**
     * The speaker's channels screen, loaded: its six channels and the answer of its upgrade check (asked from a thread of
     * its own, it would otherwise outlast the test).
     */
    private static SoundBoxChannelActivity channels(Activity home) {
        // The settings entry on the home screen opens the channels screen.
        DeviceHost.click(home, R.id.call_setting_ll);
        SoundBoxChannelActivity channels = DeviceHost.next(home, SoundBoxChannelActivity.class);
        RecyclerView list = channels.findViewById(R.id.channel_recycler);
        // The wait for six rows is not asserted. If loading stalls, the assertion on the upgrade
        // tip below is what fails.
        Host.await(() -> list.getAdapter().getItemCount() == 6);
        // the tip's row hides again when the speaker's details answer after the upgrade check (the app rebinds it)
        TextView tip = channels.findViewById(R.id.offline_tip_txt);
        assertTrue(Host.await(() -> UPGRADE_TIP.contentEquals(tip.getText())));
        return channels;
    }

    /**
     * Casts whatever DeviceHost.row returns for that id to TextView, so the id must name a text
     * view inside the row.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) DeviceHost.row(list, position, id)).getText().toString();
    }

    /** CHANNELS and the channel detail: the speaker's six channels with the upgrade tip; a channel's songs played and one removed. */
    @Test
    public void channelsAndDetail() throws Exception {
        // The did D40000000019 carries the same digits as the serial SBX400000019. The channel is
        // set before home is opened, so the list shows it on its first load.
        String session = DeviceHost.user("13948000051", "SBX400000019");
        sheetChannel(session, "D40000000019", 2, "900001", "晨跑必听");
        SoundBoxChannelActivity channels = channels(DeviceHost.mine("13948000051"));
        RecyclerView list = channels.findViewById(R.id.channel_recycler);
        // The sheet's four songs show as 共4首 on its row, and a channel with nothing on it shows
        // 暂无内容.
        assertEquals("频道1:晨跑必听", rowText(list, 0, R.id.item_song_name));
        assertEquals("共4首", rowText(list, 0, R.id.item_song_common));
        assertEquals("暂无内容", rowText(list, 1, R.id.item_song_common));

        // Host.tap's result is asserted, so a tap that finds no such label fails the test. Tapping
        // the first channel opens its detail, which lists the same four songs.
        assertTrue(Host.tap(DeviceHost.row(list, 0, 0), "频道1:晨跑必听"));
        ChannelDetailActivity detail = DeviceHost.next(channels, ChannelDetailActivity.class);
        RecyclerView songs = detail.findViewById(R.id.channel_detail_recycler);
        assertTrue(Host.await(() -> songs.getAdapter().getItemCount() == 4));
        // On the detail page, the second song is tapped at 快一点 to play it and the first at 删除 to
        // remove it, leaving three songs.
        assertTrue(Host.tap(DeviceHost.row(songs, 1, 0), "快一点"));
        assertTrue(Host.tap(DeviceHost.row(songs, 0, 0), "删除"));
        assertTrue(Host.await(() -> songs.getAdapter().getItemCount() == 3));

        // Back on the channels screen the count must come back from the server: four songs minus
        // the one removed gives 共3首.
        DeviceHost.back(channels);
        assertTrue(Host.await(() -> "共3首".equals(rowText(list, 0, R.id.item_song_common))));
    }

    /** EDIT-CHANNEL refused by the server (the sheet is no longer a channel of the speaker): its reason shows, the page stays. */
    @Test
    public void renameRefused() throws Exception {
        // SBX400000027's did was never given this sheet as a channel. The server's refusal text
        // must therefore show, and the rename page must not finish.
        Activity home = DeviceHost.mine("13948000065", "SBX400000027");
        EditChannelNameActivity.start(home, "900001", "晨跑必听", "D40000000027");
        EditChannelNameActivity rename = DeviceHost.next(home, EditChannelNameActivity.class);
        DeviceHost.clickText(rename, "完成");
        assertTrue(DeviceHost.shown(rename, "该歌单不在音箱的频道中"));
        assertFalse(rename.isFinishing());
    }

    /** ADD-TO-CHANNEL: a sheet's songs go to an empty channel of the speaker from the sheet's page. */
    @Test
    public void sheetSongsToChannel() throws Exception {
        Activity home = DeviceHost.mine("13948000052", "SBX400000020");
        // sheetPage opens the sheet and its push-to-channel dialog. The chooser's recycler is
        // looked up in that dialog and given time to show six channels.
        AlbumDetailActivity album = sheetPage(home);
        RecyclerView choose = DeviceHost.inDialog(R.id.choose_channel_recycler);
        Host.await(() -> choose.getAdapter() != null && choose.getAdapter().getItemCount() == 6);
        // The third row of the chooser is tapped with no confirmation step. The channels screen
        // then shows the sheet's four songs on its second row.
        DeviceHost.tap(DeviceHost.row(choose, 2, R.id.choose_channel_layout));
        assertTrue(DeviceHost.shown(album, "添加成功"));

        RecyclerView list = channels(home).findViewById(R.id.channel_recycler);
        assertTrue(Host.await(() -> "共4首".equals(rowText(list, 1, R.id.item_song_common))));
    }

    /** ADD-TO-CHANNEL over a book channel (confirmed) and EDIT-CHANNEL: the channel takes the sheet and a new name. */
    @Test
    public void bookChannelReplacedAndRenamed() throws Exception {
        String session = DeviceHost.user("13948000053", "SBX400000021");
        // The book B1001 is put on channel code 3 first. Picking that channel in the chooser then
        // asks for confirmation with the music_book text, and 清空 replaces the book with the sheet.
        DeviceHost.post("/musesapp/hjqsheet/setContentToChannel", "sessionId=" + session + "&did=D40000000021&channelCode=3"
                + "&contentInfo=" + URLEncoder.encode("{\"contentId\":\"B1001\"}", "UTF-8"));
        Activity home = DeviceHost.mine("13948000053");
        AlbumDetailActivity album = sheetPage(home);
        RecyclerView choose = DeviceHost.inDialog(R.id.choose_channel_recycler);
        Host.await(() -> choose.getAdapter() != null && choose.getAdapter().getItemCount() == 6);
        DeviceHost.tap(DeviceHost.row(choose, 2, R.id.choose_channel_layout));
        assertTrue(DeviceHost.shown(album, album.getString(R.string.music_book)));
        DeviceHost.clickText(album, "清空");
        assertTrue(DeviceHost.shown(album, "添加成功"));
        // After success the page gets 1000 ms. The rename page it starts is fetched next,
        // prefilled with the sheet's name.
        Host.run(1000);

        EditChannelNameActivity rename = DeviceHost.next(album, EditChannelNameActivity.class);
        assertEquals("晨跑必听", ((TextView) rename.findViewById(R.id.edit_album)).getText().toString());
        // An empty name is refused with 频道名称不能为空 and the page stays. A real name makes the page
        // finish, and the channels list then reads 频道2:跑步频道.
        DeviceHost.type(rename, R.id.edit_album, "");
        DeviceHost.clickText(rename, "完成");
        assertTrue(DeviceHost.shown(rename, "频道名称不能为空"));
        DeviceHost.type(rename, R.id.edit_album, "跑步频道");
        DeviceHost.clickText(rename, "完成");
        assertTrue(Host.await(rename::isFinishing));

        RecyclerView list = channels(home).findViewById(R.id.channel_recycler);
        assertTrue(Host.await(() -> "频道2:跑步频道".equals(rowText(list, 1, R.id.item_song_name))));
    }

    /** REMOTE: from a book's menu, the speaker's remote control plays a channel and sends transport and volume commands. */
    @Test
    public void remoteControl() throws Exception {
        String session = DeviceHost.user("13948000054", "SBX400000022");
        sheetChannel(session, "D40000000022", 2, "900002", "安静午后");
        // The cast is needed because the chapter dialog is shown through the support
        // FragmentManager.
        RemoteControlActivity remote = remote((FragmentActivity) DeviceHost.mine("13948000054"));
        RecyclerView carousel = remote.findViewById(R.id.channel_recycler);

        // Tapping the first card's label starts an activity, and peeking leaves that intent
        // queued. The wait whose condition never holds then lets 1000 ms pass before the next and
        // volume-up buttons are pressed. Each button answers with a message naming its command.
        assertTrue(Host.tap(DeviceHost.row(carousel, 0, 0), "频道1:安静午后"));
        assertTrue(Host.await(() -> shadowOf(remote).peekNextStartedActivity() != null));
        Host.await(() -> false, 1000);
        DeviceHost.click(remote, R.id.playing_next);
        assertTrue(DeviceHost.shown(remote, "下一首"));
        DeviceHost.click(remote, R.id.img_voice_add);
        assertTrue(DeviceHost.shown(remote, "音量加"));
    }

    /** REMOTE: back on the remote from a channel's songs, a tap on an empty channel's card says so. */
    @Test
    public void emptyChannelFromRemote() throws Exception {
        // Only the first channel holds a sheet here. Its card opens PlayNewAlbumActivity; after
        // DeviceHost.back to the remote, the second, empty card shows 频道为空.
        sheetChannel(DeviceHost.user("13948000058", "SBX400000024"), "D40000000024", 2, "900002", "安静午后");
        RemoteControlActivity remote = remote((FragmentActivity) DeviceHost.mine("13948000058"));
        RecyclerView carousel = remote.findViewById(R.id.channel_recycler);
        DeviceHost.tap(DeviceHost.row(carousel, 0, R.id.channel_layout));
        DeviceHost.next(remote, PlayNewAlbumActivity.class);
        DeviceHost.back(remote);
        DeviceHost.tap(DeviceHost.row(carousel, 1, R.id.channel_layout));
        assertTrue(DeviceHost.shown(remote, "频道为空"));
    }

    /** The speaker's remote control, from a book chapter's menu on the screen, its six channels loaded. */
    private static RemoteControlActivity remote(FragmentActivity from) {
        // Builds a chapter of book B1001 with music source 2, the same source
        // bookChannelFromRemote uses. The chapter dialog is shown on the given activity, and its
        // my_sound_box entry opens the remote.
        MusicModel chapter = new MusicModel();
        chapter.setMusicId("B1001-1");
        chapter.setMusicName("第1章");
        chapter.setMusicSource(2);
        ChapterInfo info = new ChapterInfo();
        info.setContentId("B1001");
        info.setChapterId("B1001-1");
        MusicActionDialog.newInstance(chapter, info, "").show(from.getSupportFragmentManager(), "music");
        Host.await(() -> true);
        DeviceHost.clickText(from, from.getString(R.string.my_sound_box));
        RemoteControlActivity remote = DeviceHost.next(from, RemoteControlActivity.class);
        RecyclerView carousel = remote.findViewById(R.id.channel_recycler);
        // As in channels, the six-card wait is not asserted. The callers' own checks fail if the
        // cards never load.
        Host.await(() -> carousel.getAdapter().getItemCount() == 6);
        return remote;
    }

    /** HISTORY: the newest 20 records of the speaker, older ones on a pull, a new one as the speaker answers. */
    @Test
    public void interactionHistory() throws Exception {
        String session = DeviceHost.user("13948000055", "SBX400000023");
        // 23 wake-name records are added before home opens. A record for the name 小云N answers
        // 好的，以后叫我小云N就可以了.
        for (int i = 1; i <= 23; i++) {
            DeviceHost.post("/musesapp/options/addAwaken", "sessionId=" + session + "&mdid=D40000000023&awakenName=小云" + i);
        }
        Activity home = DeviceHost.mine("13948000055");
        DeviceHost.click(home, R.id.dialog_record_ll);
        InteractiveRecordAvtivity history = DeviceHost.next(home, InteractiveRecordAvtivity.class);
        RecyclerView list = history.findViewById(R.id.interactiverecord_message_recycler);
        // The first page holds the newest 20 records in order, oldest first, so row 19 is record
        // 23 and row 0 is record 4.
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("好的，以后叫我小云23就可以了", rowText(list, 19, R.id.interactive_record_answertext));

        DeviceHost.row(list, 0, 0);
        pull(history.findViewById(R.id.interactiverecord_message_swipe_refresh));
        // The pull puts the three older records in front: 20 + 3 = 23 rows, with record 1 now at
        // row 0.
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 23));
        assertEquals("好的，以后叫我小云1就可以了", rowText(list, 0, R.id.interactive_record_answertext));

        // channelUp must hold before the new record is posted under DeviceHost.session(). The list
        // then grows to 24 without another pull, with 小雨 last at row 23.
        assertTrue(DeviceHost.channelUp());
        DeviceHost.post("/musesapp/options/addAwaken", "sessionId=" + DeviceHost.session()
                + "&mdid=D40000000023&awakenName=小雨");
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 24));
        assertEquals("好的，以后叫我小雨就可以了", rowText(list, 23, R.id.interactive_record_answertext));
    }

    /** The discover tab's first hot sheet, its page and its push-to-channel button. */
    private static AlbumDetailActivity sheetPage(Activity home) {
        // 首页 switches home to the discover tab, whose 晨跑必听 entry opens the sheet page. After 1000
        // ms the push-to-channel button is clicked, and it opens the dialog that callers search
        // with DeviceHost.inDialog.
        DeviceHost.clickText(home, "首页");
        DeviceHost.clickText(home, "晨跑必听");
        AlbumDetailActivity album = DeviceHost.next(home, AlbumDetailActivity.class);
        Host.await(() -> false, 1000);
        DeviceHost.click(album, R.id.push_to_channel_linear);
        return album;
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(View layout) {
        // Worked trace: down at y 10, then moves to y 60, 200, 400, 700 and 900 at t+20 up to
        // t+100 ms, then up at y 900 at t+200. x stays at 100, for 890 px downward in all. Every
        // event shares the down time t, so the layout reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 200, 400, 700, 900};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        Host.await(() -> true);
    }

    /** REMOTE with a book channel: a book put on channel 2 from its page plays on the speaker from that channel's card. */
    @Test
    public void bookChannelFromRemote() throws Exception {
        // This account owns SBX100000003, and channelUp must hold before the book is chosen from
        // the 听书 tab.
        FragmentActivity home = (FragmentActivity) DeviceHost.mine("13948000056", "SBX100000003");
        assertTrue(DeviceHost.channelUp());
        DeviceHost.clickText(home, "首页");
        DeviceHost.clickText(home, "听书");
        assertTrue(DeviceHost.shown(home, "三只小猪"));
        DeviceHost.clickText(home, "三只小猪");
        BooksDetailActivity book = DeviceHost.next(home, BooksDetailActivity.class);
        // Called on the book page before its chapter text is checked.
        DeviceHost.transitionEnds(book);
        assertTrue(DeviceHost.shown(book, "第1章 三只小猪"));
        DeviceHost.clickText(book, "加入音箱");
        RecyclerView choose = DeviceHost.inDialog(R.id.choose_channel_recycler);
        Host.await(() -> choose.getAdapter() != null && choose.getAdapter().getItemCount() == 6);
        // The chooser is clicked by the text 频道2: rather than by row position.
        DeviceHost.clickText(book, "频道2:");
        assertTrue(DeviceHost.shown(book, "添加成功"));

        // The chapter id B1001C001 is the book's first chapter, the one the speaker must report as
        // playing at the end.
        MusicModel chapter = new MusicModel();
        chapter.setMusicId("B1001C001");
        chapter.setMusicName("第1章 三只小猪");
        chapter.setMusicSource(2);
        ChapterInfo info = new ChapterInfo();
        info.setContentId("B1001");
        info.setChapterId("B1001C001");
        MusicActionDialog.newInstance(chapter, info, "").show(book.getSupportFragmentManager(), "music");
        Host.await(() -> true);
        DeviceHost.clickText(book, book.getString(R.string.my_sound_box));
        RemoteControlActivity remote = DeviceHost.next(book, RemoteControlActivity.class);
        RecyclerView carousel = remote.findViewById(R.id.channel_recycler);
        Host.await(() -> carousel.getAdapter().getItemCount() == 6);
        assertEquals("频道2:三只小猪", rowText(carousel, 1, R.id.channel_remark));
        DeviceHost.tap(DeviceHost.row(carousel, 1, R.id.channel_layout));
        // The started intent is only peeked, so the second read still finds it. Its
        // extra_play_list must hold six chapters, each with the book's name as album name.
        assertTrue(Host.await(() -> shadowOf(remote).peekNextStartedActivity() != null));
        @SuppressWarnings("unchecked")
        List<MusicModel> chapters = (List<MusicModel>) shadowOf(remote).peekNextStartedActivity()
                .getSerializableExtra("extra_play_list");
        assertEquals(6, chapters.size());
        assertEquals("三只小猪", chapters.get(0).getAlbumName());
        assertTrue(Host.await(() -> {
            // soundBoxStateInfo may still be null while the speaker's state is loading, so null
            // keeps the wait going.
            SoundBoxStateInfo speaker = BaseApplication.getInstance().soundBoxStateInfo;
            return speaker != null && "B1001C001".equals(speaker.getPlayid());
        }));
    }

    /** HISTORY to its start: 26 records come in two pages, then "没有更多消息了" and no record twice. */
    @Test
    public void interactionHistoryEnds() throws Exception {
        // 26 records give a first page of 20, and the first pull brings the other 6. The second
        // pull finds nothing older and shows no_more_message. One more second later the count is
        // still 26 with record 1 at row 0, so no record was added twice.
        String session = DeviceHost.user("13948000057", "SBX400000029");
        for (int i = 1; i <= 26; i++) {
            DeviceHost.post("/musesapp/options/addAwaken", "sessionId=" + session + "&mdid=D40000000029&awakenName=小云" + i);
        }
        Activity home = DeviceHost.mine("13948000057");
        DeviceHost.click(home, R.id.dialog_record_ll);
        InteractiveRecordAvtivity history = DeviceHost.next(home, InteractiveRecordAvtivity.class);
        RecyclerView list = history.findViewById(R.id.interactiverecord_message_recycler);
        View swipe = history.findViewById(R.id.interactiverecord_message_swipe_refresh);
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 20));

        DeviceHost.row(list, 0, 0);
        pull(swipe);
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 26));
        DeviceHost.row(list, 0, 0);
        pull(swipe);
        assertTrue(DeviceHost.shown(history, history.getString(R.string.no_more_message)));
        Host.await(() -> false, 1000);
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("好的，以后叫我小云1就可以了", rowText(list, 0, R.id.interactive_record_answertext));
    }
}
