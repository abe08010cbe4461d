/*
 * Exercises the system-notice list reached from the message tab of the home screen. The first test
 * accepts a friend invite and, on the remark screen, checks two cases: an empty remark is refused
 * and nothing is saved, while a filled one saves the friend under that remark and marks the notice
 * as added. The second test uses server calls to build a megaphone bound to another user's
 * speaker, plus that user's request to call this user's speaker. It then accepts past a warning
 * dialog and checks that the server records the new call target. friends reads the friend list
 * back from the server.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.BaseDialog;
import com.cmcc.andmusic.widget.TitleBar;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MSG-SYSNOTICE and MSG-INVITE-ACCEPT: the system notices list invites, which the user accepts. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {

    @After
    public void close() {
        MessageHost.close();
    }

    @Test
    public void acceptFriendInviteWithRemark() throws Exception {
        // Only the account is made here; the invite and welcome notice asserted below are not
        // posted by this test.
        MessageHost.user("13960000061", "小卯");
        Activity home = MessageHost.home("13960000061");
        MessageHost.tab(home, "消息");
        assertTrue(MessageHost.shows(home, "系统通知"));
        MessageHost.click(home, "小红请求添加你为好友");

        // MessageHost.open is called right after each click that starts a screen and returns that
        // new screen, so it must follow that click.
        Activity notices = MessageHost.open(home);
        assertTrue(MessageHost.shows(notices, "好友请求：小红"));
        assertTrue(MessageHost.shows(notices, "欢迎使用！在“我的”里可以添加音箱。"));
        MessageHost.click(notices, "接受");

        Activity remark = MessageHost.open(notices);
        EditText input = remark.findViewById(R.id.et_friend);
        // The remark field starts out holding the requester's name.
        assertEquals("小红", input.getText().toString());
        TitleBar title = remark.findViewById(R.id.my_friend_title);
        // an empty remark is refused
        input.setText("");
        // The refusal may appear in a view or in a toast, so both are checked; the friend list
        // staying empty then shows nothing was saved.
        MessageHost.click(title, "完成");
        assertTrue(MessageHost.until(() -> Host.find(remark.getWindow().getDecorView(), "备注名不能为空") != null
                || "备注名不能为空".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, friends().size());

        input.setText("红姐");
        MessageHost.click(title, "完成");
        // The remark screen finishing marks the save as done, after which the server is asked for
        // the stored remark.
        assertTrue(MessageHost.until(remark::isFinishing));
        // After one accept the list holds a single entry, read at index 0.
        assertEquals("红姐", friends().get(0).getAsJsonObject().get("friendRemark").getAsString());
        assertTrue(MessageHost.shows(notices, "已添加"));
    }

    /** MSG-INVITE-ACCEPT, a settings request (type 4): the megaphone calls another speaker, so the user confirms first. */
    @Test
    public void acceptMegaphoneRequestAfterWarning() throws Exception {
        String other = MessageHost.user("13960000062", "小戌");
        // The other user gets a speaker, a megaphone on it and a binding named 家; this earlier
        // binding is what the warning below is about.
        MessageHost.post(other, "/musesapp/mdevice/addMdevice", "sn", "SBX600000002", "mDidRemark", "");
        MessageHost.post(other, "/musesapp/sdevice/addDevice", "mDid", "D60000000002", "did", "E60000000001", "didRemark", "");
        MessageHost.post(other, "/musesapp/sdevice/bindDevice", "bindDid", "E60000000001", "bundDid", "D60000000002", "remark", "家");
        String me = MessageHost.user("13960000063", "小亥");
        // The current user's own speaker; the request below names D60000000001 as the speaker to
        // call.
        MessageHost.post(me, "/musesapp/mdevice/addMdevice", "sn", "SBX600000001", "mDidRemark", "");
        // The other user asks to point megaphone E60000000001 at the current user's speaker, with
        // the remark 奶奶家 and a message for the notice.
        MessageHost.post(other, "/musesapp/sdevice/deviceRequest", "bundDid", "D60000000001", "bindDid", "E60000000001",
                "remark", "奶奶家", "msgContent", "让喊话器呼叫你的音箱");
        Activity home = MessageHost.home("13960000063");
        MessageHost.tab(home, "消息");
        MessageHost.click(home, "小戌请求使用你的音箱");

        Activity notices = MessageHost.open(home);
        assertTrue(MessageHost.shows(notices, "设置请求：小戌"));
        View row = Host.find(notices.getWindow().getDecorView(), "设置请求：小戌");
        // Walks up from the title text to the nearest ancestor holding the action button, so the
        // button of this row, and not of another row, is clicked.
        while (row.findViewById(R.id.sys_msg_action) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.sys_msg_action).performClick();
        assertTrue(MessageHost.dialogShows("该喊话器已绑定其他音箱，继续添加将解除原有绑定"));
        ((BaseDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        // The right button of the warning dialog confirms.
        assertTrue(MessageHost.shows(notices, "已添加"));
        // Reading the megaphone's info as its owner shows whom it now calls: the current user's
        // speaker, under the requested remark.
        String calls = MessageHost.post(other, "/musesapp/mdevice/getSdeviceInfoByMdid", "mDid", "D60000000002").toString();
        assertTrue(calls.contains("\"toUser\":\"D60000000001\"") && calls.contains("\"toUserRemark\":\"奶奶家\""));

        // Leaving and opening the list again from home checks that the added state is reloaded,
        // not only kept on the open screen.
        MessageHost.back(notices, home);
        MessageHost.click(home, "系统通知");
        assertTrue(MessageHost.shows(MessageHost.open(home), "已添加"));
    }

    private static JsonArray friends() {
        // Asks for the app session's friend list with type 1 and returns the data.friendList
        // array.
        return MessageHost.post(MessageHost.appSession(), "/musesapp/friend/getFriendList", "type", "1")
                .getAsJsonObject("data").getAsJsonArray("friendList");
    }
}
