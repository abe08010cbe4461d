/*
 * Tests the friend verification screen when it is started two ways: as a friend request to a user,
 * and for a megaphone, to ask another user for a call target. memberId signs in the other user and
 * reads its id from the server, so it is called before each test's own sign-in. The message field
 * comes prefilled, is refused when empty, and a successful send closes the screen with a success
 * message.
 */
package com.cmcc.andmusic.music;

import android.content.Intent;
import android.widget.EditText;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FRIEND-VERIFY: a friend request with its message; a megaphone's call target asked of another user. */
@RunWith(RobolectricTestRunner.class)
public class FriendVerifyTest {

    @Test
    public void friendRequestNeedsAMessage() throws Exception {
        int other = memberId("13970000122");
        MusicHomeActivity home = MusicHost.home("13970000121");
        // As the friend search's "add" button opens it for a user found by phone number.
        home.startActivity(new Intent(home, FriendVerificationActivity.class).putExtra("toUser", other));
        FriendVerificationActivity verify = MusicHost.next(home, FriendVerificationActivity.class);
        EditText message = verify.findViewById(R.id.et_friend);
        // For 13970000121 the prefilled name is 用户0121, the last four digits of the phone.
        assertEquals("您好，我是用户0121", message.getText().toString());
        // The clean button empties the field, so sending shows the empty-message error and the
        // screen stays open.
        MusicHost.click(verify.findViewById(R.id.et_friend_clean));
        MusicHost.clickText(verify, "发送");
        assertTrue(MusicHost.shown(verify, "验证消息不能为空"));
        assertFalse(verify.isFinishing());

        MusicHost.type(message, "一起听歌吧");
        MusicHost.clickText(verify, "发送");
        // Sent: the screens over the home screen close and the home screen tells so.
        assertTrue(MusicHost.shown(home, "发送成功"));
        // The verify screen itself must be finishing as well.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void megaphoneCallTargetIsAskedOfAnotherUser() throws Exception {
        int other = memberId("13970000124");
        MusicHost.signIn("13970000123");
        // The user binds a speaker and adds megaphone E40000000001 to it, giving the request a
        // device to name.
        MusicHost.bind("SBX700000001");
        MusicHost.call("/musesapp/sdevice/addDevice", "mDid", "D70000000001", "did", "E40000000001", "didRemark", "");
        MusicHomeActivity home = MusicHost.launch();
        // As the megaphone's call settings open it for a friend picked as the one to call.
        FriendVerificationActivity.startForDevice(home, other, 2, "E40000000001", "D70000000001");
        FriendVerificationActivity verify = MusicHost.next(home, FriendVerificationActivity.class);
        assertEquals(verify.getString(R.string.userdevice_bind_user_vertification, "用户0123"),
                ((EditText) verify.findViewById(R.id.et_friend)).getText().toString());
        MusicHost.clickText(verify, "发送");
        assertTrue(MusicHost.shown(verify, "发送成功"));
        assertTrue(verify.isFinishing());
    }

    private static int memberId(String phone) throws Exception {
        MusicHost.signIn(phone);
        // The regex replaces the whole reply with the digits after memberId, so for example a body
        // of {"memberId":57,...} becomes 57 for parseInt.
        return Integer.parseInt(MusicHost.call("/musesapp/appuser/getUserInfo.action")
                .replaceAll(".*\"memberId\":(\\d+).*", "$1"));
    }
}
