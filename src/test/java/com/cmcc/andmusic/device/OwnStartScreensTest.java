/*
 * Opens each speaker screen directly through Robolectric with the intent extras it reads, after
 * binding an account and speaker with DeviceHost.mine, then checks what the screen loads and where
 * its taps lead. Native graphics mode makes views draw real pixels, which the QR check needs: the
 * shown bitmap is read pixel by pixel and decoded with ZXing to compare with the text it encodes.
 */
package com.cmcc.andmusic.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.ui.ChannelDetailActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceChannelActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceSceneActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceShareQrActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DisturbSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.PushSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.PushSettingOrActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.SoundBoxSettingActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speaker screens that nothing in the app starts, each opened from its own start as the manifest allows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnStartScreensTest {

    /**
     * Sets the target class on the caller's intent, keeping its extras, and runs the activity
     * through create, start and resume so its views exist on return.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(DeviceHost.app(), type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** PushSettingActivity and PushSettingOrActivity: music shared to the phone only, read back from the server. */
    @Test
    public void musicShareSetting() throws Exception {
        DeviceHost.mine("13948000061", "SBX400000025");
        PushSettingActivity push = open(PushSettingActivity.class, new Intent());
        // The value arrives from the server later, so the text is waited for instead of read at
        // once.
        assertTrue(Host.await(() -> "推送到音箱".equals(text(push, R.id.from_text))));
        DeviceHost.click(push, R.id.push_setting);
        // Lets the click's delayed start run before the choice screen is looked for.
        Host.run(300);
        PushSettingOrActivity choose = DeviceHost.next(push, PushSettingOrActivity.class);
        assertEquals("推送到音箱和手机", text(choose, R.id.push_speaker_text));
        assertTrue(Host.tap(choose.getWindow().getDecorView(), "仅推送到手机"));
        // The choice is made on the second screen but read back on the first, which must update
        // after the second returns.
        assertTrue(Host.await(() -> "推送到手机".equals(text(push, R.id.from_text))));
    }

    /** SoundBoxSettingActivity and DeviceChannelActivity: the speaker's name, its channels, a channel's songs. */
    @Test
    public void speakerSettingAndChannels() throws Exception {
        DeviceHost.mine("13948000062", "SBX400000026");
        // The did shares its trailing digits with the serial bound just before.
        SoundBoxSettingActivity setting = open(SoundBoxSettingActivity.class, new Intent().putExtra("did", "D40000000026"));
        assertEquals("助手音箱", text(setting, R.id.sound_box_setting_device_name));
        assertTrue(Host.tap(setting.getWindow().getDecorView(), "免打扰"));
        // Do-not-disturb is checked only as a started intent; the screen itself is not built.
        assertEquals(DisturbSettingActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        assertTrue(Host.tap(setting.getWindow().getDecorView(), "音箱频道"));
        DeviceChannelActivity channels = DeviceHost.next(setting, DeviceChannelActivity.class);
        RecyclerView list = channels.findViewById(R.id.device_channel_recycler);
        // Six channels are expected once loading ends; row 5, the last, is tapped by its text.
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 6));
        assertTrue(Host.tap(DeviceHost.row(list, 5, 0), "我喜欢的音乐"));
        ChannelDetailActivity detail = DeviceHost.next(channels, ChannelDetailActivity.class);
        RecyclerView songs = detail.findViewById(R.id.channel_detail_recycler);
        // Waits the full 1000 so the song list has time to load, then expects it empty.
        Host.await(() -> false, 1000);
        assertEquals(0, songs.getAdapter().getItemCount());
    }

    /** DeviceShareQrActivity and DeviceSceneActivity: a share code shown as a QR and saved; the megaphone's call scenes. */
    @Test
    public void shareCodeAndScenes() throws Exception {
        DeviceHost.mine("13948000063");
        DeviceShareQrActivity share = open(DeviceShareQrActivity.class, new Intent().putExtra("codeString", "SHARE-63"));
        // The shown user number is the last four digits of the account 13948000063.
        assertEquals("0063", text(share, R.id.share_code_username));
        Bitmap code = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_share_code)).getDrawable()).getBitmap();
        // RGBLuminanceSource takes the bitmap's ARGB pixels row by row; decode throws if it finds
        // no QR, which fails the test.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("SHARE-63", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        DeviceHost.click(share, R.id.qr_save_btn);
        assertTrue(share.isFinishing());
        // Saving closes the screen and writes the image to the public Pictures directory under a
        // fixed name.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "共享码.png").isFile());

        DeviceSceneActivity scenes = open(DeviceSceneActivity.class, new Intent().putExtra("deviceType", 3));
        RecyclerView list = scenes.findViewById(R.id.device_scene_recycler);
        // deviceType 3 gives three scenes; row 1's subtitle is compared word for word.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("亲友可通过喊话器与指定的其他音箱互发语音消息",
                ((TextView) DeviceHost.row(list, 1, R.id.scene_sub_title)).getText().toString());
    }
}
