package com.cmcc.andmusic.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** TRACK-ACTIONS: a hot song's actions: into a sheet, play next, into a speaker's channel. */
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
        Host.run(2500);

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
}
