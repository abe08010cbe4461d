package com.cmcc.andmusic.message;

import android.app.Activity;
import android.widget.EditText;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.TitleBar;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MSG-SYSNOTICE and MSG-INVITE-ACCEPT: the system notices list an invite, which the user accepts with a remark. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {

    @After
    public void close() {
        MessageHost.close();
    }

    @Test
    public void acceptFriendInviteWithRemark() throws Exception {
        MessageHost.user("13960000061", "小卯");
        Activity home = MessageHost.home("13960000061");
        MessageHost.tab(home, "消息");
        assertTrue(MessageHost.shows(home, "系统通知"));
        MessageHost.click(home, "小红请求添加你为好友");

        Activity notices = MessageHost.open(home);
        assertTrue(MessageHost.shows(notices, "好友请求：小红"));
        assertTrue(MessageHost.shows(notices, "欢迎使用！在“我的”里可以添加音箱。"));
        MessageHost.click(notices, "接受");

        Activity remark = MessageHost.open(notices);
        EditText input = remark.findViewById(R.id.et_friend);
        assertEquals("小红", input.getText().toString());
        TitleBar title = remark.findViewById(R.id.my_friend_title);
        // an empty remark is refused
        input.setText("");
        MessageHost.click(title, "完成");
        assertTrue(MessageHost.until(() -> MessageHost.find(remark.getWindow().getDecorView(), "备注名不能为空") != null
                || "备注名不能为空".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, friends().size());

        input.setText("红姐");
        MessageHost.click(title, "完成");
        assertTrue(MessageHost.until(remark::isFinishing));
        assertEquals("红姐", friends().get(0).getAsJsonObject().get("friendRemark").getAsString());
        assertTrue(MessageHost.shows(notices, "已添加"));
    }

    private static JsonArray friends() {
        return MessageHost.post(MessageHost.appSession(), "/musesapp/friend/getFriendList", "type", "1")
                .getAsJsonObject("data").getAsJsonArray("friendList");
    }
}
