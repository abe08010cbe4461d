/*
 * Runs a Bluetooth LE wizard that gives a speaker its Wi-Fi name and password. The user confirms
 * the intro panel, the phone scans for speakers whose advertised name fits the chosen device
 * family, and the user picks one to open a GATT connection. In add-device mode the connection
 * first reads a serial number from a characteristic and registers it with the server; otherwise it
 * goes straight to Wi-Fi entry. The credentials are framed as type-length-value records and
 * written in small chunks, each started by the acknowledgement of the one before. After the last
 * chunk the activity polls the server and also listens on EventBus for a result. `step` picks the
 * visible panel through `showStep`, the main-thread `handler` runs every timeout and poll, and
 * `connectFinished` makes sure only one result is shown.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.base.ApiUrls;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.adapter.BluetoothDeviceAdapter;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.ScanEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxRefresher;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.WifiNameInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.AddDevicePreAck;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.tcpmodule.TcpMainManager;
import com.cmcc.andmusic.text.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class NetConfigBleActivity extends BaseMusicActivity implements View.OnClickListener {

    /**
     * Largest number of credential bytes per write. `writeNextChunk` adds a one-byte header, so
     * each write is at most 20 bytes. The field is static and not final, so every instance shares
     * it.
     */
    private static int chunkSize = 19;
    BluetoothAdapter bluetoothAdapter;
    BluetoothLeScanner bleScanner;
    TextView bleConfigMText;
    TextView leftText;
    /**
     * View references bound in `onCreate`. The `layout5*` views belong to the step-5 panel, which
     * is reused for scanning, connecting, sending and the final result; each caller sets their
     * texts after `showStep(5)`.
     */
    TextView layout5Title, layout5Message, layout5Message2, mipsText, mipsText2, mipsText3, reScanText, reScanText2,
            gotoWifiListText, ble1NextText, ble7NextText, submitText, ble1Next4gText, ble5NextText, layoutText1,
            layout3Text1,
            ble14gText, titleText;
    GifImageView resultGif;
    LinearLayout networkErrorLayout, layoutLinear, layout1Linear, inputEditLayout, errorLayout;
    /**
     * Wizard panels. `showStep` switches their visibility, and `layoutBle4g` replaces `layoutBle1`
     * for device families other than 1 and 2.
     */
    RelativeLayout layoutBle1, layoutBle2, layoutBle3, layoutBle4g, layoutBle5, layoutBle6, wifiHistoryLayout;
    LinearLayout layoutBle7;
    GifImageView gifImage;
    ImageView gifImage4g;
    EditText ssidEdit, passwordEdit;
    ListView bleListView, wifiHistoryList;
    CheckBox wifiCheckBox;
    /**
     * Current wizard panel. `showStep` handles 1, 2, 3, 5, 6 and 7 and has no branch for 4.
     * Callers assign this field before passing it, except the `showStep(7)` calls, which leave it
     * unchanged.
     */
    int step = 1;
    /**
     * Speakers found by the current scan. Both scan callbacks check `contains` before adding, and
     * `BluetoothDevice` equality compares addresses, so a device that advertises many times is
     * listed once. Only the second rescan button empties this list.
     */
    List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * Device family from the "devos" extra, defaulting to 3. Values 1 and 2 choose their own name
     * prefixes, guide animations and failure hints; every other value takes the third branch
     * throughout.
     */
    int deviceOs;
    private BluetoothDeviceAdapter bleDeviceAdapter;
    /**
     * Created on the main thread, so every delayed task posted here runs on the UI thread,
     * including those posted from `readRunnable`'s worker thread. `onDestroy` removes all of its
     * callbacks.
     */
    Handler handler = new Handler();
    /**
     * The characteristic that carries credential writes and the serial-number reads. It is looked
     * up again from the service each time before use.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Framed credentials still to be sent. `writeNextChunk` moves its position forward,
     * `onCharacteristicWrite` checks `remaining()` to decide whether to continue, and the field is
     * set to null once the last chunk is acknowledged.
     */
    private ByteBuffer pendingBuffer;
    private ProgressDialog progressDialog;
    /**
     * `bleConnected` becomes true when the connected panel is reached, either directly or after
     * `bindDevice` succeeds; the 20 s connect timer reads it. `connectFinished` is set by
     * whichever of the EventBus handler or the server poll reports a result first, so the other
     * one does nothing.
     */
    boolean bleConnected, connectFinished;
    /**
     * Mirrors the agreement checkbox and blocks the step-1 next button until it is checked.
     * `onCreate` sets it to true for families other than 1 and 2, which have no checkbox.
     */
    boolean wifiAgreed;
    /**
     * When true, a new connection reads the speaker's serial and registers it before the Wi-Fi
     * step; when false, the Wi-Fi step follows the connection directly.
     */
    private boolean isAddDevice;
    /**
     * Header byte for every chunk except the last. It starts at 161, goes up by one per chunk, and
     * returns to 161 after a final chunk so that the next send starts again from the same value.
     */
    private int packetCounter = 161;
    /**
     * Lets `readRunnable` retry the service lookup once. It is never reset, so one retry is
     * allowed for the whole life of the activity.
     */
    private boolean scanRetried = false;
    private ImageView armIcon, passwordToggleIcon, errorIcon, confirmIcon;
    /**
     * `displayedWifiList` backs the history adapter, and the history click listener indexes into
     * it directly, so the two must stay the same list.
     */
    private List<WifiNameInfo> recentWifiList, displayedWifiList;
    /**
     * `submitted` gates `onSetupResult`, so EventBus results that arrive before the user submits
     * credentials are ignored.
     */
    private boolean passwordVisible, submitted;
    private BluetoothDevice connectedDevice;
    private BluetoothGatt bluetoothGatt;
    /**
     * Restores the step-1 next button and hides the confirmation hint 1500 ms after an attempt to
     * proceed without agreeing.
     */
    Runnable hideHintRunnable;

    /**
     * Opens the wizard without the add-device flag, so a successful connection goes straight to
     * Wi-Fi entry.
     */
    public static void startForDevos(Context context, int devos) {
        Intent i = new Intent(context, NetConfigBleActivity.class);
        i.putExtra("devos", devos);
        context.startActivity(i);
    }

    /**
     * Opens the wizard in add-device mode, so the connection reads and registers the speaker's
     * serial before Wi-Fi entry.
     */
    public static void startForAddDevice(Context context, int devos) {
        Intent i = new Intent(context, NetConfigBleActivity.class);
        i.putExtra("isAddDevice", true);
        i.putExtra("devos", devos);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_config_ble);
        // Both extras are read before any view setup because later branches in `onCreate` depend
        // on `deviceOs`.
        isAddDevice = getIntent().getBooleanExtra("isAddDevice", false);
        deviceOs = getIntent().getIntExtra("devos", 3);
        initTitleBar();
        lockBottomControl();
        toolbarRightIcon.setVisibility(View.GONE);
        leftText = (TextView) findViewById(R.id.left_tv);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_friend);
        this.toolbarTitle.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("开启音箱蓝牙配网模式");
        layoutBle1 = (RelativeLayout) findViewById(R.id.layout_netconfig_ble_1);
        layoutBle4g = (RelativeLayout) findViewById(R.id.layout_netconfig_ble_4g_1);
        layoutBle2 = (RelativeLayout) findViewById(R.id.layout_netconfig_ble_2);
        layoutBle3 = (RelativeLayout) findViewById(R.id.layout_netconfig_ble_3);
        layoutBle7 = (LinearLayout) findViewById(R.id.layout_netconfig_ble_7);
        ble7NextText = (TextView) findViewById(R.id.ble_7_next);
        gifImage = (GifImageView) findViewById(R.id.gifImageView);
        gifImage4g = (ImageView) findViewById(R.id.gifImageView_4g);
        bleListView = (ListView) findViewById(R.id.ble_listview);
        wifiHistoryList = (ListView) findViewById(R.id.wifi_history);
        wifiCheckBox = (CheckBox) findViewById(R.id.check);
        gotoWifiListText = (TextView) findViewById(R.id.goto_wifi_list);
        errorLayout = (LinearLayout) findViewById(R.id.error_ll);
        ssidEdit = (EditText) findViewById(R.id.ssid_edittext);
        ble1NextText = (TextView) findViewById(R.id.ble_1_next);
        ble1Next4gText = (TextView) findViewById(R.id.ble_1_next_4g);
        ble14gText = (TextView) findViewById(R.id.ble_1_4g);
        submitText = (TextView) findViewById(R.id.submit);
        passwordEdit = (EditText) findViewById(R.id.pwd_edittext);
        passwordToggleIcon = (ImageView) findViewById(R.id.text_hide);
        layoutText1 = (TextView) findViewById(R.id.layout_text1);
        layout3Text1 = (TextView) findViewById(R.id.layout3_text1);
        layoutLinear = (LinearLayout) findViewById(R.id.layout);
        layout1Linear = (LinearLayout) findViewById(R.id.layout1);
        wifiHistoryLayout = (RelativeLayout) findViewById(R.id.wifi_history_ll);
        inputEditLayout = (LinearLayout) findViewById(R.id.input_edit);
        mipsText = (TextView) findViewById(R.id.mips_text);
        mipsText2 = (TextView) findViewById(R.id.mips_text2);
        mipsText3 = (TextView) findViewById(R.id.mips_text3);
        layout5Title = (TextView) findViewById(R.id.layout5_title);
        layout5Message = (TextView) findViewById(R.id.layout5_message);
        layout5Message2 = (TextView) findViewById(R.id.layout5_message2);
        ble5NextText = (TextView) findViewById(R.id.ble_5_next);
        resultGif = (GifImageView) findViewById(R.id.gifImageView5);
        confirmIcon = (ImageView) findViewById(R.id.confirm);
        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_l);
        layoutBle5 = (RelativeLayout) findViewById(R.id.layout_netconfig_ble_5);
        layoutBle6 = (RelativeLayout) findViewById(R.id.layout_netconfig_ble_6);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        reScanText = (TextView) findViewById(R.id.ble_re_scanning);
        reScanText2 = (TextView) findViewById(R.id.ble_re_scanning2);
        reScanText.setOnClickListener(this);
        ble7NextText.setOnClickListener(this);
        reScanText2.setOnClickListener(this);
        armIcon = (ImageView) findViewById(R.id.ble_config_arm_icon);
        bleConfigMText = (TextView) findViewById(R.id.ble_config_M);
        ble1NextText.setOnClickListener(this);
        ble14gText.setOnClickListener(this);
        ble1Next4gText.setOnClickListener(this);
        gotoWifiListText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        ble5NextText.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);

        // Keeps `wifiAgreed` in step with the checkbox; the step-1 next button reads the flag
        // rather than the view.
        wifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wifiAgreed = isChecked;
            }
        });
        // When the empty SSID field gains focus, the input area is swapped for a list of recently
        // used network names. Typing anything brings the input area back through the text watcher
        // below.
        ssidEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //判断获取焦点
                if (hasFocus) {
                    if (StringUtil.isEmpty(ssidEdit.getText().toString())) {
                        WifiNameInfo wifiNameInfo = new WifiNameInfo();
                        // Loads the names stored with id "2", the same id that
                        // `onCharacteristicWrite` uses when it saves an SSID after a successful
                        // send.
                        List<WifiNameInfo> wifiList = wifiNameInfo.findId("2");
                        recentWifiList = new ArrayList<>();
                        displayedWifiList = new ArrayList<>();
                        // Walks the stored list from its last record to its first. Once five or
                        // more names are collected, it runs `removeDuplicateNames` after each
                        // addition and stops when that gives exactly five. For example, stored
                        // names A,B,C,D,E,F are read as F,E,D,C,B; if the first five include
                        // duplicates, the loop keeps adding and recomputing until five survive or
                        // the records run out.
                        for (int i = wifiList.size() - 1; i >= 0; i--) {
                            recentWifiList.add(wifiList.get(i));
                            if (recentWifiList.size() >= 5) {
                                displayedWifiList = NetConfigLanActivity.removeDuplicateNames(recentWifiList);
                                if (displayedWifiList.size() == 5) break;
                            }
                        }
                        // Fewer than five records means the in-loop deduplication never ran, so
                        // the displayed list is built here from everything collected.
                        if (recentWifiList.size() < 5) {
                            displayedWifiList = NetConfigLanActivity.removeDuplicateNames(recentWifiList);
                        }
                        // The history panel appears only when records exist. It hides the password
                        // area and the submit button until the user types or picks a name.
                        if (wifiList != null && !wifiList.isEmpty()) {
                            inputEditLayout.setVisibility(View.GONE);
                            submitText.setVisibility(View.GONE);
                            wifiHistoryLayout.setVisibility(View.VISIBLE);
                            WifiHistoryAdapter wifiHistoryAdapter = new WifiHistoryAdapter(NetConfigBleActivity.this, displayedWifiList);
                            wifiHistoryList.setAdapter(wifiHistoryAdapter);
                        }
                    } else {
                        return;
                    }
                }

            }
        });
        ssidEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text brings back the input area and the submit button. Clearing
                // the field does not bring the history back; only the focus listener does that.
                if (!StringUtil.isEmpty(ssidEdit.getText().toString())) {
                    inputEditLayout.setVisibility(View.VISIBLE);
                    submitText.setVisibility(View.VISIBLE);
                    wifiHistoryLayout.setVisibility(View.GONE);
                } else {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        wifiHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the SSID from the tapped history row. The resulting text change hides the
                // history panel through the watcher above, and the cursor is moved to the end.
                ssidEdit.setText(displayedWifiList.get(position).getName());
                ssidEdit.setSelection(displayedWifiList.get(position).getName().length());
            }
        });

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // The LE scanner object is taken only above API 23. At API 23 and below, the older
        // `startLeScan`/`stopLeScan` calls are used, and every scan start and stop branches on the
        // same version check.
        if (android.os.Build.VERSION.SDK_INT > 23) {
            bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        // `finish()` does not end `onCreate`, so the code below still runs when BLE is missing.
        // `showStep(1)` checks `bleDeviceAdapter` for null, which covers that path.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show("当前设备不支持ble");
            finish();
        } else {
            bleDeviceAdapter = new BluetoothDeviceAdapter(NetConfigBleActivity.this, deviceList);
            bleListView.setAdapter(bleDeviceAdapter);
            bleListView.setOnItemClickListener(deviceItemClickListener);
        }
        // Shows the intro panel; `step` is still 1 here.
        showStep(step);
        ble14gText.setVisibility(View.GONE);
        // Family 2 gets the M text and one guide animation, family 1 gets the arm icon and
        // another. Every other family uses the 4g intro layout, which has its own next and home
        // buttons.
        if (deviceOs == 2) {
            layout1Linear.setVisibility(View.INVISIBLE);
            layoutLinear.setVisibility(View.VISIBLE);
            bleConfigMText.setVisibility(View.VISIBLE);
            armIcon.setVisibility(View.GONE);
            try {
                final GifDrawable gifDrawable =
                        new GifDrawable(getResources(), R.drawable.bluetooth_mips_gif);
                // A loop count of 0 makes the GIF repeat without end.
                gifDrawable.setLoopCount(0);
                gifImage.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (deviceOs == 1) {
            layout1Linear.setVisibility(View.VISIBLE);
            layoutLinear.setVisibility(View.INVISIBLE);
            bleConfigMText.setVisibility(View.GONE);
            armIcon.setVisibility(View.VISIBLE);
            try {
                final GifDrawable gifDrawable =
                        new GifDrawable(getResources(), R.drawable.gif_arm_ble);
                gifDrawable.setLoopCount(0);
                gifImage.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ble14gText.setVisibility(View.VISIBLE);
            layoutBle4g.setVisibility(View.VISIBLE);
            layoutBle1.setVisibility(View.GONE);
            // Families without the agreement checkbox are treated as already agreed, so the next
            // step needs no confirmation.
            wifiAgreed = true;
        }
    }

    /**
     * EventBus subscriber, delivered on the main thread. The activity is registered only when
     * credentials are submitted, and this handler acts only between submission and the first
     * result. It claims `connectFinished` so that the server poll stops reporting. A device state
     * of 1 counts as success and returns to home after 2 s; any other state shows the failure
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetupResult(SoundBox box) {
        if (box != null) {
            if (submitted && !connectFinished) {
                connectFinished = true;
                if (box.getmDidState() == 1) {
                    // Family 3 gets a different success message and restyles the second line.
                    // Other families get the generic wireless-success text.
                    if (box.getDevOs() == 3) {
                        layout5Message.setText("Wi-Fi联网成功！");
                        layout5Message2.setTextColor(getResources().getColor(R.color.text_color_hint));
                        layout5Message2.setTextSize(14);
                        layout5Message2.setText("试试对我说“小荷小荷，来首歌”");
                    } else {
                        layout5Message.setText("恭喜，无线联网成功！");
                        layout5Message2.setText("点首歌，让音箱播给你听！");
                    }
                    leftText.setText("完成");
                    layout5Message2.setVisibility(View.VISIBLE);
                    layout5Title.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    resultGif.setImageResource(R.drawable.right_icon);
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishToHome();
                            }
                        }, 2000);
                    }
                } else {
                    showSetupFailure();
                }
            }
        }
    }

    /**
     * Switches the step-5 panel to the failure view. Family 1 lists two possible causes and hides
     * the third hint line; other families list three, starting with the 5 GHz one.
     */
    private void showSetupFailure() {
        layout5Message.setText("抱歉，无线联网失败！");
        layout5Message2.setVisibility(View.GONE);
        layout5Title.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        resultGif.setImageResource(R.drawable.wifiwrong_icon);
        if (deviceOs == 1) {
            mipsText3.setVisibility(View.GONE);
            mipsText.setText("1.音箱工作Wi-Fi名称和密码输入有误。");
            mipsText2.setText("2.音箱无线联网过程中，Wi-Fi信号不给力。");
        } else {
            mipsText.setText("1.输入的音箱工作Wi-Fi是5GHz Wi-Fi。");
            mipsText2.setText("2.音箱工作Wi-Fi名称和密码输入有误。");
            mipsText3.setText("3.音箱无线联网过程中，Wi-Fi信号不给力。");
        }
    }

    /**
     * Scan timeout: 30 s after a scan starts, if nothing has been found, it stops scanning and
     * shows the "no speaker found" panel (step 6). If any device was found, the scan keeps running
     * until one is picked or the activity is destroyed. Each scan start posts its own timer and
     * earlier ones stay queued, so the oldest timer that fires with an empty list ends the scan.
     */
    private void scheduleScanTimeout() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceList.isEmpty()) {
                        if (true) {
                            // The stop call has to match the API used to start the scan:
                            // `stopLeScan` at API 23 and below, otherwise the scanner with the
                            // current `scanCallback` instance.
                            if (android.os.Build.VERSION.SDK_INT <= 23) {
                                bluetoothAdapter.stopLeScan(leScanCallback);
                            } else if (bleScanner != null && scanCallback != null) {
                                bleScanner.stopScan(scanCallback);
                            }
                        }
                        step = 6;
                        showStep(step);
                    }
                }
            }, 30000);
        }

    }

    /**
     * Scan callback for API 23 and below, called off the main thread. Matching devices are added
     * inside a UI-thread runnable, which checks `contains` again because several results for the
     * same device can queue up before the first runnable runs. Family 1 accepts two name prefixes,
     * family 2 one, and every other family a third; any match switches to the device list (step
     * 2).
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Advertisements without a name are skipped because every filter below matches on a
            // name prefix.
            if (device.getName() != null) {
                String deviceName = device.getName();
                String deviceAdd = device.getAddress();
                if (deviceOs == 1) {
                    if (!deviceList.contains(device)) {
                        if (device.getName().startsWith("rk312x")
                                || device.getName().startsWith("HAS")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!deviceList.contains(device)) {
                                        deviceList.add(device);
                                        bleDeviceAdapter.addAddress(device.getName());
                                    }
                                    step = 2;
                                    showStep(step);
                                }
                            });
                        }
                    }
                } else if (deviceOs == 2) {
                    if (!deviceList.contains(device)
                            && device.getName().startsWith("InternetSetup")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!deviceList.contains(device)) {
                                    deviceList.add(device);
                                    bleDeviceAdapter.addAddress(device.getName());
                                }
                                step = 2;
                                showStep(step);
                            }
                        });
                    }
                } else {
                    if (!deviceList.contains(device)
                            && device.getName().startsWith("小荷AI音箱")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!deviceList.contains(device)) {
                                    deviceList.add(device);
                                    bleDeviceAdapter.addAddress(device.getName());
                                }
                                step = 2;
                                showStep(step);
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Builds a new scan callback each time it is called, with the same name filters as the legacy
     * callback. Here the device is added on the callback thread and only the panel switch is
     * posted to the UI thread. Because the field is replaced on every scan start, `stopScan` only
     * stops the scan started with the current instance.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createScanCallback() {
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                final BluetoothDevice device = result.getDevice();
                if (device.getName() != null) {
                    String deviceName = device.getName();
                    String deviceAdd = device.getAddress();
                    if (deviceOs == 1) {
                        if (!deviceList.contains(device)) {
                            if (device.getName().startsWith("rk312x")
                                    || device.getName().startsWith("HAS")
                            ) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        step = 2;
                                        showStep(step);
                                    }
                                });
                                deviceList.add(device);
                                bleDeviceAdapter.addAddress(device.getName());
                            }
                        }
                    } else if (deviceOs == 2) {
                        if (!deviceList.contains(device)
                                && device.getName().startsWith("InternetSetup")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    step = 2;
                                    showStep(step);
                                }
                            });
                            deviceList.add(device);
                            bleDeviceAdapter.addAddress(device.getName());
                        }
                    } else {
                        if (!deviceList.contains(device)
                                && device.getName().startsWith("小荷AI音箱")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    step = 2;
                                    showStep(step);
                                }
                            });
                            deviceList.add(device);
                            bleDeviceAdapter.addAddress(device.getName());
                        }
                    }
                }
            }
        };
    }

    /**
     * Tapping a listed speaker stops the scan, shows the connecting animation and opens a GATT
     * connection with `autoConnect` false. If `bleConnected` is still false after 20 s, the panel
     * goes back to the device list; the connection attempt itself is not cancelled.
     */
    private AdapterView.OnItemClickListener deviceItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (android.os.Build.VERSION.SDK_INT <= 23) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            } else {
                bleScanner.stopScan(scanCallback);
            }
            step = 5;
            showStep(step);
            titleText.setText("连接音箱蓝牙");
            layout5Message.setText("尽量使您的手机和音箱互相靠近");
            layout5Title.setVisibility(View.VISIBLE);
            layout5Title.setText("正在连接音箱蓝牙中");
            networkErrorLayout.setVisibility(View.GONE);
            try {
                final GifDrawable gifDrawable =
                        new GifDrawable(getResources(), R.drawable.ble_network);
                gifDrawable.setLoopCount(0);
                resultGif.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The position indexes the adapter's items, which are kept separately from
            // `deviceList`.
            BluetoothDevice device = (BluetoothDevice) bleDeviceAdapter.getItem(position);
            connectedDevice = device;
            // `gattCallback` is called on a binder thread, so each of its UI changes is wrapped in
            // `runOnUiThread`.
            bluetoothGatt = device.connectGatt(NetConfigBleActivity.this,
                    false, gattCallback);
            // Cleared before the timer is posted, so the timer only sees it as true if this
            // attempt actually connects.
            bleConnected = false;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!bleConnected) {
                            step = 2;
                            showStep(step);
                        }
                    }
                }, 20000);
            }
        }
    };


    /**
     * Unregisters from EventBus, stops any running scan, removes every pending timer and poll from
     * `handler`, then disconnects and closes the GATT connection. Closing releases the client, and
     * setting the field to null stops later callbacks and `readRunnable` from using it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            if (bluetoothAdapter != null && leScanCallback != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        } else {
            if (bleScanner != null && scanCallback != null) {
                bleScanner.stopScan(scanCallback);
            }
        }
        handler.removeCallbacksAndMessages(null);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * 根据步骤切换显示的界面
     */
    final void showStep(int step) {
        // Step 1 (intro) also empties the adapter's list of shown devices; `deviceList` itself is
        // left as it is.
        if (step == 1) {
            layoutBle1.setVisibility(View.VISIBLE);
            layoutBle2.setVisibility(View.GONE);
            layoutBle3.setVisibility(View.GONE);
            layoutBle5.setVisibility(View.GONE);
            layoutBle6.setVisibility(View.GONE);
            if (bleDeviceAdapter != null) {
                bleDeviceAdapter.clearAll();
            }
        } else if (step == 2) {
            layoutBle2.setVisibility(View.VISIBLE);
            layoutBle1.setVisibility(View.GONE);
            layoutBle3.setVisibility(View.GONE);
            layoutBle5.setVisibility(View.GONE);
            layoutBle6.setVisibility(View.GONE);
            bleListView.setVisibility(View.VISIBLE);
        } else if (step == 3) {
            // Step 3 (Wi-Fi entry) fills the SSID with the phone's current network. The platform
            // wraps a UTF-8 SSID in double quotes, so they are removed. Setting the text fires the
            // text watcher, which keeps the input area visible.
            titleText.setText("输入音箱工作Wi-Fi");
            inputEditLayout.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.VISIBLE);
            wifiHistoryLayout.setVisibility(View.GONE);
            layoutBle1.setVisibility(View.GONE);
            layoutBle2.setVisibility(View.GONE);
            layoutBle3.setVisibility(View.VISIBLE);
            layoutBle5.setVisibility(View.GONE);
            layoutBle6.setVisibility(View.GONE);
            // The extra hint line in the Wi-Fi panel is hidden only for family 1.
            if (deviceOs == 1) {
                layout3Text1.setVisibility(View.GONE);
            } else {
                layout3Text1.setVisibility(View.VISIBLE);
            }
            WifiManager windowManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = windowManager.getConnectionInfo();
            String ssid1 = info.getSSID();
            if (!StringUtil.isEmpty(ssid1)) {
                ssid1 = ssid1.replace("\"", "");
            }
            ssidEdit.setText(ssid1);
            ssidEdit.setSelection(ssid1.length());
        } else if (step == 5) {
            layoutBle1.setVisibility(View.GONE);
            layoutBle2.setVisibility(View.GONE);
            layoutBle3.setVisibility(View.GONE);
            layoutBle5.setVisibility(View.VISIBLE);
            layoutBle6.setVisibility(View.GONE);
        } else if (step == 6) {
            layoutBle1.setVisibility(View.GONE);
            layoutBle2.setVisibility(View.GONE);
            layoutBle3.setVisibility(View.GONE);
            layoutBle5.setVisibility(View.GONE);
            layoutBle6.setVisibility(View.VISIBLE);
            if (deviceOs == 2) {
                errorLayout.setVisibility(View.VISIBLE);
                errorIcon.setImageResource(R.drawable.bluetooth_icon);
            } else {
                errorLayout.setVisibility(View.GONE);
                errorIcon.setImageResource(R.drawable.wifi_44x44_ico);
            }
        } else if (step == 7) {
            titleText.setText("添加失败");
            layoutBle1.setVisibility(View.GONE);
            layoutBle2.setVisibility(View.GONE);
            layoutBle3.setVisibility(View.GONE);
            layoutBle5.setVisibility(View.GONE);
            layoutBle6.setVisibility(View.GONE);
            layoutBle7.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action already finishes the activity, so the explicit `finish()` has no
        // extra effect.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every clickable view in the wizard is routed through this switch by its id.
        switch (v.getId()) {
            case R.id.left_tv:
                finish();
                break;
            case R.id.ble_7_next:
                // Closes this screen and opens a new one in add-device mode with the same family,
                // whichever mode this instance was in.
                finish();
                startForAddDevice(this, deviceOs); //重新添加设备
                break;
            case R.id.ble_1_next: //下一步扫描蓝牙
                // Without agreement, the confirmation hint is shown and the button is disabled for
                // 1500 ms. A new runnable is created on every tap, so `removeCallbacks` only
                // removes that new, not-yet-posted instance.
                if (!wifiAgreed) {
                    confirmIcon.setVisibility(View.VISIBLE);
                    ble1NextText.setClickable(false);
                    if (handler != null) {
                        hideHintRunnable = new Runnable() {
                            @Override
                            public void run() {
                                ble1NextText.setClickable(true);
                                confirmIcon.setVisibility(View.GONE);
                            }
                        };
                        if (hideHintRunnable != null) {
                            handler.removeCallbacks(hideHintRunnable);
                        }
                        handler.postDelayed(hideHintRunnable, 1500);
                    }
                } else {
                    // Starts scanning and shows step 5 as the scanning panel.
                    // `ensureBluetoothThenScan` may open the system enable dialog instead, in
                    // which case the scan starts from `onActivityResult`. The 30 s timeout is
                    // posted either way.
                    step = 5;
                    ensureBluetoothThenScan();
                    showStep(step);
                    titleText.setText("附近的音箱");
                    layout5Message.setText("正在扫描附近的音箱");
                    layout5Message2.setVisibility(View.GONE);
                    layout5Title.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    try {
                        final GifDrawable gifDrawable =
                                new GifDrawable(getResources(), R.drawable.searchsound_img);
                        gifDrawable.setLoopCount(0);
                        resultGif.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    scheduleScanTimeout();
                }
                break;
            // Same scan start as above for the 4g intro layout, which has no agreement check.
            case R.id.ble_1_next_4g: //下一步扫描蓝牙
                step = 5;
                ensureBluetoothThenScan();
                showStep(step);
                titleText.setText("附近的音箱");
                layout5Message.setText("正在扫描附近的音箱");
                layout5Message2.setVisibility(View.GONE);
                layout5Title.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                try {
                    final GifDrawable gifDrawable =
                            new GifDrawable(getResources(), R.drawable.searchsound_img);
                    gifDrawable.setLoopCount(0);
                    resultGif.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scheduleScanTimeout();
                break;
            case R.id.ble_1_4g:
                // Leaves the wizard by closing every activity above the home screen.
                ActivityStack.getInstance().finishActivitiesAbove(MusicHomeActivity.class);
                break;
            case R.id.goto_wifi_list:
                Intent intent = new Intent();
                intent.setClass(NetConfigBleActivity.this, WifiListActivity.class);
                // Result code 0x100 brings back the chosen network name, which `onActivityResult`
                // puts into the SSID field.
                startActivityForResult(intent, 0x100);
                break;
            case R.id.text_hide:
                // Switches the password field between plain and masked text and keeps the cursor
                // at the end, because changing the transformation would otherwise move it.
                if (!passwordVisible) {
                    //如果选中，显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    passwordToggleIcon.setImageResource(R.drawable.wifi_display_icon);
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    //否则隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    passwordToggleIcon.setImageResource(R.drawable.wifi_hide_icon);
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                passwordVisible = !passwordVisible;
                break;
            case R.id.submit:
                // Registers for EventBus results on the first submit; later submits skip the
                // registration because of the check.
                submitted = true;
                if(!EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().register(this);
                }
                String ssid = ssidEdit.getText().toString();//账号
                String password = passwordEdit.getText().toString();//密码
                // An empty SSID stops the send; the password may be empty and is then sent with a
                // length of 0.
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtils.show("ssid为空！");
                } else {
                    // Without a live connection or the expected service, nothing is sent and a
                    // "connection lost" toast is shown.
                    BluetoothGattService service = bluetoothGatt != null ? bluetoothGatt.getService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB")) : null;
                    if (service != null) {
                        writeCharacteristic = service.getCharacteristic(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"));
                        // `getBytes()` uses the platform default charset (UTF-8 on Android), so
                        // the lengths below count bytes, not characters; a Chinese character
                        // counts as 3.
                        byte[] ssidBytes = ssid.getBytes();
                        byte[] pwdBytes = password.getBytes();
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        try {
                            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
                            // Frame layout: type 1, SSID length, SSID bytes, type 2, password
                            // length, password bytes. For a 4-byte SSID and an 8-byte password
                            // this gives 1+1+4+1+1+8 = 16 bytes. `writeByte` keeps only the low 8
                            // bits, so a length above 255 wraps.
                            dataOutputStream.writeByte(1);
                            dataOutputStream.writeByte(ssidBytes.length);
                            dataOutputStream.write(ssidBytes);
                            dataOutputStream.writeByte(2);
                            dataOutputStream.writeByte(pwdBytes.length);
                            dataOutputStream.write(pwdBytes);
                            byte[] result = outputStream.toByteArray();
                            ByteBuffer buffer = ByteBuffer.wrap(result);
                            pendingBuffer = buffer;
                            // Sends only the first chunk. Each later chunk is sent from
                            // `onCharacteristicWrite` once the device acknowledges the one before
                            // it.
                            writeNextChunk();
                            // The dialog cannot be cancelled. It is dismissed when the last chunk
                            // is acknowledged, when a write fails or is rejected, or when the
                            // connection drops.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(this);
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                            }
                            progressDialog.setMessage("正在发送数据。。。。");
                            progressDialog.show();
                            titleText.setText("音箱正在尝试无线联网");
                            step = 5;
                            showStep(step);
                            titleText.setText("连接音箱蓝牙");
                            layout5Message.setText("尽量使您的路由器、手机和音箱");
                            layout5Message2.setVisibility(View.VISIBLE);
                            layout5Title.setVisibility(View.VISIBLE);
                            layout5Title.setText("正在连接中");
                            layout5Message2.setText("互相靠近");
                            networkErrorLayout.setVisibility(View.GONE);
                            try {
                                final GifDrawable gifDrawable =
                                        new GifDrawable(getResources(), R.drawable.loading_gif);
                                gifDrawable.setLoopCount(0);
                                resultGif.setImageDrawable(gifDrawable);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show("连接断开！");
                    }
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden after every submit attempt, including the empty-SSID and
                // lost-connection cases.
                imm.hideSoftInputFromWindow(submitText.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.ble_5_next:
                // Family 3 restarts this wizard without the add-device flag; other families go to
                // the network-method chooser. This screen closes in both cases.
                if (deviceOs == 3) {
                    startForDevos(NetConfigBleActivity.this, 3);
                } else {
                    Intent intent1 = new Intent(NetConfigBleActivity.this, ChooseNetMethodActivity.class);
                    startActivity(intent1);
                }
                finish();
                break;
            // Rescan that keeps `deviceList`, so speakers found earlier are not listed again by
            // the scan callbacks.
            case R.id.ble_re_scanning: //重新蓝牙扫描
                step = 5;
                ensureBluetoothThenScan();
                showStep(step);
                titleText.setText("附近的音箱");
                layout5Message.setText("正在扫描附近的音箱");
                layout5Message2.setVisibility(View.GONE);
                layout5Title.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                try {
                    final GifDrawable gifDrawable =
                            new GifDrawable(getResources(), R.drawable.searchsound_img);
                    gifDrawable.setLoopCount(0);
                    resultGif.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scheduleScanTimeout();
                break;
            case R.id.ble_re_scanning2: //重新蓝牙扫描
                // Empties `deviceList` first so that speakers found before can be matched and
                // listed again.
                deviceList.clear();
                step = 5;
                ensureBluetoothThenScan();
                showStep(step);
                titleText.setText("附近的音箱");
                layout5Message.setText("正在扫描附近的音箱");
                layout5Message2.setVisibility(View.GONE);
                layout5Title.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                try {
                    final GifDrawable gifDrawable =
                            new GifDrawable(getResources(), R.drawable.searchsound_img);
                    gifDrawable.setLoopCount(0);
                    resultGif.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scheduleScanTimeout();
                break;
            case R.id.ble_return:
                // Goes back to the intro panel and closes the GATT connection, so the next device
                // pick starts a new one.
                step = 1;
                showStep(step);
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
                break;
            case R.id.ble_finish:
                finishToHome();
                break;
            default:
                break;
        }
    }

    /**
     * If Bluetooth is off, asks the system to turn it on; the scan then starts from
     * `onActivityResult` with code 0x101 if the user agrees.
     */
    private void ensureBluetoothThenScan() {
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0x101);
        } else {
            startBleScan();
        }
    }

    /**
     * Null until the first scan above API 23, because `createScanCallback` assigns it just before
     * `startScan`; the stop calls check it for that reason.
     */
    ScanCallback scanCallback;

    /**
     * Does nothing while a classic discovery is running. Above API 23 it asks for coarse location
     * first when not granted; the scan then resumes in `onRequestPermissionsResult` with code 110.
     * Null filters mean every advertiser is reported, and low-latency mode favours speed over
     * power.
     */
    private void startBleScan() {
        if (!bluetoothAdapter.isDiscovering()) {
            if (android.os.Build.VERSION.SDK_INT <= 23) {
                bluetoothAdapter.startLeScan(leScanCallback);
            } else {
                // Fetched again here because the adapter can return a different scanner after
                // Bluetooth has been turned on.
                bleScanner = bluetoothAdapter.getBluetoothLeScanner();
                ScanSettings.Builder builder;
                builder = new ScanSettings.Builder();
                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                if (PermissionChecker.checkSelfPermission(Objects.requireNonNull(this),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Objects.requireNonNull(this),
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            110);
                } else {
                    createScanCallback();
                    bleScanner.startScan(null, builder.build(), scanCallback);
                }
            }
        }
    }

    /**
     * Resumes the scan that `startBleScan` put on hold for the location permission; a denial shows
     * a toast and no scan runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 110: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (android.os.Build.VERSION.SDK_INT > 23) {
                        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
                    }
                    ScanSettings.Builder builder;
                    builder = new ScanSettings.Builder();
                    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                    createScanCallback();
                    bleScanner.startScan(null, builder.build(), scanCallback);
                } else {
                    ToastUtils.show("没有获取到定位权限");
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0x100 is the Wi-Fi list result, and code 0x101 is the answer to the
        // Bluetooth-enable request from `ensureBluetoothThenScan`.
        if (requestCode == 0x100 && resultCode == RESULT_OK) {
            //从Wi-Fi列表选择的Wi-Fi名称
            String wifiName = data.getStringExtra("wifi");
            ssidEdit.setText(wifiName);
            ssidEdit.setSelection(wifiName.length());
        } else if (requestCode == 0x101) {
            //打开蓝牙
            if (resultCode == RESULT_OK) {
                startBleScan();
            } else {
                ToastUtils.show("请打开蓝牙后使用");
            }
        }
    }

    /**
     * Started on a new thread after connecting in add-device mode. It posts to the main handler a
     * 2 s delayed lookup of the write characteristic and a read of it, whose value arrives in
     * `onCharacteristicRead`. `getService` returns null until the `discoverServices` call made
     * just before has finished, so a missing service or characteristic gets one more attempt
     * (another 2 s) before step 7 is shown.
     */
    private Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (bluetoothGatt != null) {
                                    BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"));
                                    if (service != null) {
                                        writeCharacteristic = service.getCharacteristic(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"));
                                    } else {
                                        if (!scanRetried) {
                                            new Thread(readRunnable).start();
                                            scanRetried = true;
                                            return;
                                        } else {
                                            showStep(7);
                                        }
                                    }
                                    if (writeCharacteristic != null) {
                                        bluetoothGatt.readCharacteristic(writeCharacteristic);
                                    } else {
                                        if (!scanRetried) {
                                            new Thread(readRunnable).start();
                                            scanRetried = true;
                                            return;
                                        } else {
                                            showStep(7);
                                        }
                                    }
                                }
                            }
                        }
                        , 2000);
            }
        }
    };

    /**
     * Takes up to `chunkSize` bytes from `pendingBuffer` and puts one header byte in front. A
     * 30-byte frame goes out as 161 + 19 bytes and then, being last, as 0xAF + 11 bytes, after
     * which the counter resets. A frame of 19 bytes or less is sent as a single chunk with the
     * 0xAF header.
     */
    private void writeNextChunk() {
        if (pendingBuffer != null) {
            int size = pendingBuffer.remaining() > chunkSize ?
                    chunkSize : pendingBuffer.remaining();
            byte[] chunk = new byte[size];
            pendingBuffer.get(chunk);
            boolean lastPacket = pendingBuffer.remaining() == 0;
            ByteBuffer original = ByteBuffer.allocate(chunk.length + 1);
            if (lastPacket) {
                original.put((byte) 0xAF);
                packetCounter = 161;
            } else {
                original.put((byte) packetCounter);
                packetCounter++;
            }
            original.put(chunk);
            byte[] buffer = original.array();
            writeCharacteristic.setValue(buffer);
            // `writeCharacteristic` returns false when the write cannot be queued, for example
            // while another GATT operation is still running. The failure view is then shown from
            // the main thread and no further chunks are sent.
            if (!bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        failSending();
                    }
                });
                return;
            }
            bluetoothGatt.executeReliableWrite();
        }
    }

    /**
     * Acts only while the sending dialog is showing, so a disconnect before or after a send does
     * not turn the panel into the failure view.
     */
    private void failSending() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            showSetupFailure();
        }
    }

    /**
     * Registers the speaker's serial under a fixed display name. On success it shows the same
     * connected view as the direct path and moves to Wi-Fi entry after 2.5 s. If no current
     * speaker exists yet, it also refreshes the device list, opens the TCP connection when any
     * device is known, and posts progress and scan events. Any failure code or request error shows
     * step 7.
     */
    private void bindDevice(String sn) {
        DeviceApi.addDevice(sn, "和家小荷Lotus SE", new MyCallback<BaseAckMsg>() {
            @Override
            public void onResult(int code, BaseAckMsg data, int reqId) {
                BaseAckMsg msg = (BaseAckMsg) data;
                if (code == 1) {
                    bleConnected = true;
                    step = 5;
                    showStep(step);
                    layout5Message.setText("连接音箱蓝牙成功");
                    layout5Message2.setVisibility(View.GONE);
                    layout5Title.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    try {
                        final GifDrawable gifDrawable =
                                new GifDrawable(getResources(), R.drawable.ble_network_ok);
                        gifDrawable.setLoopCount(1);
                        resultGif.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                step = 3;
                                showStep(step);
                            }
                        }, 2500);
                    }
                    // 尚无当前音箱时刷新设备并建立长连接
                    if (SoundBoxHelper.getCurrentSoundBox() == null) {
                        SoundBoxRefresher.refresh(1);
                        if (BaseApplication.getInstance().getSoundBoxes().size() > 0) {
                            TcpMainManager.getInstance().tcpConnect(ApiUrls.getTcpHost(), ApiUrls.getTcpPort());
                        }
                        new ProgressEvent(false).post();
                        new ScanEvent().post();
                    }
                } else {
                    if ("release".equals("mytest")) {
                        ToastUtils.show(msg.getMsg());
                    }
                    msg.getMsg();
                    showStep(7);
                }
            }

            @Override
            public void onErrors(Call input, Exception e, int reqId) {
                if ("release".equals("mytest")) {
                    ToastUtils.show(e.getMessage());
                }
                showStep(7);
            }
        });
    }

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // A successful connection starts service discovery. In add-device mode, `readRunnable`
            // then fetches the serial; otherwise the connected view is shown and Wi-Fi entry
            // follows after 2.5 s.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bluetoothGatt != null) {
                                bluetoothGatt.discoverServices();
                                if (isAddDevice)
                                    new Thread(readRunnable).start();
                                else {
                                    bleConnected = true;
                                    step = 5;
                                    showStep(step);
                                    layout5Message.setText("连接音箱蓝牙成功");
                                    layout5Message2.setVisibility(View.GONE);
                                    layout5Title.setVisibility(View.GONE);
                                    networkErrorLayout.setVisibility(View.GONE);
                                    try {
                                        final GifDrawable gifDrawable =
                                                new GifDrawable(getResources(), R.drawable.ble_network_ok);
                                        gifDrawable.setLoopCount(1);
                                        resultGif.setImageDrawable(gifDrawable);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (handler != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                step = 3;
                                                showStep(step);
                                            }
                                        }, 2500);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Connected but with a non-success status: the client is closed, and the 20 s
                    // timer from the device pick returns the UI to the list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bluetoothGatt != null) {
                                bluetoothGatt.disconnect();
                                bluetoothGatt.close();
                                bluetoothGatt = null;
                            }
                        }
                    });
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // Any disconnect closes the client. `failSending` turns the panel into the failure
                // view only if a credential send was in progress.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failSending();
                        if (bluetoothGatt != null) {
                            bluetoothGatt.disconnect();
                            bluetoothGatt.close();
                            bluetoothGatt = null;
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService service = gatt.getService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            UUID uuid = characteristic.getUuid();
            // Only acknowledgements for the credential characteristic take part in the chunk flow.
            if (characteristic.getUuid().equals(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // More data left: waits 50 ms, blocking the main thread for that time,
                            // then sends the next chunk.
                            if (pendingBuffer.remaining() > 0) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                writeNextChunk();
                            } else {
                                // The last chunk was acknowledged. The dialog is closed and the
                                // SSID is saved with id "2" so that it appears in the
                                // recent-network list next time.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                pendingBuffer = null;
                                if (!StringUtil.isEmpty(ssidEdit.getText().toString())) {
                                    WifiNameInfo wifiNameInfo = new WifiNameInfo();
                                    wifiNameInfo.setName(ssidEdit.getText().toString());
                                    wifiNameInfo.setIdName("2");
                                    wifiNameInfo.save();
                                }
                                if (handler != null) {
                                    // Server poll: the first query runs 3 s after the send and
                                    // then every 7 s, at 3, 10, 17 … 59 s, nine in all. The
                                    // runnable posts itself again even after success, but the
                                    // query runs only while `connectFinished` is false.
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!connectFinished)
                                                DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
                                                    @Override
                                                    public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> respMsg) {
                                                        if (respMsg.getRecode() == 1) {
                                                            if (respMsg.getData() != null) {
                                                                QueryDeviceInfoAck data = respMsg.getData();
                                                                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                                                                    List<SoundBox> listSoundBox = data.getList();
                                                                    for (SoundBox box : listSoundBox) {
                                                                        // Success is any listed device of the same family
                                                                        // with state 1. The locally stored current speaker
                                                                        // of that family is marked connected too, and the
                                                                        // screen returns home after 2 s.
                                                                        if (box.getDevOs() == deviceOs && box.getmDidState() == 1) {
                                                                            connectFinished = true;
                                                                            SoundBox activeBox = SoundBoxHelper.getCurrentSoundBox();
                                                                            if(activeBox != null && activeBox.getDevOs() ==deviceOs){
                                                                                activeBox.setmDidState(1);
                                                                                activeBox.save();
                                                                            }
                                                                            if (box.getDevOs() == 3) {
                                                                                layout5Message.setText("Wi-Fi联网成功！");
                                                                                layout5Message2.setTextColor(getResources().getColor(R.color.text_color_hint));
                                                                                layout5Message2.setTextSize(14);
                                                                                layout5Message2.setText("试试对我说“小荷小荷，来首歌”");
                                                                            } else {
                                                                                layout5Message.setText("恭喜，无线联网成功！");
                                                                                layout5Message2.setText("点首歌，让音箱播给你听！");
                                                                            }
                                                                            layout5Message2.setVisibility(View.VISIBLE);
                                                                            leftText.setText("完成");
                                                                            layout5Title.setVisibility(View.GONE);
                                                                            networkErrorLayout.setVisibility(View.GONE);
                                                                            resultGif.setImageResource(R.drawable.right_icon);
                                                                            if (handler != null) {
                                                                                handler.postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        finishToHome();
                                                                                    }
                                                                                }, 2000);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // A non-success return code shows the server's
                                                            // message; polling continues.
                                                            NetConfigBleActivity.showToast(respMsg.getMsg());
                                                        }
                                                    }

                                                    // Request failures are ignored, and the next poll
                                                    // tries again.
                                                    @Override
                                                    public void onFailure() {

                                                    }
                                                });
                                            if (handler != null) {
                                                handler.postDelayed(this, 7000);
                                            }
                                        }
                                    };
                                    handler.postDelayed(runnable, 3000);

                                    // Hard limit: 60 s after the send, the failure view is shown
                                    // if no result came in, and the poll runnable is removed.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (handler != null) {
                                                if (!connectFinished) {
                                                    showSetupFailure();
                                                }
                                                handler.removeCallbacks(runnable);
                                            }
                                        }
                                    }, 60000);
                                }
                            }
                        } else {
                            // A write acknowledged with a non-success status ends the send with
                            // the failure view.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showSetupFailure();
                        }
                    }
                });
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Used only in add-device mode: the characteristic value, read as a string from offset
            // 0, is taken as the speaker's serial number.
            super.onCharacteristicRead(gatt, characteristic, status);
            if (isAddDevice) {
                final String stringValue = characteristic.getStringValue(0);
                // While the speaker reports "NoSN" or nothing, the characteristic is read again
                // straight away, with no delay or limit, until a serial arrives or the service is
                // missing.
                if ("NoSN".equals(stringValue) || stringValue == null) {
                    BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"));
                    if (service != null) {
                        writeCharacteristic = service.getCharacteristic(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"));
                    } else {
                        showStep(7);
                    }
                    if (writeCharacteristic != null) {
                        bluetoothGatt.readCharacteristic(writeCharacteristic);
                    } else {
                        showStep(7);
                    }
                } else {
                    // Checks the serial with the server before binding. Code 1 binds (both remark
                    // branches do the same), 120005 shows the message and step 7 and posts a home
                    // event, -62 opens the existing-owner screen with the returned phone and
                    // closes this one, and anything else shows the message and step 7.
                    final NetConfigBleActivity activity = NetConfigBleActivity.this;
                    DeviceApi.addMDevicePre(activity, stringValue, "3", new MyCallback<BaseAckMsg<AddDevicePreAck>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<AddDevicePreAck> data, int reqId) {
                            BaseAckMsg msg = (BaseAckMsg) data;
                            if (code == 1) {
                                if (StringUtil.isEmpty(((AddDevicePreAck) msg.getData()).getRemark())) {
                                    activity.bindDevice(stringValue);
                                } else { //其他情况
                                    activity.bindDevice(stringValue);
                                }
                            } else if (120005 == code) {
                                ToastUtils.show(msg.getMsg());
                                activity.showStep(7);
                                new HomeEvent().post();
                            } else if (-62 == code) {
                                DeviceHaveMainUserActivity.start(activity, ((AddDevicePreAck) msg.getData()).getMemberPhone());
                                activity.finish();
                            } else {
                                ToastUtils.show(msg.getMsg());
                                activity.showStep(7);
                            }
                        }

                        @Override
                        public void onErrors(Call input, Exception e, int reqId) {
                            ToastUtils.show(e.getMessage());
                            activity.showStep(7);
                        }
                    });
                }
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
        }
    };

    /**
     * EventBus subscriber that swaps the step-1 guide animation by device family (family 2 gets
     * one GIF, every other family the other). It only receives events after the first submit
     * registers the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGuideGifFor(SoundBoxInfo soundBoxInfo) {
        if (soundBoxInfo != null) {
            if (soundBoxInfo.getDevOs() == 2) {
                try {
                    final GifDrawable gifDrawable =
                            new GifDrawable(getResources(), R.drawable.bluetooth_mips_gif);
                    gifDrawable.setLoopCount(0);
                    gifImage.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    final GifDrawable gifDrawable =
                            new GifDrawable(getResources(), R.drawable.gif_arm_ble);
                    gifDrawable.setLoopCount(0);
                    gifImage.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes every activity above the home screen, then this one, with an exit animation toward
     * the bottom.
     */
    final void finishToHome() {
        ActivityStack.getInstance().finishActivitiesAbove(MusicHomeActivity.class);
        overridePendingTransition(0, R.anim.pop_bottom_out);
        finish();
    }

    /**
     * List adapter for recent network names. `getItem` returns the position rather than the entry,
     * so callers index the backing list themselves, as the history click listener does. `getView`
     * inflates a new row on every call.
     */
    public final static class WifiHistoryAdapter extends BaseAdapter {

        LayoutInflater inflater;
        List<WifiNameInfo> wifiNames;

        public WifiHistoryAdapter(Context context, List<WifiNameInfo> wifis) {
            inflater = LayoutInflater.from(context);
            wifiNames = wifis;
        }

        @Override
        public int getCount() {
            return wifiNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.wifi_list_history_item, null);
            WifiNameInfo wifiNames1 = wifiNames.get(position);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(wifiNames1.getName());
            return view;
        }
    }
}
