/*
 * Tests the chat with a friend. MessageHost creates both users, makes them friends and seeds
 * messages on the server before home opens. chat() opens the conversation from the messages tab.
 * talk() holds the record button, writes the bytes of the emulated microphone into the recorder's
 * output file, advances the clock and lets go. The tests check rows, read and unread marks, and
 * the message log kept on the server, and @After closes MessageHost after each test.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.message.manager.VoiceRecorder;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MSG-CHAT: a chat of voice and song messages with a friend. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void close() {
        MessageHost.close();
    }


    /**
     * A song message payload, sent as message type 1. Each test seeds one before home opens, so
     * the friend is listed in the messages tab and the chat has rows.
     */
    private static final String SONG = "{\"musicId\":\"600003\",\"musicSource\":1}";

    /** Opens the chat with the friend from the messages tab. */
    private static ConversationActivity chat(Activity home, String friendName) {
        MessageHost.tab(home, "消息");
        assertTrue(MessageHost.shows(home, friendName));
        MessageHost.click(home, friendName);
        ConversationActivity chat = (ConversationActivity) MessageHost.open(home);
        // Waits until at least one row has loaded, so the caller must have seeded a message.
        MessageHost.until(() -> MessageHost.rows(chat, R.id.message_recycler) > 0);
        return chat;
    }

    /** Holds the talk button for the seconds while the microphone gives the bytes, then lets go. */
    private static void talk(ConversationActivity chat, int seconds, byte[] sound) throws Exception {
        View button = chat.findViewById(R.id.btn_voice_record);
        // Presses at y 10, then advances the clock 300 ms so that the static recorder exists
        // before its output path is read.
        MessageHost.touch(button, MotionEvent.ACTION_DOWN, 10);
        Host.run(300);
        assertTrue(VoiceRecorder.mediaRecorder != null);
        // the host's part: the microphone's audio reaches the file the recorder writes
        try (FileOutputStream out = new FileOutputStream(shadowOf(VoiceRecorder.mediaRecorder).getOutputPath())) {
            out.write(sound);
        }
        // The clock advances seconds times 1000 ms, so 3 seconds become 3000 ms and the server
        // later records a length of 3.
        Host.run(seconds * 1000L);
        Thread.sleep(250);
        MessageHost.touch(button, MotionEvent.ACTION_UP, 10);
    }

    @Test
    public void voiceMessageIsKeptAndShownAgain() throws Exception {
        String me = MessageHost.user("13960000041", "小丙");
        String friend = MessageHost.user("13960000042", "小丁");
        MessageHost.befriend(me, friend);
        MessageHost.send(friend, me, 1, SONG);
        Activity home = MessageHost.home("13960000041");

        ConversationActivity chat = chat(home, "小丁");
        // The bytes begin with the AMR file header.
        talk(chat, 3, "#!AMR\n voice".getBytes("UTF-8"));
        assertTrue(MessageHost.shows(chat, "未读"));
        // The first entry of the server's log for the pair is the voice just sent: type 3, length
        // 3.
        JsonObject sent = MessageHost.log(friend, MessageHost.appSession()).get(0).getAsJsonObject();
        assertEquals(3, sent.get("msgType").getAsInt());
        assertEquals(3, sent.get("msgTime").getAsInt());

        // the friend listens to it: the app is told by push and marks it read
        MessageHost.post(friend, "/musesapp/message/readMessage", "friendId", MessageHost.memberId(MessageHost.appSession()),
                "type", "1", "msgSeq", sent.get("msgSeq").getAsString());
        // The existing row changes from unread to read without the chat being reopened.
        assertTrue(MessageHost.shows(chat, "已读"));

        MessageHost.back(chat, home);
        // The messages tab previews the latest message as voice.
        assertTrue(MessageHost.shows(home, "[语音]"));
        ConversationActivity again = chat(home, "小丁");
        assertTrue(MessageHost.shows(again, "3\""));
        // Two rows, the seeded song and the voice, so the sent voice was kept and shown again.
        assertEquals(2, MessageHost.rows(again, R.id.message_recycler));
    }

    @Test
    public void friendsVoicePlaysAndIsMarkedRead() throws Exception {
        String me = MessageHost.user("13960000043", "小戊");
        String friend = MessageHost.user("13960000044", "小己");
        MessageHost.befriend(me, friend);
        String url = MessageHost.server().baseUrl() + "/media/voice/hello.amr";
        MessageHost.send(friend, me, 3, "{\"voiceUrl\":\"" + url + "\",\"voiceTime\":4}");
        // Registers a 4000 ms duration for that URL so the emulated player can play it, matching
        // the voiceTime of 4.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Activity home = MessageHost.home("13960000043");

        ConversationActivity chat = chat(home, "小己");
        // The row is bound after the chat opens, so the test waits for the red dot to exist.
        MessageHost.until(() -> chat.findViewById(R.id.voice_red_dot) != null);
        View dot = chat.findViewById(R.id.voice_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        chat.findViewById(R.id.voice_bg).performClick();
        assertTrue(Host.await(() -> chat.findViewById(R.id.voice_red_dot).getVisibility() == View.GONE));
        // The test waits for the server to record the read state, then asserts it, so that a
        // timeout fails the test.
        Host.await(() -> MessageHost.log(friend, MessageHost.appSession()).get(0).getAsJsonObject().get("msgState").getAsInt() == 1);
        assertEquals(1, MessageHost.log(friend, MessageHost.appSession()).get(0).getAsJsonObject().get("msgState").getAsInt());
        // Advances past the 4000 ms length so that playback finishes before the next message
        // arrives.
        Host.run(4500);

        // a message arriving while the chat is open shows at once
        MessageHost.send(friend, MessageHost.appSession(), 1, SONG);
        // Two rows: the friend's voice and the new song, added without reopening the chat.
        assertTrue(Host.await(() -> MessageHost.rows(chat, R.id.message_recycler) == 2));
    }

    @Test
    public void failedUploadIsResent() throws Exception {
        String me = MessageHost.user("13960000045", "小庚");
        String friend = MessageHost.user("13960000046", "小辛");
        MessageHost.befriend(me, friend);
        MessageHost.send(friend, me, 1, SONG);
        Activity home = MessageHost.home("13960000045");

        ConversationActivity chat = chat(home, "小辛");
        // nothing reached the file: the stand-in refuses the empty voice and the row offers a resend
        talk(chat, 2, new byte[0]);
        Host.await(() -> chat.findViewById(R.id.message_send_status) != null
                && chat.findViewById(R.id.message_send_status).getVisibility() == View.VISIBLE);
        View failed = chat.findViewById(R.id.message_send_status);
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The log holds only the seeded song, so the refused voice was not stored.
        assertEquals(1, MessageHost.log(friend, MessageHost.appSession()).size());

        // The first file in the cache voice directory is the failed recording; giving it AMR
        // content lets the resend succeed.
        try (FileOutputStream out = new FileOutputStream(new File(chat.getCacheDir(), "voice").listFiles()[0])) {
            out.write("#!AMR\n late".getBytes("UTF-8"));
        }
        failed.performClick();
        ((com.cmcc.andmusic.dialog.BaseDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        assertTrue(MessageHost.shows(chat, "未读"));
        // The resent voice is now in the log with the song.
        assertEquals(2, MessageHost.log(friend, MessageHost.appSession()).size());
    }

    @Test
    public void olderHistoryOnPullAndDelete() throws Exception {
        String me = MessageHost.user("13960000047", "小壬");
        String friend = MessageHost.user("13960000048", "小癸");
        MessageHost.befriend(me, friend);
        // Thirty-three messages: the first load shows 30, and a pull loads the remaining 3.
        for (int i = 0; i < 33; i++) {
            MessageHost.send(friend, me, 1, SONG);
        }
        Activity home = MessageHost.home("13960000047");

        ConversationActivity chat = chat(home, "小癸");
        assertEquals(30, MessageHost.rows(chat, R.id.message_recycler));
        View swipe = chat.findViewById(R.id.message_swipe_refresh);
        ((android.support.v7.widget.RecyclerView) chat.findViewById(R.id.message_recycler)).scrollToPosition(0);
        Host.run(100);
        // Drags from y 10 down to 1200: moves at 60, 110, up to 1160 in steps of 50, then release
        // at 1200, with the list already scrolled to its first row.
        MessageHost.touch(swipe, MotionEvent.ACTION_DOWN, 10);
        for (int y = 60; y <= 1200; y += 50) {
            MessageHost.touch(swipe, MotionEvent.ACTION_MOVE, y);
        }
        MessageHost.touch(swipe, MotionEvent.ACTION_UP, 1200);
        assertTrue(Host.await(() -> MessageHost.rows(chat, R.id.message_recycler) == 33));

        // the title menu deletes the chat
        View menu = ((com.cmcc.andmusic.widget.TitleBar) chat.findViewById(R.id.conversation_title_bar)).actionLayout.getChildAt(0);
        menu.performClick();
        // Waiting on a condition that is already true lets the menu dialog show before it is read.
        Host.await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_message).performClick();
        assertTrue(MessageHost.until(chat::isFinishing));
        // After the delete, the server's log for the pair is empty.
        assertEquals(0, MessageHost.log(MessageHost.appSession(), friend).size());
        MessageHost.back(chat, home);
        // The friend's name is gone from the home screen's messages list.
        assertTrue(Host.await(() -> !Host.texts(home.getWindow().getDecorView()).contains("小癸")));
    }
}
