/*
 * Drives the music home screen under Robolectric through three user flows: switching the current
 * speaker from the speaker list, loading that list again after a failed request, and renaming the
 * user within a length limit. Each test signs in its own account and binds speakers through
 * MusicHost before the launch, so the screens load the server state set up first. Each flow then
 * moves from screen to screen with MusicHost.next, which is given the screen being left.
 */
package com.cmcc.andmusic.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.friends.ui.PersonalDataActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.CreateNameActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MoreSoundBoxActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SPEAKER-SWITCH and NAME-EDIT: the speaker list with a switch to another speaker and a retry; the user's name. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSwitchTest {

    @Test
    public void switchingToASpeakerWithoutSkillsDropsTheSkillTab() throws Exception {
        MusicHost.signIn("13970000111");
        MusicHost.bind("SBX700000004", "卧室音箱");
        // Bound after the bedroom speaker; the list check below expects this one first, as the
        // current speaker.
        MusicHost.bind("SBX700000003", "客厅音箱");
        MusicHomeActivity home = MusicHost.launch();
        View tabs = home.findViewById(R.id.music_tab_layout);
        // The starting speaker shows all four tabs; after the switch the skill tab must be gone,
        // which is what the test is about.
        assertTrue(Host.texts(tabs).containsAll(Arrays.asList("首页", "技能", "消息", "我的")));

        // Row 0 of the mine page holds the entry into the speaker list.
        MusicHost.click(MusicHost.row(MusicHost.mine(home), 0).findViewById(R.id.in));
        MoreSoundBoxActivity speakers = MusicHost.next(home, MoreSoundBoxActivity.class);
        View list = speakers.findViewById(R.id.soundbox_item);
        MusicHost.showsAll(list, "客厅音箱", "卧室音箱");
        // The current speaker comes first.
        assertEquals("客厅音箱", Host.texts(((RecyclerView) list).getChildAt(0)).get(0));

        MusicHost.clickText(list, "卧室音箱");
        MusicHomeActivity switched = MusicHost.next(speakers, MusicHomeActivity.class);
        assertTrue(MusicHost.shown(switched, "当前音箱已切换"));
        View newTabs = switched.findViewById(R.id.music_tab_layout);
        // Checked with until rather than at once, because the tabs change only after the switch
        // has taken effect.
        assertTrue(MusicHost.until(() -> !Host.texts(newTabs).contains("技能")));
        // Row 0 of the mine page must now name the bedroom speaker.
        MusicHost.showsAll(MusicHost.row(switched.findViewById(R.id.my_fragment), 0), "卧室音箱");
    }

    @Test
    public void speakerListLoadsAgainOnATapAfterAFailure() throws Exception {
        MusicHost.signIn("13970000113");
        MusicHost.bind("SBX700000001", "书房音箱");
        MusicHomeActivity home = MusicHost.launch();
        View in = MusicHost.row(MusicHost.mine(home), 0).findViewById(R.id.in);
        // Port 1 on the loopback address makes the speaker-list request fail; the property is set
        // after the home screen has loaded, so that screen's own requests still reached the
        // working server.
        System.setProperty("andmusic.api.url", "http://127.0.0.1:1");
        MusicHost.click(in);
        MoreSoundBoxActivity speakers = MusicHost.next(home, MoreSoundBoxActivity.class);
        // The load failed: the error picture takes a tap to load again.
        View error = speakers.findViewById(R.id.load_error);
        // performClick does nothing on a view without a listener, so the test waits until the
        // error view has one.
        assertTrue(MusicHost.until(error::hasOnClickListeners));
        // Restores the API address from the test server before the retry tap.
        Host.server().applySystemProperties();
        MusicHost.click(error);
        assertTrue(MusicHost.until(() -> error.getVisibility() == View.GONE));
        MusicHost.showsAll(speakers.findViewById(R.id.soundbox_item), "书房音箱");
    }

    @Test
    public void nameIsChangedWithinTwelveCharacters() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000112");
        MusicHost.click(MusicHost.row(MusicHost.mine(home), 0).findViewById(R.id.my_user_name));
        PersonalDataActivity profile = MusicHost.next(home, PersonalDataActivity.class);
        MusicHost.click(profile.findViewById(R.id.setting_name));
        CreateNameActivity edit = MusicHost.next(profile, CreateNameActivity.class);
        // The default name ends with the account's last four digits: the number signed in here
        // ends in 0112, and the name is 用户0112.
        assertEquals("用户0112", ((android.widget.TextView) edit.findViewById(R.id.edit_album)).getText().toString());

        // Thirteen characters, one over the limit, so the save must be refused with the length
        // message and the screen stays open.
        MusicHost.type(edit.findViewById(R.id.edit_album), "一二三四五六七八九十一二三");
        MusicHost.clickText(edit, "保存");
        assertTrue(MusicHost.shown(edit, "名称不能超过12个字"));
        MusicHost.type(edit.findViewById(R.id.edit_album), "小音");
        MusicHost.clickText(edit, "保存");
        // A valid save closes the edit screen; the new name must then show both on the profile and
        // on row 0 of the mine page.
        assertTrue(MusicHost.until(edit::isFinishing));
        MusicHost.showsAll(MusicHost.root(profile), "小音");
        MusicHost.showsAll(MusicHost.row(MusicHost.mine(home), 0), "小音");
    }
}
