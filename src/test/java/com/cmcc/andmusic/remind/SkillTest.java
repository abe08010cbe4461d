/*
 * Checks the skills tab for phone 13915000023 with speaker SBX150000003 bound. Once the tab opens,
 * the category names must be shown, and a tap on a category must open its skillclass page. A
 * scroll of 300 dp must then bring further skills and both list headings into view. Taps on skills
 * before and after switching lists must open their skilldetail pages. Each page is read from the
 * intent the home activity started.
 */
package com.cmcc.andmusic.remind;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.andmusic.jsbridge.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SKILL-LIST: the skills tab of an owner whose speaker runs devOs 3; each entry opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SkillTest {

    @Test
    public void skillsTabListsSkillsAndOpensTheirPages() throws Exception {
        Activity home = Screens.home("13915000023", "SBX150000003");
        Screens.tab(home, "技能");
        assertTrue(Screens.shows(home, "有声内容"));
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("音乐", "儿童", "新闻", "运动", "娱乐", "工具", "教育")));
        Screens.tap(Screens.root(home), "有声内容");
        assertTrue(page(home).endsWith("/musesh5/skillclass.html#6"));

        Screens.scroll(Screens.root(home), "有声内容", 300);
        assertTrue(Screens.shows(home, "成语接龙"));
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("兔小贝弟子规", "最新技能", "热门技能")));

        Screens.tap(Screens.root(home), "成语接龙");
        assertTrue(page(home).endsWith("/musesh5/skilldetail.html?id=108"));
        Screens.tap(Screens.root(home), "热门技能");
        assertTrue(Screens.shows(home, "找到我的手机"));
        Screens.tap(Screens.root(home), "音乐目的地");
        assertTrue(page(home).endsWith("/musesh5/skilldetail.html?id=127"));
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call reads the next
     * start; with none started it gives null and the call fails. Only the end of load_url is
     * compared, which leaves the server's base address out.
     */
    private static String page(Activity home) {
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("load_url");
    }
}
