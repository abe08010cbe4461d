/*
 * Forwards a song message from one friend's chat to another friend. The test makes three users,
 * befriends the signed-in user with both others, and has the sender send song 600004 before the
 * app launches. It then opens the chat, taps the song and searches the friend picker for the
 * second friend. Finally it reads the second friend's message log on the server to check that the
 * forwarded message carries the same song id.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MSG-FORWARD: a song a friend sent is forwarded from the chat to another friend. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    @After
    public void close() {
        MessageHost.close();
    }

    @Test
    public void songToAnotherFriend() throws Exception {
        String me = MessageHost.user("13960000051", "小子");
        String sender = MessageHost.user("13960000052", "小丑");
        String other = MessageHost.user("13960000053", "小寅");
        MessageHost.befriend(me, sender);
        MessageHost.befriend(me, other);
        MessageHost.send(sender, me, 1, "{\"musicId\":\"600004\",\"musicSource\":1}");
        Activity home = MessageHost.home("13960000051");

        MessageHost.tab(home, "消息");
        assertTrue(MessageHost.shows(home, "小丑"));
        MessageHost.click(home, "小丑");
        Activity chat = MessageHost.open(home);
        // The chat shows the song message by its title, and a tap on that title starts the friend
        // picker.
        assertTrue(MessageHost.shows(chat, "夜行列车"));
        MessageHost.click(chat, "夜行列车");

        Activity picker = MessageHost.open(chat);
        // the picker lists the friends whose name, remark or phone holds what is typed
        android.widget.EditText search = picker.findViewById(R.id.search_et_input);
        search.requestFocus();
        search.setText("寅");
        // Gives the typed text 700 ms of main-looper time to filter the list before it is checked.
        Host.run(700);
        assertTrue(MessageHost.shows(picker, "小寅"));
        MessageHost.click(picker, "小寅");
        assertTrue(MessageHost.dialogShows("转发成功"));
        // log() returns the newest message first, so get(0) is the one the app's user has just
        // forwarded to the other friend.
        JsonObject forwarded = MessageHost.log(other, MessageHost.appSession()).get(0).getAsJsonObject();
        assertEquals(1, forwarded.get("msgType").getAsInt());
        // remsgId holds the original musicId, so the forwarded message refers to the same song as
        // the received one.
        assertEquals("600004", forwarded.get("remsgId").getAsString());
        // The chat with the sender still holds one message; forwarding adds nothing to this chat.
        assertEquals(1, MessageHost.rows(chat, R.id.message_recycler));
    }
}
