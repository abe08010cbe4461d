/*
 * Walks a bound speaker's settings from the home screen's speaker tile and checks each change
 * where the app shows it again: on the home screen, on the settings screen, or when a screen is
 * reopened. Each test starts with DeviceHost.mine for its own account and speaker. Text loaded
 * from the server is waited for with Host.await, and QR images are decoded with ZXing from pixels
 * drawn in native graphics mode.
 */
package com.cmcc.andmusic.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.ui.CustomWakeUpWordActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceInfoActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceQrActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DisturbSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.NetConfigBleActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.SoundBoxMoreSettingActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.MyFriendsActivity;
import com.cmcc.andmusic.widget.NumberPickerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A speaker's settings from the mine tab's speaker tile: more settings, wake word, info and QR, do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeakerSettingsTest {

    /**
     * Opens the more-settings screen from the speaker tile of the given home activity.
     */
    private static SoundBoxMoreSettingActivity moreSettings(Activity home) {
        DeviceHost.click(home, R.id.loudspeaker_box);
        return DeviceHost.next(home, SoundBoxMoreSettingActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** DEV-MORE: version, rename (read back on the home screen), contact sync, network setup. */
    @Test
    public void moreSettings() throws Exception {
        Activity home = DeviceHost.mine("13948000031", "SBX400000011");
        SoundBoxMoreSettingActivity more = moreSettings(home);
        // The version text arrives after loading, so it is waited for rather than read once.
        assertTrue(Host.await(() -> "音箱版本(V2.0.3)".equals(text(more, R.id.sound_box_version))));

        DeviceHost.click(more, R.id.sound_box_name_change);
        DeviceRemarkEditActivity rename = DeviceHost.next(more, DeviceRemarkEditActivity.class);
        // The rename field starts with the current name.
        assertEquals("助手音箱", text(rename, R.id.edit_album));
        DeviceHost.type(rename, R.id.edit_album, "书房音箱");
        DeviceHost.clickText(rename, "完成");
        // The edit screen closes only after saving; the new name is then waited for among all
        // texts in the home window, which shows the change reached the home screen.
        assertTrue(Host.await(rename::isFinishing));
        assertTrue(Host.await(() -> Host.texts(home.getWindow().getDecorView()).contains("书房音箱")));

        DeviceHost.click(more, R.id.sync_phone_number);
        // With no contacts to send, the sync reports zero synced and zero failed.
        assertTrue(DeviceHost.shown(more, "同步成功0条，同步失败0条。"));

        DeviceHost.click(more, R.id.sound_box_net_setting);
        // Only the started intent is checked; the Bluetooth setup screen itself is not built.
        assertEquals(NetConfigBleActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    /** DEV-MORE delete: confirmed, the speaker is unbound and the home screen offers to add one again. */
    @Test
    public void deleteSpeaker() throws Exception {
        Activity home = DeviceHost.mine("13948000032", "SBX400000012");
        SoundBoxMoreSettingActivity more = moreSettings(home);
        DeviceHost.click(more, R.id.delete_this_sound_box);
        // The confirmation text is checked against the string resource, and then the dialog is
        // confirmed by its button text.
        assertTrue(DeviceHost.shown(more, more.getString(R.string.main_user_delete)));
        DeviceHost.clickText(more, "删除");
        assertTrue(Host.await(more::isFinishing));
        // After the speaker is removed, the home screen shows the prompt to add one.
        assertTrue(DeviceHost.shown(home, "还没有音箱？立即添加"));
    }

    /** WAKE-WORD: 3 to 5 distinct Chinese characters; the new word reads back on the settings screen. */
    @Test
    public void wakeWord() throws Exception {
        SoundBoxMoreSettingActivity more = moreSettings(DeviceHost.mine("13948000033", "SBX400000015"));
        DeviceHost.click(more, R.id.custom_wake_up_word);
        CustomWakeUpWordActivity wake = DeviceHost.next(more, CustomWakeUpWordActivity.class);
        // Each rejected input keeps the confirm button disabled: two characters, three with one
        // repeated, Latin letters, and six characters; the input is the assertion message so a
        // failure names it.
        for (String wrong : new String[]{"小云", "小小云", "xiaoyun", "小云小云呀啊"}) {
            DeviceHost.type(wake, R.id.edit_album, wrong);
            assertFalse(wrong, wake.findViewById(R.id.btn_fetch_identify_code).isEnabled());
        }
        // Four distinct Chinese characters enable the button.
        DeviceHost.type(wake, R.id.edit_album, "小云同学");
        assertTrue(wake.findViewById(R.id.btn_fetch_identify_code).isEnabled());
        DeviceHost.clickText(wake, "确定");
        assertTrue(DeviceHost.shown(wake, "修改成功"));
        // The new word is read back on the more-settings screen, which is still open under the
        // wake-word screen.
        assertTrue(Host.await(() -> "小云同学".equals(text(more, R.id.custom_wake_up_name))));
    }

    /** DEV-INFO and DEV-QR: the speaker's serial and addresses, its QR code, saved to the gallery. */
    @Test
    public void infoAndQr() throws Exception {
        SoundBoxMoreSettingActivity more = moreSettings(DeviceHost.mine("13948000034", "SBX400000016"));
        DeviceHost.click(more, R.id.sound_box_info);
        DeviceInfoActivity info = DeviceHost.next(more, DeviceInfoActivity.class);
        assertTrue(Host.await(() -> "SBX400000016".equals(text(info, R.id.device_sn))));
        // The Wi-Fi MAC must start with 02:01 and have four more upper-case hex pairs.
        assertTrue(text(info, R.id.device_wifi_mac).matches("02:01(:[0-9A-F]{2}){4}"));

        DeviceHost.clickText(info, "音箱二维码");
        DeviceQrActivity qr = DeviceHost.next(info, DeviceQrActivity.class);
        assertEquals("SBX400000016", text(qr, R.id.qr_sn));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The drawn QR must decode back to exactly the serial; the pixels go row by row into
        // RGBLuminanceSource.
        assertEquals("SBX400000016", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        DeviceHost.click(qr, R.id.qr_save_btn);
        // Saving asks first in a dialog whose save button is tapped; the file is named by the did,
        // D40000000016, not by the serial.
        DeviceHost.tap(DeviceHost.inDialog(R.id.save_qr));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "D40000000016.png").isFile());
    }

    /** DISTURB: switched on with a start time picked; the quiet time reads back from the speaker when reopened. */
    @Test
    public void doNotDisturb() throws Exception {
        Activity home = DeviceHost.mine("13948000035", "SBX400000017");
        DeviceHost.click(home, R.id.music_telephone_book_ll);
        DisturbSettingActivity disturb = DeviceHost.next(home, DisturbSettingActivity.class);
        // The quiet hours load as 20:00 to 8:00; the end hour has no leading zero.
        assertTrue(Host.await(() -> "20:00".equals(text(disturb, R.id.from_text))));
        assertEquals("8:00", text(disturb, R.id.to_text));
        // Switches do-not-disturb on before the time is changed.
        DeviceHost.click(disturb, R.id.disturb_music);

        DeviceHost.click(disturb, R.id.time_from);
        // Scrolls the hour and minute pickers to 22 and 30; Host.run(1000) then lets the scrolls
        // settle before confirming.
        DeviceHost.<NumberPickerView>inDialog(R.id.picker_hour).scrollToValue(22);
        DeviceHost.<NumberPickerView>inDialog(R.id.picker_minute).scrollToValue(30);
        Host.run(1000);
        DeviceHost.clickText(disturb, "确定");
        assertEquals("22:30", text(disturb, R.id.from_text));
        // Leaves through the title bar's back control; the setting must be stored by then, since
        // the reopened screen reads it back.
        DeviceHost.back(disturb, R.id.my_friend_title);
        assertTrue(disturb.isFinishing());

        DeviceHost.click(home, R.id.music_telephone_book_ll);
        DisturbSettingActivity again = DeviceHost.next(home, DisturbSettingActivity.class);
        // 22:30 showing on a new screen proves the start time was stored, and the untouched end
        // time stays 8:00.
        assertTrue(Host.await(() -> "22:30".equals(text(again, R.id.from_text))));
        assertEquals("8:00", text(again, R.id.to_text));
    }
}
