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

/** FRIEND-VERIFY: a friend request with its message. */
@RunWith(RobolectricTestRunner.class)
public class FriendVerifyTest {

    @Test
    public void friendRequestNeedsAMessage() throws Exception {
        MusicHost.signIn("13970000122");
        String other = MusicHost.call("/musesapp/appuser/getUserInfo.action").replaceAll(".*\"memberId\":(\\d+).*", "$1");
        MusicHomeActivity home = MusicHost.home("13970000121");
        // As the friend search's "add" button opens it for a user found by phone number.
        home.startActivity(new Intent(home, FriendVerificationActivity.class).putExtra("toUser", Integer.parseInt(other)));
        FriendVerificationActivity verify = MusicHost.next(home, FriendVerificationActivity.class);
        EditText message = verify.findViewById(R.id.et_friend);
        assertEquals("您好，我是用户0121", message.getText().toString());
        MusicHost.click(verify.findViewById(R.id.et_friend_clean));
        MusicHost.clickText(verify, "发送");
        assertTrue(MusicHost.shown(verify, "验证消息不能为空"));
        assertFalse(verify.isFinishing());

        MusicHost.type(message, "一起听歌吧");
        MusicHost.clickText(verify, "发送");
        // Sent: the screens over the home screen close and the home screen tells so.
        assertTrue(MusicHost.shown(home, "发送成功"));
        assertTrue(verify.isFinishing());
    }
}
