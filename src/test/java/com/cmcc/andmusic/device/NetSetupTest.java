/*
 * Covers a speaker's network setup under Robolectric. It tests the method chooser reached from the
 * speaker's settings, the partner-app link, cable setup followed by Wi-Fi picked from the scan
 * list, and Bluetooth setup over both scanner APIs. The @Before method shapes the phone every test
 * shares: connected Wi-Fi, two visible networks, Bluetooth LE on and its permissions granted.
 * Bluetooth tests build a device with speakerInBleMode, hand it to every scan callback the screen
 * registered, then simulate the GATT connection, so the order scan, list click, connect must be
 * kept. Timed steps are moved on with Host.run.
 */
package com.cmcc.andmusic.device;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseNetMethodActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceNetSolutionActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.NetConfigAndLinkActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.NetConfigBle2Activity;
import com.cmcc.andmusic.soundbox.module.device.ui.NetConfigBleActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.NetConfigLanActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.RemoteOfflineResolutionActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.SoundBoxMoreSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.WifiListActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network setup of a speaker: the method chooser, cable (LAN) setup with the Wi-Fi list, Bluetooth setup. */
@RunWith(RobolectricTestRunner.class)
public class NetSetupTest {

    /** The phone as the host has it: on the home Wi-Fi, which sees two networks, with Bluetooth LE on. */
    @Before
    public void phone() {
        Context app = DeviceHost.app();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // WifiManager reports SSIDs wrapped in double quotes, so the quotes are part of the value
        // here; the setup screens show HomeWiFi without them.
        shadowOf(info).setSSID("\"HomeWiFi\"");
        shadowOf(wifi).setConnectionInfo(info);
        // HomeWiFi is strong at -40 dBm on 2412 MHz and Study-5G weaker at -70 dBm on 5180 MHz.
        // The Wi-Fi list test relies on item 1 being Study-5G.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeWiFi", "02:00:00:00:00:01", "[WPA2]", -40, 2412),
                ShadowScanResult.newInstance("Study-5G", "02:00:00:00:00:02", "[WPA2]", -70, 5180)));
        // The LE feature flag, the location and Bluetooth scan and connect permissions, and the
        // enabled adapter below are what the Bluetooth tests rely on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    private static ChooseNetMethodActivity chooser(Activity home) {
        // The speaker entry on home leads to more settings, whose network item opens the chooser.
        DeviceHost.click(home, R.id.loudspeaker_box);
        SoundBoxMoreSettingActivity more = DeviceHost.next(home, SoundBoxMoreSettingActivity.class);
        DeviceHost.click(more, R.id.sound_box_net_setting);
        return DeviceHost.next(more, ChooseNetMethodActivity.class);
    }

    /** NETCFG-CHOOSE and NETCFG-LINK: the chooser offers Bluetooth setup and the partner app, downloaded when absent. */
    @Test
    public void chooseMethod() throws Exception {
        ChooseNetMethodActivity choose = chooser(DeviceHost.mine("13948000041", "SBX400000013"));
        RecyclerView nearby = choose.findViewById(R.id.net_nearby);
        assertEquals(choose.getString(R.string.bluetooth_net),
                ((TextView) DeviceHost.row(nearby, 0, R.id.item_net_method_title)).getText().toString());

        DeviceHost.clickText(choose, choose.getString(R.string.other_net_method));
        NetConfigAndLinkActivity link = DeviceHost.next(choose, NetConfigAndLinkActivity.class);
        DeviceHost.clickText(link, link.getString(R.string.download_net_app));
        // Only the https prefix and the app-release.apk suffix of the download URL are checked.
        Intent download = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().startsWith("https://") && download.getDataString().endsWith("/app-release.apk"));

        // After 1000 ms the chooser, still under the link page, is clicked again. Bluetooth starts
        // NetConfigBleActivity with the int extra devos 1; the default of 0 only shows if the
        // extra is missing.
        Host.await(() -> false, 1000);
        DeviceHost.clickText(choose, choose.getString(R.string.bluetooth_net));
        Intent ble = shadowOf(choose).getNextStartedActivity();
        assertEquals(NetConfigBleActivity.class.getName(), ble.getComponent().getClassName());
        assertEquals(1, ble.getIntExtra("devos", 0));
    }

    /** NETCFG-OFFLINE-HELP and DeviceNetSolutionActivity (opened from their own start): both lead to the chooser. */
    @Test
    public void helpScreens() throws Exception {
        DeviceHost.mine("13948000042", "SBX400000018");
        // The account with SBX400000018 is set up first, and each help screen is built directly
        // with Robolectric. Only the solution screen is checked to finish after opening the
        // chooser.
        Activity offline = Robolectric.buildActivity(RemoteOfflineResolutionActivity.class).setup().get();
        DeviceHost.clickText(offline, "网络设置");
        DeviceHost.next(offline, ChooseNetMethodActivity.class);
        Activity solution = Robolectric.buildActivity(DeviceNetSolutionActivity.class).setup().get();
        DeviceHost.clickText(solution, "网络设置");
        DeviceHost.next(solution, ChooseNetMethodActivity.class);
        assertTrue(solution.isFinishing());
    }

    /** NETCFG-LAN and WIFI-PICK: cable first, then the Wi-Fi from the list; an empty name is refused. */
    @Test
    public void cableThenWifi() throws Exception {
        Activity home = DeviceHost.mine("13948000043", "SBX400000014");
        ChooseNetMethodActivity choose = chooser(home);
        Host.await(() -> false, 1000);
        DeviceHost.clickText(choose, choose.getString(R.string.lan_net));
        NetConfigLanActivity lan = DeviceHost.next(choose, NetConfigLanActivity.class);
        // Cable setup is given 30 s before its success message is expected.
        Host.run(30000);
        assertTrue(DeviceHost.shown(lan, "联网成功！"));

        DeviceHost.clickText(lan, "继续设置无线联网");
        // Continuing to wireless fills the SSID from the phone's connection, with the quotes
        // removed.
        assertEquals("HomeWiFi", ((TextView) lan.findViewById(R.id.ssid_edittext)).getText().toString());
        DeviceHost.clickText(lan, "Wi-Fi列表");
        WifiListActivity list = DeviceHost.next(lan, WifiListActivity.class);
        ListView networks = list.findViewById(R.id.wifi_listview);
        Host.await(() -> networks.getAdapter() != null && networks.getAdapter().getCount() == 2);
        // Item 1 is Study-5G. DeviceHost.result carries the list screen's result back to the cable
        // screen, which then shows that name.
        shadowOf(networks).performItemClick(1);
        DeviceHost.result(lan, list);
        assertEquals("Study-5G", ((TextView) lan.findViewById(R.id.ssid_edittext)).getText().toString());

        // An empty SSID is refused with ssid为空！. HomeWiFi with a password then succeeds, and 2 s
        // later the music home screen is started.
        DeviceHost.type(lan, R.id.ssid_edittext, "");
        DeviceHost.clickText(lan, "确定");
        assertTrue(DeviceHost.shown(lan, "ssid为空！"));
        DeviceHost.type(lan, R.id.ssid_edittext, "HomeWiFi");
        DeviceHost.type(lan, R.id.pwd_edittext, "secret123");
        DeviceHost.clickText(lan, "确定");
        assertTrue(DeviceHost.shown(lan, "恭喜，无线联网成功！"));
        Host.run(2000);
        DeviceHost.next(lan, MusicHomeActivity.class);
    }

    /** DEV-ADD-SELECT (4G model) and NETCFG-BLE add mode: scan, pick, the speaker's serial over GATT, Wi-Fi written, online. */
    @Test
    public void bluetoothAddsSpeaker() throws Exception {
        // This account has no speaker, so 小荷AI音箱 is accepted and goes straight to Bluetooth setup,
        // where 下一步 starts the scan.
        Activity home = DeviceHost.mine("13948000044");
        DeviceHost.click(home, R.id.item_my_add_layout);
        AddDeviceSelectActivity select = DeviceHost.next(home, AddDeviceSelectActivity.class);
        DeviceHost.clickText(select, "小荷AI音箱");
        NetConfigBleActivity ble = DeviceHost.next(select, NetConfigBleActivity.class);
        DeviceHost.clickText(ble, "下一步");

        // The serial's last two characters make the address 02:11:22:33:00:03.
        BluetoothDevice speaker = speakerInBleMode("小荷AI音箱-0003", "SBX400000003");
        BluetoothAdapter adapter = ((BluetoothManager) ble.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Every callback registered on the LE scanner gets the same result with RSSI -50 and no
        // scan record. The list must then hold exactly that one speaker.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, new ScanResult(speaker, null, -50, 0));
        }
        Host.await(() -> true);
        ListView found = ble.findViewById(R.id.ble_listview);
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        // The list click is followed by a successful simulated connection. The waits after it let
        // the connection steps run before the connect message and the prefilled SSID HomeWiFi are
        // checked.
        shadowOf(speaker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        Host.await(() -> false, 500);
        Host.run(2000);
        assertTrue(DeviceHost.shown(ble, "连接音箱蓝牙成功"));
        Host.run(2500);
        assertEquals("HomeWiFi", ((TextView) ble.findViewById(R.id.ssid_edittext)).getText().toString());
        DeviceHost.type(ble, R.id.pwd_edittext, "secret123");
        // After confirming, 3 s pass before the success text is expected, and 2 s more before the
        // screen must be finishing.
        DeviceHost.clickText(ble, "确定");
        Host.await(() -> true);
        Host.run(3000);
        assertTrue(DeviceHost.shown(ble, "Wi-Fi联网成功！"));
        Host.run(2000);
        assertTrue(ble.isFinishing());
    }

    /** NetConfigBle2Activity (opened from its own start) over the Bluetooth library: a bound speaker's Wi-Fi set anew. */
    @Test
    public void bluetoothSetupOverLibrary() throws Exception {
        DeviceHost.mine("13948000045", "SBX400000024");
        // Started directly with the int extra devos 3, through an intent built on
        // DeviceHost.app().
        Activity ble = Robolectric.buildActivity(NetConfigBle2Activity.class,
                new Intent(DeviceHost.app(), NetConfigBle2Activity.class).putExtra("devos", 3)).setup().get();
        DeviceHost.clickText(ble, "下一步");
        BluetoothDevice speaker = speakerInBleMode("小荷AI音箱-0024", "SBX400000024");
        BluetoothAdapter adapter = ((BluetoothManager) ble.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // This screen scans through the adapter's older LeScanCallback API, so the device is
        // reported there with RSSI -50 and an empty scan record.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(speaker, -50, new byte[0]);
        }
        Host.await(() -> true);
        ListView found = ble.findViewById(R.id.ble_listview);
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        shadowOf(speaker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        // Here the connect message is expected right after the simulated connection, with no wait
        // in between.
        assertTrue(DeviceHost.shown(ble, "连接音箱蓝牙成功"));
        Host.run(2500);

        DeviceHost.type(ble, R.id.ssid_edittext, "");
        DeviceHost.clickText(ble, "确定");
        assertTrue(DeviceHost.shown(ble, "ssid为空！"));
        DeviceHost.type(ble, R.id.ssid_edittext, "HomeWiFi");
        DeviceHost.type(ble, R.id.pwd_edittext, "secret123");
        DeviceHost.clickText(ble, "确定");
        Host.run(3000);
        assertTrue(DeviceHost.shown(ble, "Wi-Fi联网成功！"));
        Host.run(2000);
        assertTrue(ble.isFinishing());
    }

    /** A speaker in Bluetooth setup mode near the phone: its setup service answers its serial number. */
    private static BluetoothDevice speakerInBleMode(String name, String serial) {
        // The address ends in the serial's last two characters, so SBX400000024 gives
        // 02:11:22:33:00:24 and the serials used here get distinct addresses.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("02:11:22:33:00:" + serial.substring(serial.length() - 2));
        shadowOf(device).setName(name);
        // One primary service with one characteristic that is readable and writable; its value is
        // the serial as a string.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic setup = new BluetoothGattCharacteristic(
                UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        setup.setValue(serial);
        service.addCharacteristic(setup);
        // The interceptor runs when a GATT connection is made and registers the service as
        // discoverable on it, so service discovery after connecting finds the characteristic.
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        return device;
    }
}
