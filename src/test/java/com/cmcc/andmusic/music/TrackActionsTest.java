package com.cmcc.andmusic.music;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicActionDialog;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TRACK-ACTIONS: a hot song's actions (into a sheet, play next, into a speaker's channel) and a book chapter's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MusicHost.PHONE)
public class TrackActionsTest {

    /** Opens the actions of a hot song on the discover tab. */
    private static View actionsOf(MusicHomeActivity home, String song) {
        RecyclerView list = home.findViewById(R.id.pullable_recycleview);
        assertTrue(MusicHost.until(() -> list.getAdapter().getItemCount() > 8));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        MusicHost.showsAll(list, song);
        MusicHost.click(MusicHost.item(list, song).findViewById(R.id.item_song_more_action));
        return MusicHost.dialog();
    }

    @Test
    public void hotSongGoesIntoASheetAndPlaysNext() throws Exception {
        MusicHost.signIn("13970000081");
        MusicHost.call("/musesapp/sheet/createSheet", "sheetName", "收藏");
        MusicHomeActivity home = MusicHost.launch();
        View actions = actionsOf(home, "城南旧事");
        MusicHost.showsAll(actions, "添加到音箱频道", "添加到歌单", "下一首播放");
        MusicHost.clickText(actions, "添加到歌单");
        MusicHost.showsAll(actions, "收藏");
        MusicHost.clickText(actions, "收藏");
        // Added: the sheet closes after a moment.
        assertTrue(MusicHost.until(() -> !actions.isShown()));
        assertTrue(MusicHost.noDialog());

        View next = actionsOf(home, "晚安曲");
        MusicHost.clickText(next, "下一首播放");
        MusicHost.dialogShows(home.getString(R.string.text_add_song_to_next));

        RecyclerView mine = MusicHost.mine(home);
        MusicHost.clickText(MusicHost.row(mine, 2), "收藏");
        AlbumDetailActivity sheet = MusicHost.next(home, AlbumDetailActivity.class);
        MusicHost.showsAll(sheet.findViewById(R.id.album_detail_recycler), "城南旧事");
    }

    @Test
    public void hotSongGoesIntoTheSpeakersChannelOnce() throws Exception {
        MusicHost.signIn("13970000082");
        MusicHost.bind("SBX700000002");
        MusicHomeActivity home = MusicHost.launch();
        View actions = actionsOf(home, "午后咖啡");
        // The speaker's first channel is its favourites: the song is collected there, once.
        MusicHost.clickText(actions, "添加到音箱频道");
        MusicHost.showsAll(actions, "我喜欢的音乐");
        MusicHost.clickText(actions, "我喜欢的音乐");
        MusicHost.dialogShows("添加成功");

        View again = actionsOf(home, "午后咖啡");
        MusicHost.clickText(again, "添加到音箱频道");
        MusicHost.showsAll(again, "我喜欢的音乐");
        MusicHost.clickText(again, "我喜欢的音乐");
        MusicHost.dialogShows("频道内音乐已存在");
    }

    /** PLAY-NEXT for a speaker taken away meanwhile: the server's refusal shows, not the queued tip. */
    @Test
    public void playNextOnASpeakerTakenAwayIsRefused() throws Exception {
        MusicHost.signIn("13970000084");
        MusicHost.bind("SBX400000028");
        MusicHomeActivity home = MusicHost.launch();
        // The system tells the app the network is up; the speaker's state comes over the push channel once it
        // changes (here it leaves playing to the phone).
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The app logs in on the channel in the background, in its own time: the push goes again until it is had.
        boolean had = false;
        for (int i = 0; i < 3 && !had; i++) {
            MusicHost.call("/musesapp/pushdev/playOnApp", "did", "D40000000028");
            had = MusicHost.until(() -> BaseApplication.getInstance().currentSoundBox != null);
        }
        assertTrue(had);
        MusicHost.call("/musesapp/mdevice/delMdevice", "mDid", "D40000000028");
        MusicHost.clickText(actionsOf(home, "晚安曲"), "下一首播放");
        assertTrue(MusicHost.shown(home, "该音箱已被删除"));
        assertFalse(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(home.getString(R.string.text_add_song_to_next)));
    }

    @Test
    public void bookChapterIsSubscribedAndUnsubscribed() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000083");
        RecyclerView mine = MusicHost.mine(home);
        MusicHost.showsAll(MusicHost.row(mine, 3), "你还没订阅任何听书");

        bookActions(home);
        MusicHost.dialogShows("订阅当前听书", "添加音箱");
        MusicHost.clickText(MusicHost.dialog(), "订阅当前听书");
        MusicHost.dialogShows("已订阅");
        MusicHost.showsAll(MusicHost.row(mine, 3), "三只小猪");

        bookActions(home);
        MusicHost.dialogShows("已订阅，点击可取消订阅");
        MusicHost.clickText(MusicHost.dialog(), "已订阅，点击可取消订阅");
        MusicHost.dialogShows("已取消订阅");
        MusicHost.showsAll(MusicHost.row(mine, 3), "你还没订阅任何听书");

        bookActions(home);
        MusicHost.clickText(MusicHost.dialog(), "添加音箱");
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The actions of a book's chapter, as the player's "more" opens them while the chapter plays. */
    private static void bookActions(MusicHomeActivity home) {
        MusicModel chapter = new MusicModel();
        chapter.setMusicId("B1001C001");
        chapter.setMusicName("第1集");
        chapter.setMusicSource(2);
        ChapterInfo info = new ChapterInfo();
        info.setContentId("B1001");
        info.setContentName("三只小猪");
        info.setChapterId("B1001C001");
        MusicActionDialog.newInstance(chapter, info, "").show(home.getSupportFragmentManager(), "music");
    }
}
