/*
 * Five scenarios on the friends' screens, each building its users, friendships and messages on the
 * test server through MessageHost before signing the app in. The song scenarios open
 * RecentConversationActivity with a MusicModel, pick a friend, confirm with the dialog's right
 * button, and then read that friend's message log to find the song id. The other scenarios drive
 * person search, the friend invite, the friend list's long-press menu and local search through
 * taps, text input and dialogs. Results are checked both on screen and through friends() and
 * invites(), which ask the server directly with the session the app holds.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.BaseDialog;
import com.cmcc.andmusic.soundbox.module.friends.ui.MyFriendsActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.widget.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The friends' screens: share to a friend, find and add a person, the friend list and a friend's remark. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void close() {
        MessageHost.close();
    }

    /** FRIEND-SHARE: the music screens' "send to a friend" lists the friends one chats with and sends the song. */
    @Test
    public void shareSongToFriend() throws Exception {
        String me = MessageHost.user("13960000071", "小辰");
        String friend = MessageHost.user("13960000072", "小巳");
        MessageHost.befriend(me, friend);
        // The friend's earlier song gives the user a chat with that friend, and the share screen
        // lists friends one chats with.
        MessageHost.send(friend, me, 1, "{\"musicId\":\"600001\",\"musicSource\":1}");
        Activity home = MessageHost.home("13960000071");

        MusicModel song = new MusicModel();
        song.setMusicId("600005");
        song.setMusicName("跑步的节奏");
        song.setMusicSource(1);
        RecentConversationActivity.startForMusic(home, song);
        Activity share = MessageHost.open(home);
        assertTrue(MessageHost.shows(share, "小巳"));
        MessageHost.click(share, "小巳");
        ((BaseDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        assertTrue(MessageHost.dialogShows("已发送"));
        // Newest first, so get(0) is the shared song, and its remsgId must be the id set on the
        // MusicModel.
        JsonObject sent = MessageHost.log(friend, MessageHost.appSession()).get(0).getAsJsonObject();
        assertEquals("600005", sent.get("remsgId").getAsString());
    }

    /** FRIEND-ADD and FRIEND-USER-SEARCH: a song's share offers to add a friend; a person found by phone number is asked. */
    @Test
    public void findAndAskPerson() throws Exception {
        MessageHost.user("13960000073", "小午");
        String person = MessageHost.user("13960000074", "小未");
        Activity home = MessageHost.home("13960000073");

        // The home screen is expected to show this song list from the server's content, before the
        // user has any friend.
        assertTrue(MessageHost.shows(home, "晨跑必听"));
        MessageHost.click(home, "晨跑必听");
        Activity sheet = MessageHost.open(home);
        assertTrue(MessageHost.shows(sheet, "快一点"));
        View row = Host.find(sheet.getWindow().getDecorView(), "快一点");
        // Climbs from the title text up through its parents to the first view that holds the share
        // action, which is the song's row.
        while (row.findViewById(R.id.item_song_share_action) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_song_share_action).performClick();
        RecentConversationActivity share = (RecentConversationActivity) MessageHost.open(sheet);
        // with no chats yet, the friends' load ends too
        assertTrue(MessageHost.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Host.texts(share.getWindow().getDecorView()).contains("还没有好友"));
        // right_iv is the title bar's add icon inside the activity's contentView, and it must be
        // visible while there are no friends.
        View addIcon = share.contentView.findViewById(R.id.right_iv);
        assertTrue(addIcon.isShown());
        addIcon.performClick();
        Activity add = MessageHost.open(share);
        assertTrue(Host.tap(add.getWindow().getDecorView(), "请输入对方手机号"));
        Activity search = MessageHost.open(add);
        EditText input = search.findViewById(R.id.search_et_input);
        input.requestFocus();
        // the window manager's part: the field the user typed in has the window's focus (Robolectric's activity
        // answers getCurrentFocus() only with what the host sets)
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(input);
        input.setText("13960000074");
        // Fires the keyboard's search action on the field, which starts the lookup by phone
        // number.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(MessageHost.shows(search, "小未"));
        // The found person's row action opens the verify screen, where the invite is sent.
        search.findViewById(R.id.item_friend_online).performClick();

        Activity verify = MessageHost.open(search);
        Host.run(600);
        MessageHost.click(((TitleBar) verify.findViewById(R.id.my_friend_title)), "发送");
        // Polls the person's system messages until one carries the asker's phone as userPhone,
        // meaning the invite reached the server.
        assertTrue(MessageHost.until(() -> invites(person).toString().contains("\"userPhone\":\"13960000073\"")));
    }

    /** FRIEND-MANAGE and FRIEND-REMARK: the friend list opens a chat; a long press renames, stars or deletes a friend. */
    @Test
    public void friendListAndActions() throws Exception {
        String me = MessageHost.user("13960000075", "小申");
        String friend = MessageHost.user("13960000076", "小酉");
        MessageHost.befriend(me, friend);
        String gone = MessageHost.user("13960000070", "小戌");
        MessageHost.befriend(me, gone);
        // This friend has a chat because of the song, so the later deletion can be checked against
        // the messages tab.
        MessageHost.send(gone, me, 1, "{\"musicId\":\"600001\",\"musicSource\":1}");
        Activity home = MessageHost.home("13960000075");
        MessageHost.tab(home, "消息");
        assertTrue(MessageHost.shows(home, "小戌"));

        MyFriendsActivity.start(home);
        Activity list = MessageHost.open(home);
        assertTrue(MessageHost.shows(list, "小酉"));
        MessageHost.click(list, "小酉");
        Activity chat = MessageHost.open(list);
        assertTrue(chat instanceof ConversationActivity);

        // The friend list is still alive behind the paused chat, so its rows can be long-pressed
        // directly.
        MessageHost.longPress(list, "小酉");
        assertTrue(Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改备注名"));
        Activity edit = MessageHost.open(list);
        EditText name = edit.findViewById(R.id.edit_album);
        TitleBar title = edit.findViewById(R.id.creat_album_title);
        name.setText("老酉");
        MessageHost.click(title, "完成");
        assertTrue(MessageHost.until(edit::isFinishing));
        // Reads the remark back from the server and expects the renamed friend to be the first
        // entry of the list.
        assertEquals("老酉", friends().get(0).getAsJsonObject().get("friendRemark").getAsString());
        assertTrue(MessageHost.shows(list, "老酉"));

        MessageHost.longPress(list, "老酉");
        assertTrue(Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶"));
        assertTrue(MessageHost.shows(list, "星标"));
        // 置顶 stars the friend: the server stores starMark 1 and the list shows the 星标 label.
        assertEquals(1, friends().get(0).getAsJsonObject().get("starMark").getAsInt());
        // a press anywhere on a starred friend's row acts on that friend
        MessageHost.longPress(list, "老酉");
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消置顶"));
        // Dismisses the menu so that the next latest dialog belongs to the following long press.
        ShadowDialog.getLatestDialog().dismiss();

        MessageHost.longPress(list, "小戌");
        // The first 删除 is the long-press menu's item, which opens a confirmation dialog.
        assertTrue(Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        // the confirmation's own 删除
        assertTrue(Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertTrue(MessageHost.until(() -> !Host.texts(list.getWindow().getDecorView()).contains("小戌")));
        // Only the renamed friend is left on the server.
        assertEquals(1, friends().size());
        // the deleted friend's chat does not come back when the chats are fetched again
        MessageHost.back(list, home);
        MessageHost.tab(home, "消息");
        // The condition never holds, so this runs 16 ms frames until the 3000 ms limit. That gives
        // the tab time to fetch its chats again before the absence check; the result is ignored.
        Host.await(() -> {
            Host.run(16);
            return false;
        }, 3_000);
        assertFalse(Host.texts(home.getWindow().getDecorView()).contains("小戌"));
    }

    /** FRIEND-LOCAL-SEARCH: the share screen's search finds friends by the pinyin of a name, a phone or a remark. */
    @Test
    public void searchFriendsToShare() throws Exception {
        String me = MessageHost.user("13960000077", "小亥");
        String li = MessageHost.user("13960000079", "李四");
        MessageHost.befriend(me, MessageHost.user("13960000078", "周满"));
        MessageHost.befriend(me, li);
        // Sets the remark 老李 on the server directly, as the signed-in user, so the local search
        // can match on the remark.
        MessageHost.post(me, "/musesapp/friend/editRemark", "friendId", MessageHost.memberId(li), "type", "1", "remark", "老李");
        Activity home = MessageHost.home("13960000077");
        MusicModel song = new MusicModel();
        song.setMusicId("600003");
        song.setMusicName("城南旧事");
        song.setMusicSource(1);
        RecentConversationActivity.startForMusic(home, song);
        Activity share = MessageHost.open(home);
        assertTrue(Host.tap(share.getWindow().getDecorView(), "搜索"));
        Activity search = MessageHost.open(share);
        EditText input = search.findViewById(R.id.search_et_input);

        // Pinyin input: "zhou" matches only 周满, so the list has one row.
        input.setText("zhou");
        assertTrue(MessageHost.shows(search, "周满"));
        assertEquals(1, MessageHost.rows(search, R.id.friend_lv));
        // 老 appears only in the remark, so only the friend with that remark is listed.
        input.setText("老");
        assertTrue(MessageHost.shows(search, "老李"));
        assertEquals(1, MessageHost.rows(search, R.id.friend_lv));
        // Both friends' phones, 13960000078 and 13960000079, start with 1396000007, so two rows
        // are expected. The count is polled because the list may update after the text changes.
        input.setText("1396000007");
        assertTrue(MessageHost.until(() -> MessageHost.rows(search, R.id.friend_lv) == 2));
        MessageHost.click(search, "老李");
        ((BaseDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        assertTrue(MessageHost.until(() -> MessageHost.log(li, MessageHost.appSession()).toString().contains("\"remsgId\":\"600003\"")));
    }

    /** The app user's friends on the stand-in. */
    private static JsonArray friends() {
        // Always asks with appSession(), so it returns the signed-in user's friends as the server
        // holds them now.
        return MessageHost.post(MessageHost.appSession(), "/musesapp/friend/getFriendList", "type", "1")
                .getAsJsonObject("data").getAsJsonArray("friendList");
    }

    private static JsonArray invites(String session) {
        // The session's system messages; friend invites arrive there.
        return MessageHost.post(session, "/musesapp/message/getSystemMessage").getAsJsonObject("data").getAsJsonArray("list");
    }
}
