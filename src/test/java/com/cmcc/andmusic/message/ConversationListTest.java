/*
 * Checks the messages tab of the home screen after a friend has sent a song before the app signed
 * in. The tab must list the friend's chat with its song preview and the system-notice row. It also
 * polls the tab's badge, which counts the pending friend invite and the song as 2. A second song
 * is then pushed to the session the app holds, and the badge must reach 3.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.view.ViewGroup;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** MSG-CONV-LIST: the messages tab lists the system notices and the chats, and its badge counts what is unread. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @After
    public void close() {
        MessageHost.close();
    }


    @Test
    public void chatsAndBadge() throws Exception {
        String me = MessageHost.user("13960000031", "小甲");
        String friend = MessageHost.user("13960000032", "小乙");
        MessageHost.befriend(me, friend);
        // msgType 1 is a song, whose content names the musicId; the tab shows it as the preview
        // [歌曲].
        MessageHost.send(friend, me, 1, "{\"musicId\":\"600001\",\"musicSource\":1}");

        Activity home = MessageHost.home("13960000031");
        MessageHost.tab(home, "消息");
        assertTrue(MessageHost.shows(home, "小乙"));
        assertTrue(MessageHost.shows(home, "[歌曲]"));
        assertTrue(MessageHost.shows(home, "系统通知"));
        // one pending friend invite (from the stand-in's seed user) and one song
        assertTrue(Host.await(() -> badge(home).contains("2")));

        // a second message arrives by push and its row is fetched again
        MessageHost.send(friend, MessageHost.appSession(), 1, "{\"musicId\":\"600002\",\"musicSource\":1}");
        assertTrue(Host.await(() -> badge(home).contains("3")));
    }

    /**
     * Finds the child of the tab strip whose texts include 消息 and returns all of that tab's texts,
     * so the badge number is among them. With no such tab it returns an empty list, the contains
     * check fails and Host.await keeps polling.
     */
    private static java.util.List<String> badge(Activity home) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.music_tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Host.texts(tabs.getChildAt(i)).contains("消息")) {
                return Host.texts(tabs.getChildAt(i));
            }
        }
        return java.util.Collections.emptyList();
    }
}
