/*
 * Checks the home screen's tab bar and pager against the user's data. With a speaker there is a
 * skill tab in second place. Without one, the messages tab shows a count of pending invites and
 * the mine page moves to index 2. The tests also follow the top bar's search and profile entries,
 * and check that the first back only warns while the second finishes the activity.
 */
package com.cmcc.andmusic.music;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.friends.ui.PersonalDataActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MUSIC-HOME: the home screen's tabs, the unread badge, the top bar and leaving with two backs. */
@RunWith(RobolectricTestRunner.class)
public class MusicHomeTest {

    @Test
    public void speakerWithDevOs3AddsTheSkillTab() throws Exception {
        MusicHomeActivity home = MusicHost.home("13800000001");
        View tabs = home.findViewById(R.id.music_tab_layout);
        assertEquals(Arrays.asList("首页", "技能", "消息", "我的"), Host.texts(tabs));

        MusicHost.clickText(tabs, "技能");
        // The skill tab is the second page, index 1, right after the home page.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.music_viewpager)).getCurrentItem());
    }

    @Test
    public void withoutSpeakerNoSkillTabAndTheInviteIsCountedOnMessages() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000001");
        View tabs = home.findViewById(R.id.music_tab_layout);
        // The stand-in's seed user invites every new user: one pending invite is one unread message.
        assertTrue(Host.await(() -> Host.texts(tabs).equals(Arrays.asList("首页", "消息", "1", "我的"))));

        ViewPager pager = home.findViewById(R.id.music_viewpager);
        assertEquals("消息", pager.getAdapter().getPageTitle(1));
        assertEquals("我的", pager.getAdapter().getPageTitle(2));
        MusicHost.clickText(tabs, "我的");
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void topBarOpensSearchAndProfile() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000002");
        MusicHost.click(home.findViewById(R.id.music_tab_to_back));
        MusicHost.click(home.findViewById(R.id.message_img));
        // next follows the started activities in order: search first, then profile, both started
        // from home.
        MusicHost.next(home, MusicSearchActivity.class);
        MusicHost.click(home.findViewById(R.id.personal_data));
        PersonalDataActivity profile = MusicHost.next(home, PersonalDataActivity.class);
        assertTrue(MusicHost.shown(profile, "用户0002"));
    }

    @Test
    public void twoBacksLeaveTheApp() throws Exception {
        MusicHomeActivity home = MusicHost.home("13970000003");
        home.onBackPressed();
        assertTrue(MusicHost.shown(home, home.getString(R.string.exitPrompt)));
        assertFalse(home.isFinishing());
        // The second back comes right after the first, with no clock run between them.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
