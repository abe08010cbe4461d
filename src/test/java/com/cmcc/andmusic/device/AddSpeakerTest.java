/*
 * Drives the speaker-adding screens under Robolectric. The flow runs from the mine tab or the
 * add-friend page, through model choice, the QR capture screen and the typed-id page, and on to
 * naming, the owner lookup and a friend request. Each test starts from the home activity that
 * DeviceHost.mine returns for a phone number. Where a second account must own a speaker, that
 * account is first set up with DeviceHost.user. Each screen is fetched with DeviceHost.next from
 * the screen whose click opened it, so the clicks must come in order. scanScreen shares the route
 * to the capture screen, and CameraRefused replaces Camera.open for one test.
 */
package com.cmcc.andmusic.device;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseNetMethodActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceHaveMainUserActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.InputMacActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.AddFriendActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MoreSoundBoxActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a speaker from the mine tab: model choice, QR scan (camera, picked image, typed id), naming, the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddSpeakerTest {

    /** DEV-ADD-SELECT: a model the user already owns is refused; another one opens the QR scan for its type. */
    @Test
    public void modelChoice() throws Exception {
        // The second argument gives this account a speaker, and the refusal of one model below
        // depends on it.
        Activity home = DeviceHost.mine("13948000011", "SBX400000004");
        DeviceHost.click(home, R.id.in);
        Activity manage = DeviceHost.next(home, MoreSoundBoxActivity.class);
        DeviceHost.clickText(manage, "添加音箱");
        AddDeviceSelectActivity select = DeviceHost.next(manage, AddDeviceSelectActivity.class);
        assertEquals(View.VISIBLE, select.findViewById(R.id.id_device_add_select_xiaohe_tv2).getVisibility());

        DeviceHost.clickText(select, "小荷AI音箱");
        // A refused choice shows its message and starts nothing. Peeking leaves Robolectric's
        // queue of started activities untouched, so the getNextStartedActivity after the next
        // click still sees only what that click started.
        assertTrue(DeviceHost.shown(select, "已添加过该型号的设备"));
        assertNull(shadowOf(select).peekNextStartedActivity());

        DeviceHost.clickText(select, "助手音箱06");
        // getNextStartedActivity takes the intent off the queue. The capture screen gets the
        // chosen model's type as the string extra devos, which is "2" for 助手音箱06.
        Intent scan = shadowOf(select).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("2", scan.getStringExtra("devos"));
    }

    /** DEV-MAIN-USER: a speaker bound to another account shows that account's phone, masked, revealed, dialled. */
    @Test
    public void ownerCheck() throws Exception {
        // The other account, 13948000016, owns SBX400000005. The account opened with mine,
        // 13948000014, is given no serial.
        DeviceHost.user("13948000016", "SBX400000005");
        CaptureActivity capture = scanScreen(DeviceHost.mine("13948000014"));
        DeviceHost.clickText(capture, "输入MAC地址");
        InputMacActivity input = DeviceHost.next(capture, InputMacActivity.class);
        DeviceHost.type(input, R.id.input_edit, "SBX400000005");
        DeviceHost.clickText(input, "完成");

        DeviceHaveMainUserActivity owner = DeviceHost.next(input, DeviceHaveMainUserActivity.class);
        TextView phone = owner.findViewById(R.id.main_user_phone);
        // The owner's number arrives masked: for 13948000016 the first three digits (139) and the
        // last four (0016) stay, and the middle four become asterisks.
        assertEquals("该设备已被139****0016绑定", phone.getText().toString());
        // Three taps on the masked number reveal it in full. A fourth tap, on the full number,
        // starts ACTION_DIAL with it as a tel: URI, which opens the dialler without calling.
        phone.performClick();
        phone.performClick();
        phone.performClick();
        assertEquals("该设备已被13948000016绑定", phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(owner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13948000016", dial.getDataString());
    }

    /** DEV-BIND-FLOW type 4 and DEV-DEVICE-REQUEST: a friend's scanned speaker is named and its owner asked for it. */
    @Test
    public void friendSpeakerRequest() throws Exception {
        // The friend's account 13948000018 owns SBX400000006. The add-friend page is built
        // directly with Robolectric, and its scan button leads to the same capture screen as the
        // add entry.
        DeviceHost.user("13948000018", "SBX400000006");
        Activity home = DeviceHost.mine("13948000017");
        AddFriendActivity addFriend = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        DeviceHost.clickText(addFriend, "扫一扫添加");
        // The page is given 300 ms after the scan button before the capture screen is fetched.
        Host.run(300);
        CaptureActivity capture = DeviceHost.next(addFriend, CaptureActivity.class);
        DeviceHost.clickText(capture, "输入MAC地址");
        InputMacActivity input = DeviceHost.next(capture, InputMacActivity.class);
        DeviceHost.type(input, R.id.input_edit, "SBX400000006");
        DeviceHost.clickText(input, "完成");

        // The typed id belongs to another account, so after naming the flow reaches a verification
        // page for that owner instead of network setup.
        DeviceRemarkEditActivity remark = DeviceHost.next(input, DeviceRemarkEditActivity.class);
        // Pressing Done with the name still empty is refused with a message, and the remark page
        // stays open for the name typed next.
        DeviceHost.clickText(remark, "完成");
        assertTrue(DeviceHost.shown(remark, "备注名不能为空"));
        DeviceHost.type(remark, R.id.edit_album, "朋友的音箱");
        DeviceHost.clickText(remark, "完成");
        FriendVerificationActivity verify = DeviceHost.next(remark, FriendVerificationActivity.class);
        DeviceHost.clickText(verify, "发送");
        assertTrue(DeviceHost.shown(verify, "已发送"));
    }

    /**
     * Opens the add entry on the home screen, picks 助手音箱07 and returns the capture screen. Later
     * naming pages prefill that model's name, as the assertions on edit_album check.
     */
    private static CaptureActivity scanScreen(Activity home) {
        DeviceHost.click(home, R.id.item_my_add_layout);
        AddDeviceSelectActivity select = DeviceHost.next(home, AddDeviceSelectActivity.class);
        DeviceHost.clickText(select, "助手音箱07");
        return DeviceHost.next(select, CaptureActivity.class);
    }

    /** QR-SCAN, DEV-BIND-FLOW, DEV-REMARK, DEV-ADD-MAIN: a scanned speaker is named, bound and listed on the home screen. */
    @Test
    public void scanAddsNamedSpeaker() throws Exception {
        Activity home = DeviceHost.mine("13948000012");
        DeviceHost.click(home, R.id.item_my_add_layout);
        AddDeviceSelectActivity select = DeviceHost.next(home, AddDeviceSelectActivity.class);
        DeviceHost.clickText(select, "助手音箱07");
        CaptureActivity capture = DeviceHost.next(select, CaptureActivity.class);

        // Hands the capture screen the code SBX400000001 as scanned, without going through the
        // camera.
        DeviceHost.scan(capture, "SBX400000001");
        DeviceRemarkEditActivity remark = DeviceHost.next(capture, DeviceRemarkEditActivity.class);
        // The name field starts as the chosen model's name, 助手音箱07, and is overwritten before
        // Done.
        assertEquals("助手音箱07", ((TextView) remark.findViewById(R.id.edit_album)).getText().toString());
        DeviceHost.type(remark, R.id.edit_album, "客厅音箱");
        DeviceHost.clickText(remark, "完成");

        // A speaker of the user's own goes on to the network method chooser. The home screen stays
        // underneath, and its view tree is polled until it shows the new name.
        DeviceHost.next(remark, ChooseNetMethodActivity.class);
        assertTrue(Host.await(() -> Host.texts(home.getWindow().getDecorView()).contains("客厅音箱")));
    }

    /**
     * QR-SCAN from a picked image (an unknown code is told) and DEV-INPUT-MAC (a megaphone's id is refused, a speaker's
     * id goes on to naming).
     */
    @Test
    public void pickedImageAndTypedId() throws Exception {
        CaptureActivity capture = scanScreen(DeviceHost.mine("13948000013"));

        DeviceHost.clickText(capture, "相册");
        // The album button starts ACTION_PICK. Its result is fed back by hand with a URI from
        // DeviceHost.qrImage that encodes SBX499999999, an id the app does not recognise.
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = DeviceHost.qrImage("SBX499999999");
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(DeviceHost.shown(capture, "未识别的设备，请扫描音箱上的二维码"));

        // A typed SPK id is refused as not a speaker. The prompt's button labelled R.string.known
        // is pressed before a speaker id is typed on the same page.
        DeviceHost.clickText(capture, "输入MAC地址");
        InputMacActivity input = DeviceHost.next(capture, InputMacActivity.class);
        DeviceHost.type(input, R.id.input_edit, "SPK400000003");
        DeviceHost.clickText(input, "完成");
        assertTrue(DeviceHost.shown(input, "只能添加音箱，请扫描音箱上的二维码"));
        DeviceHost.clickText(input, input.getString(R.string.known));
        DeviceHost.type(input, R.id.input_edit, "SBX400000002");
        DeviceHost.clickText(input, "完成");
        DeviceRemarkEditActivity remark = DeviceHost.next(input, DeviceRemarkEditActivity.class);
        assertEquals("助手音箱07", ((TextView) remark.findViewById(R.id.edit_album)).getText().toString());
    }

    /** QR-SCAN with the camera refused: the tip's 好 opens the app's settings page, and nothing over it. */
    @Test
    @Config(shadows = CameraRefused.class)
    public void cameraRefusedOpensTheAppsSettings() throws Exception {
        CaptureActivity capture = scanScreen(DeviceHost.mine("13948000064"));
        // Robolectric's holder for the preview has no real surface, so each callback registered on
        // it is told that the surface exists. That is the point at which the capture screen opens
        // the camera, as the tip that follows shows.
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(DeviceHost.shown(capture, "和家听需要使用您的相机"));
        DeviceHost.clickText(capture, "好");
        // The settings intent is consumed here, so the null after it proves that 好 started exactly
        // one activity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(capture).getNextStartedActivity().getAction());
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    /** The camera service refuses this app (its permission is off). */
    @Implements(Camera.class)
    public static class CameraRefused {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }
}
