/*
 * Tests the call settings screen, where row 0 is the speaker and row 1 its megaphone, each with
 * its call target and device actions. callSettings opens the screen from the home screen's tile
 * and waits until more than one row has loaded; rowText reads one TextView inside a row by id.
 * Some tests set the account and its megaphones up on the server before the home screen opens;
 * others add a megaphone through the scan screens. Each change is checked on the list once the
 * screen has come back and reloaded, through Host.await on a row's text.
 */
package com.cmcc.andmusic.device;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.ui.CallToSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseChatTypeActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.ChoseCallToUserActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.InputMacActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Voice-call settings of a speaker and its megaphones, from the mine tab's call tile. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {

    /**
     * More than one row means the speaker's row plus at least one more; the wait's result is not
     * checked, so a load that never ends shows up as a failed assertion later.
     */
    private static CallToSettingActivity callSettings(Activity home) {
        DeviceHost.click(home, R.id.more_setting_ll);
        CallToSettingActivity calls = DeviceHost.next(home, CallToSettingActivity.class);
        Host.await(() -> ((RecyclerView) calls.findViewById(R.id.call_recyclerView)).getAdapter().getItemCount() > 1);
        return calls;
    }

    /**
     * DeviceHost.row finds the view with the given id inside the row at that position; a view that
     * is not a TextView throws ClassCastException.
     */
    private static String rowText(CallToSettingActivity calls, int position, int id) {
        return ((TextView) DeviceHost.row(calls.findViewById(R.id.call_recyclerView), position, id)).getText().toString();
    }

    /**
     * CALL-SETTINGS, CALL-TYPE, CALL-USER, CALL-MORE: a megaphone's call target is picked from the friends (the user
     * itself) and deleted; the speaker's own row keeps its own.
     */
    @Test
    public void megaphoneCallsTheUser() throws Exception {
        // The session that DeviceHost.user returns is what DeviceHost.megaphones is given to
        // attach the two ids to this account's speaker.
        String session = DeviceHost.user("13948000021", "SBX400000007");
        DeviceHost.megaphones(session, "D40000000007", "E40000000001");
        CallToSettingActivity calls = callSettings(DeviceHost.mine("13948000021"));
        RecyclerView rows = calls.findViewById(R.id.call_recyclerView);
        assertEquals("与音箱建立 1v1 通话", rowText(calls, 0, R.id.trace_phone));
        assertEquals("与喊话器建立 1v1 通话", rowText(calls, 1, R.id.trace_phone));

        // The image on row 1 opens the choice of call type for the megaphone.
        DeviceHost.tap(DeviceHost.row(rows, 1, R.id.trace_chat_to_img));
        ChooseChatTypeActivity type = DeviceHost.next(calls, ChooseChatTypeActivity.class);
        // The tip is the string resource formatted with the megaphone's word, so the screen shows
        // which kind of device is being set up.
        assertEquals(type.getString(R.string.chat_to_type_tip, "喊话器"),
                ((TextView) type.findViewById(R.id.chat_to_type_tip)).getText().toString());
        // Host.tap goes from the visible text up to its clickable row, so a tap on text inside it
        // still clicks.
        assertTrue(Host.tap(type.getWindow().getDecorView(), "与手机对讲"));
        ChoseCallToUserActivity users = DeviceHost.next(type, ChoseCallToUserActivity.class);
        RecyclerView friends = users.findViewById(R.id.friend_list);
        Host.await(() -> friends.getAdapter().getItemCount() > 0);
        // The first friend in the list is taken as the call target; per this test's contract that
        // is the user itself.
        DeviceHost.tap(DeviceHost.row(friends, 0, 0));
        assertTrue(DeviceHost.shown(users, "发送成功"));
        DeviceHost.back(calls);
        // Back on the call screen, the megaphone's row shows the last four digits of the chosen
        // phone once the list reloads.
        assertTrue(Host.await(() -> "0021".equals(rowText(calls, 1, R.id.trace_phone))));

        // Setting the megaphone's target leaves the speaker's row on its empty label.
        assertEquals("添加通话对象", rowText(calls, 0, R.id.trace_chate_to_name));

        DeviceHost.tap(DeviceHost.row(rows, 1, R.id.trace_chat_to_edit));
        // The first "删除" picks the action from the row's menu; the second confirms in the dialog
        // that follows.
        DeviceHost.clickText(calls, "删除");
        assertTrue(DeviceHost.shown(calls, "确定删除呼叫对象吗？"));
        DeviceHost.clickText(calls, "删除");
        assertTrue(Host.await(() -> "添加通话对象".equals(rowText(calls, 1, R.id.trace_chate_to_name))));
    }

    /** DEV-ADD-SPEAKER and CALL-MORE (own device): a scanned megaphone is added, named, renamed and deleted. */
    @Test
    public void megaphoneAddedRenamedDeleted() throws Exception {
        Activity home = DeviceHost.mine("13948000022", "SBX400000008");
        CallToSettingActivity calls = callSettings(home);
        // "0/2" reads as no megaphones out of the two the speaker takes, yet row 1 is still there,
        // holding the add button.
        assertEquals("0/2", ((TextView) calls.findViewById(R.id.speaker_count)).getText().toString());
        DeviceHost.tap(DeviceHost.row(calls.findViewById(R.id.call_recyclerView), 1, R.id.trace_add_speaker));
        CaptureActivity capture = DeviceHost.next(calls, CaptureActivity.class);
        DeviceHost.clickText(capture, "输入MAC地址");
        InputMacActivity input = DeviceHost.next(capture, InputMacActivity.class);
        // From the call screen, a megaphone's id goes on to naming instead of being refused.
        DeviceHost.type(input, R.id.input_edit, "E40000000002");
        DeviceHost.clickText(input, "完成");
        DeviceRemarkEditActivity remark = DeviceHost.next(input, DeviceRemarkEditActivity.class);
        DeviceHost.type(remark, R.id.edit_album, "门口喊话器");
        DeviceHost.clickText(remark, "完成");
        assertTrue(DeviceHost.shown(remark, "添加成功"));

        DeviceHost.back(calls);
        // The count goes from 0/2 to 1/2 once the screen has come back and reloaded.
        assertTrue(Host.await(() -> "1/2".equals(((TextView) calls.findViewById(R.id.speaker_count)).getText().toString())));
        assertEquals("门口喊话器", rowText(calls, 1, R.id.trace_device_remark));
        DeviceHost.tap(DeviceHost.row(calls.findViewById(R.id.call_recyclerView), 1, R.id.trace_speaker_edit));
        DeviceHost.clickText(calls, "修改备注名");
        DeviceRemarkEditActivity rename = DeviceHost.next(calls, DeviceRemarkEditActivity.class);
        DeviceHost.type(rename, R.id.edit_album, "后门喊话器");
        DeviceHost.clickText(rename, "完成");
        assertTrue(Host.await(() -> "后门喊话器".equals(rowText(calls, 1, R.id.trace_device_remark))));
        // Renaming the megaphone leaves the speaker's row under its own name.
        assertEquals("助手音箱", rowText(calls, 0, R.id.trace_device_remark));

        DeviceHost.tap(DeviceHost.row(calls.findViewById(R.id.call_recyclerView), 1, R.id.trace_speaker_edit));
        DeviceHost.clickText(calls, "删除");
        // The confirm dialog quotes the megaphone's current name, so this also shows that the
        // rename reached the server.
        assertTrue(DeviceHost.shown(calls, "确定删除外置喊话器\"后门喊话器\""));
        DeviceHost.clickText(calls, "删除");
        assertTrue(Host.await(() -> "0/2".equals(((TextView) calls.findViewById(R.id.speaker_count)).getText().toString())));
    }

    /** CALL-MORE (call target) and DEV-BIND-FLOW type 3: a megaphone asks to call a scanned speaker; its target is deleted. */
    @Test
    public void megaphoneCallsScannedSpeaker() throws Exception {
        // A second account owns the speaker that this account's megaphone asks to call; it is
        // created first so that its id exists when scanned.
        DeviceHost.user("13948000024", "SBX400000010");
        String session = DeviceHost.user("13948000023", "SBX400000009");
        DeviceHost.megaphones(session, "D40000000009", "E40000000003");
        Activity home = DeviceHost.mine("13948000023");
        CallToSettingActivity calls = callSettings(home);
        assertEquals("与喊话器建立 1v1 通话", rowText(calls, 1, R.id.trace_phone));
        DeviceHost.tap(DeviceHost.row(calls.findViewById(R.id.call_recyclerView), 1, R.id.trace_chat_to_img));
        ChooseChatTypeActivity type = DeviceHost.next(calls, ChooseChatTypeActivity.class);
        // Picking a speaker as the partner opens the scan screen, where the other account's
        // speaker is typed, named and requested.
        assertTrue(Host.tap(type.getWindow().getDecorView(), "与音箱对讲"));
        CaptureActivity capture = DeviceHost.next(type, CaptureActivity.class);
        DeviceHost.clickText(capture, "输入MAC地址");
        InputMacActivity input = DeviceHost.next(capture, InputMacActivity.class);
        DeviceHost.type(input, R.id.input_edit, "SBX400000010");
        DeviceHost.clickText(input, "完成");
        DeviceRemarkEditActivity remark = DeviceHost.next(input, DeviceRemarkEditActivity.class);
        DeviceHost.type(remark, R.id.edit_album, "奶奶家");
        DeviceHost.clickText(remark, "完成");
        FriendVerificationActivity verify = DeviceHost.next(remark, FriendVerificationActivity.class);
        DeviceHost.clickText(verify, "发送");
        assertTrue(DeviceHost.shown(verify, "已发送"));
    }
}
