/*
 * Drives the app under Robolectric to check that pushes from the servers change what it shows. The
 * first test makes two befriended users and moves the home screen off the chat list to settings.
 * The friend then sends a song message, and the test reads the posted notification's title, text
 * and target screen. The second test opens a chat with a speaker, gives the background channel
 * time to connect, and then switches the speaker's quiet time on and off through the server while
 * watching the chat title follow. Every test ends in MessageHost.close.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PUSH-TOKEN, PUSH-MSG, NOTIFY and TCP: pushes from the servers change what the app shows. */
@RunWith(RobolectricTestRunner.class)
public class PushTcpTest {

    @After
    public void close() {
        // JUnit runs this after each test even when an assertion fails, so the host is always
        // closed before the next test starts.
        MessageHost.close();
    }

    /** A chat message pushed while another screen is on top becomes a notification that opens the chat. */
    @Test
    public void pushedMessageNotifies() throws Exception {
        // user returns the handle that befriend and send take, so the users must be made before
        // they are linked.
        String me = MessageHost.user("13960000091", "阿子");
        String friend = MessageHost.user("13960000092", "阿丑");
        MessageHost.befriend(me, friend);
        // Leaving the chat list for the settings screen puts another screen on top, which is the
        // case where the pushed message must show as a notification.
        Activity home = MessageHost.home("13960000091");
        MessageHost.tab(home, "我的");
        assertTrue(Host.touch(home.getWindow().getDecorView(), "设置"));
        MessageHost.open(home);

        // The friend sends type 1 content carrying a music id to the app's session; the expected
        // text below shows it summed up as a song marker after the sender's name.
        MessageHost.send(friend, MessageHost.appSession(), 1, "{\"musicId\":\"600007\",\"musicSource\":1}");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery happens in the background, so the test waits for exactly one posted
        // notification instead of reading the manager at once.
        assertTrue(MessageHost.until(() -> shadowOf(notifications).getAllNotifications().size() == 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("阿丑", shadowOf(notification).getContentTitle().toString());
        assertEquals("阿丑：[歌曲]", shadowOf(notification).getContentText().toString());
        // The content intent must name ConversationActivity, so tapping the notification opens the
        // chat.
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The speaker's owner turns on do-not-disturb: the speaker cloud tells the app over TCP and the chat's title says so. */
    @Test
    public void speakerStateOverTcp() throws Exception {
        Activity home = MessageHost.home("13800000001");
        // the system's part: it tells the app's receivers that the network is up (a sticky broadcast on a device)
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The chat is started as it is for a speaker friend, and the new activity is then taken
        // from home; before any push its title shows the online state.
        ConversationActivity.startWithFriend(home, "助手音箱", "D0A1B2C3D4E6", 2, "", "");
        Activity chat = MessageHost.open(home);
        assertTrue(MessageHost.shows(chat, "助手音箱（在线）"));
        // the app connects and logs in on the channel in the background
        long end = System.currentTimeMillis() + 3000;
        // For three seconds of wall-clock time the host is pumped over and over; the condition is
        // always true, so each call only gives queued background work a turn.
        while (System.currentTimeMillis() < end) {
            MessageHost.until(() -> true);
        }

        // Quiet time from 00:00 to 23:59 with isOnOff 1 turns do-not-disturb on. The chat is not
        // reopened, so the new title must come from the pushed state.
        MessageHost.post(MessageHost.appSession(), "/musesapp/mdevice/setQuietTime", "mDid", "D0A1B2C3D4E6",
                "startTime", "00:00", "endTime", "23:59", "weekDay", "0", "isOnOff", "1");
        assertTrue(MessageHost.shows(chat, "助手音箱（免打扰）"));
        // The same request with isOnOff 0 turns it off, and the title must go back to online,
        // which shows that a second push is handled too.
        MessageHost.post(MessageHost.appSession(), "/musesapp/mdevice/setQuietTime", "mDid", "D0A1B2C3D4E6",
                "startTime", "00:00", "endTime", "23:59", "weekDay", "0", "isOnOff", "0");
        assertTrue(MessageHost.shows(chat, "助手音箱（在线）"));
    }
}
