/*
 * Guides the user through putting a speaker on Wi-Fi over Bluetooth LE, as one screen that swaps
 * between step layouts. The devos extra picks the guide animation, the texts and the name prefix
 * the BLE scan accepts. A tapped scan result is connected over GATT, which finds the write
 * characteristic. In add mode the same characteristic is first read for a serial number, which is
 * registered with the server before the Wi-Fi form appears. On submit the SSID and password are
 * packed into one small record and written in packets of at most 20 bytes, each next packet sent
 * only after the previous write is confirmed. The result comes from SoundBox events on the event
 * bus or from timed server polls, all scheduled on one shared Handler. The fields gatt,
 * writeCharacteristic and pendingData are shared by the click handlers and the GATT callbacks, so
 * a connection and a found characteristic must exist before submit.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.base.ApiUrls;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.ScanEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxRefresher;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.WifiNameInfo;
import com.cmcc.andmusic.soundbox.module.device.bluetooth.BluetoothClientHolder;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.AddDevicePreAck;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.tcpmodule.TcpMainManager;
import com.cmcc.andmusic.text.StringUtil;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is the click listener for every button on the screen, and currentStep records which
 * layout showStep last showed. The values used are 1 (intro), 2 (device list), 3 (Wi-Fi form), 5
 * (progress and result), 6 (nothing found) and 7 (add failed); showStep ignores any other value.
 */
public class NetConfigBle2Activity extends BaseMusicActivity implements View.OnClickListener {
    private static final String TAG = "miio-bluetooth";
    //每包数据的最大字节数
    private static int chunkSize = 19;
    //标志是否是添加设备
    private boolean isAddDevice;
    /**
     * Gates the first Next button. The checkbox sets it, and onCreate forces it true for any devos
     * other than 1 or 2, where the intro layout with the checkbox is replaced.
     */
    private boolean agreed;
    private RelativeLayout layoutStep2, layoutStep3;
    private EditText ssidEdit, pwdEdit;
    /**
     * Entry i here must be the device shown at row i of bleAdapter, because deviceClickListener
     * indexes this list with the tapped row position. The scan listener therefore appends to both
     * together, and the scan timeout treats an empty list as nothing found.
     */
    List<BluetoothDevice> bleDevices = new ArrayList<>();
    /**
     * Holds advertised device names, not addresses; the scan listener skips any name already in
     * it. Two speakers that advertise the same name therefore show as a single row.
     */
    private List<String> scannedAddresses = new ArrayList<>();
    /**
     * Header byte for every non-final packet: it starts at 0xa1, goes up by one per packet and is
     * reset to 0xa1 only when a final 0xaf packet is built.
     */
    private int sequenceNo = 0xa1;
    /**
     * Filled by the SSID focus listener with saved history entries in reverse stored order, before
     * names are deduplicated into displayedWifis.
     */
    private List<WifiNameInfo> recentWifis;
    /**
     * Target of every credential write. onServicesDiscovered sets it, and in add mode
     * discoverRunnable and onCharacteristicRead set it again. sendNextPacket dereferences it
     * without a check, so a submit before it is found goes straight to the catch in the submit
     * handler.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Works as a one-retry flag for discoverRunnable: its first failed lookup sets it and runs the
     * lookup again, and a failure while it is set shows step 7. Nothing resets it, so one retry
     * covers the whole life of the screen.
     */
    private boolean scanTimedOut = false;
    private BluetoothDeviceAdapter bleAdapter;
    private BluetoothDevice selectedDevice;
    private BluetoothGatt gatt;
    private boolean pwdVisible;
    private ProgressDialog progressDialog;
    /**
     * Cleared when a device is tapped and set only on the success paths of the connection flow.
     * The 20-second check posted by deviceClickListener reads it to decide whether to go back to
     * the device list.
     */
    boolean connected;
    /**
     * Read from the devos extra, default 3. Value 1 and value 2 each pick their own animation,
     * scan prefix and texts; every other value takes the branch that shows the layout with the
     * 4G-style button.
     */
    int deviceOs;
    int currentStep = 1;
    /**
     * Created while the activity is constructed on the main thread, so everything posted here runs
     * on the UI thread, including the work that discoverRunnable posts from its background thread.
     * onDestroy removes every pending callback, which also ends the result polling.
     */
    Handler handler = new Handler();
    /**
     * Set by the submit button. Before that, onSetupResult ignores every SoundBox event.
     */
    private boolean submitted;
    /**
     * Set only by onSetupResult when it handles its first non-null SoundBox after submit, so the
     * result screen is decided once by that path. The polling runnable checks it before each
     * server query.
     */
    private boolean resultHandled;
    private TextView rescanText, nextButton7,gotoWifiListText;
    private TextView rescanText2;
    private TextView submitButton,titleText;
    private TextView nextButton1, nextButton14g, switchTo4gText;
    private TextView layoutText1, layout3Text1;
    private TextView mipsText1, mipsText2, mipsText3;
    private TextView ble5NextButton;
    private ImageView hidePwdIcon;
    private ImageView confirmIcon;
    private ImageView errorIcon;
    private GifImageView gifArmView;
    GifImageView resultGifView;
    private ImageView gifFourGView;
    private ImageView armIcon;
    private TextView configMText;
    private CheckBox agreeCheckBox;
    private ListView bleListView, wifiHistoryList;
    private LinearLayout errorLayout;
    private LinearLayout layoutStep7;
    private RelativeLayout layoutStep1, layoutStep14g, layoutStep5, layoutStep6;
    private LinearLayout layoutMain, layout1;
    LinearLayout networkErrorLayout;
    private RelativeLayout wifiHistoryLayout;
    private LinearLayout inputEditLayout;

    /**
     * The at most five distinct saved SSIDs shown in the history list; the item click listener
     * reads names from it by row position.
     */
    private List<WifiNameInfo> displayedWifis;
    /**
     * Re-enables the first Next button and hides the confirm hint 1.5 seconds after a press made
     * without agreement.
     */
    Runnable clickRunnable;
    TextView layout5Title, layout5Message, layout5Message2,titleLeftText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_config_ble);
        // isAddDevice picks the flow after connecting: true reads the speaker serial and registers
        // it with the server first, false goes straight to the Wi-Fi form.
        isAddDevice = getIntent().getBooleanExtra("isAddDevice", false);
        deviceOs = getIntent().getIntExtra("devos", 3);
        initTitleBar();
        lockBottomControl();
        toolbarRightIcon.setVisibility(View.GONE);
        titleLeftText = findViewById(R.id.left_tv);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setOnClickListener(this);
        titleText = findViewById(R.id.title_friend);
        toolbarRightText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("开启音箱蓝牙配网模式");
        layoutStep1 = findViewById(R.id.layout_netconfig_ble_1);
        layoutStep14g = findViewById(R.id.layout_netconfig_ble_4g_1);
        layoutStep2 = findViewById(R.id.layout_netconfig_ble_2);
        layoutStep3 = findViewById(R.id.layout_netconfig_ble_3);
        layoutStep7 = findViewById(R.id.layout_netconfig_ble_7);
        nextButton7 = findViewById(R.id.ble_7_next);
        gifArmView = findViewById(R.id.gifImageView);
        gifFourGView = findViewById(R.id.gifImageView_4g);
        bleListView = findViewById(R.id.ble_listview);
        wifiHistoryList = findViewById(R.id.wifi_history);
        agreeCheckBox = findViewById(R.id.check);
        gotoWifiListText = findViewById(R.id.goto_wifi_list);
        errorLayout = findViewById(R.id.error_ll);
        ssidEdit = findViewById(R.id.ssid_edittext);
        nextButton1 = findViewById(R.id.ble_1_next);
        nextButton14g = findViewById(R.id.ble_1_next_4g);
        switchTo4gText = findViewById(R.id.ble_1_4g);
        submitButton = findViewById(R.id.submit);
        pwdEdit = findViewById(R.id.pwd_edittext);
        hidePwdIcon = findViewById(R.id.text_hide);
        layoutText1 = findViewById(R.id.layout_text1);
        layout3Text1 = findViewById(R.id.layout3_text1);
        layoutMain = findViewById(R.id.layout);
        layout1 = findViewById(R.id.layout1);
        wifiHistoryLayout = findViewById(R.id.wifi_history_ll);
        inputEditLayout = findViewById(R.id.input_edit);
        mipsText1 = findViewById(R.id.mips_text);
        mipsText2 = findViewById(R.id.mips_text2);
        mipsText3 = findViewById(R.id.mips_text3);
        layout5Title = findViewById(R.id.layout5_title);
        layout5Message = findViewById(R.id.layout5_message);
        layout5Message2 = findViewById(R.id.layout5_message2);
        ble5NextButton = findViewById(R.id.ble_5_next);
        resultGifView = findViewById(R.id.gifImageView5);
        confirmIcon = findViewById(R.id.confirm);
        networkErrorLayout = findViewById(R.id.network_error_l);
        layoutStep5 = findViewById(R.id.layout_netconfig_ble_5);
        layoutStep6 = findViewById(R.id.layout_netconfig_ble_6);
        errorIcon = findViewById(R.id.error_icon);
        rescanText = findViewById(R.id.ble_re_scanning);
        rescanText2 = findViewById(R.id.ble_re_scanning2);
        rescanText.setOnClickListener(this);
        nextButton7.setOnClickListener(this);
        rescanText2.setOnClickListener(this);
        armIcon = findViewById(R.id.ble_config_arm_icon);
        configMText = findViewById(R.id.ble_config_M);
        nextButton1.setOnClickListener(this);
        switchTo4gText.setOnClickListener(this);
        nextButton14g.setOnClickListener(this);
        gotoWifiListText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        ble5NextButton.setOnClickListener(this);
        hidePwdIcon.setOnClickListener(this);
        // Keeps agreed in step with the checkbox; the first Next button reads the field, not the
        // view.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        ssidEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // History is offered only when the field gains focus while still empty. Once it
                // has text, focus changes do nothing here.
                if (hasFocus && StringUtil.isEmpty(ssidEdit.getText().toString())) {
                    WifiNameInfo wifiNameInfo = new WifiNameInfo();
                    // Entries saved after a successful send use id name "2", so this loads the
                    // SSIDs this screen stored earlier.
                    List<WifiNameInfo> wifiNameInfoList = wifiNameInfo.findId("2");
                    recentWifis = new ArrayList<>();
                    displayedWifis = new ArrayList<>();
                    // Walks the stored list from its last entry back to its first. Once five raw
                    // entries are collected it deduplicates after every addition and stops when
                    // five distinct names remain. Example: the last six entries, newest first, are
                    // A, B, A, C, D, E. After five entries the distinct names are A, B, C, D
                    // (four), so it adds E and gets five, then stops.
                    for (int i = wifiNameInfoList.size() - 1; i >= 0; i--) {
                        WifiNameInfo wifi = wifiNameInfoList.get(i);
                        recentWifis.add(wifi);
                        if(recentWifis.size() >= 5){
                            displayedWifis = NetConfigLanActivity.removeDuplicateNames(recentWifis);
                            if(displayedWifis.size() == 5){
                                break;
                            }
                        }
                    }
                    // With fewer than five stored entries the loop never deduplicated, so that
                    // happens here once. With five or more that never reach five distinct names,
                    // displayedWifis keeps the last deduplicated result from the loop.
                    if(recentWifis.size() < 5){
                        displayedWifis = NetConfigLanActivity.removeDuplicateNames(recentWifis);
                    }
                    // With no stored SSIDs the empty branch leaves the typing form in place;
                    // otherwise the form and submit button are swapped out for the history list.
                    if (wifiNameInfoList == null || wifiNameInfoList.isEmpty()) {
                    } else {
                        //历史wifi信息填充
                        inputEditLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        wifiHistoryLayout.setVisibility(View.VISIBLE);
                        wifiHistoryList.setAdapter(new WifiHistoryAdapter(NetConfigBle2Activity.this, displayedWifis));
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
                // Any text in the SSID field, whether typed, picked from history or filled in by
                // step 3, brings back the form and submit button and hides the history list.
                if (!StringUtil.isEmpty(ssidEdit.getText().toString())) {
                    inputEditLayout.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    wifiHistoryLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        wifiHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the TextWatcher above, so picking a row also closes the history
                // list; the cursor is then moved to the end of the name.
                ssidEdit.setText(displayedWifis.get(position).getName());
                ssidEdit.setSelection(displayedWifis.get(position).getName().length());
            }
        });

        // Without BLE the screen finishes, and bleAdapter stays null. showStep checks for this
        // in step 1.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show("当前设备不支持ble");
            finish();
        } else {
            // The adapter wraps the same bleDevices list that the scan listener appends to,
            // keeping adapter rows and list positions aligned.
            bleAdapter = new BluetoothDeviceAdapter(this, bleDevices);
            bleListView.setAdapter(bleAdapter);
            bleListView.setOnItemClickListener(deviceClickListener);
        }
        // currentStep is 1 here, so the intro step is shown and any adapter rows are cleared.
        showStep(currentStep);
        switchTo4gText.setVisibility(View.GONE);
        // Value 2 hides layout1, shows layoutMain with the M label and loops its own guide GIF.
        // Value 1 does the reverse and loops the arm GIF.
        if (deviceOs == 2) {
            layout1.setVisibility(View.INVISIBLE);
            layoutMain.setVisibility(View.VISIBLE);
            configMText.setVisibility(View.VISIBLE);
            armIcon.setVisibility(View.GONE);
            try {
                GifDrawable gifDrawable = new GifDrawable(getResources(),R.drawable.bluetooth_mips_gif);
                // In this GIF library a loop count of 0 plays the animation endlessly; the
                // connected animation later uses 1 to play it once.
                gifDrawable.setLoopCount(0);//设置下播放一次还是无限循环
                gifArmView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(deviceOs == 1){
            layout1.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.INVISIBLE);
            configMText.setVisibility(View.GONE);
            armIcon.setVisibility(View.VISIBLE);
            try {
                GifDrawable gifDrawable = new GifDrawable(getResources(),R.drawable.gif_arm_ble);
                gifDrawable.setLoopCount(0);//设置下播放一次还是无限循环
                gifArmView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            //显示连接4g按钮
            switchTo4gText.setVisibility(View.VISIBLE);
            layoutStep14g.setVisibility(View.VISIBLE);
            layoutStep1.setVisibility(View.GONE);
            agreed = true;
        }
    }

    //提交Wi-Fi信息后，根据收到的音箱状态显示联网结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetupResult(SoundBox soundBox) {
        if (submitted && !resultHandled) {
            if (soundBox != null) {
                resultHandled = true;
                if (soundBox.getmDidState() == 1) {
                    if(soundBox.getDevOs()==3){
                        layout5Message.setText("Wi-Fi联网成功！");
                        layout5Message2.setTextColor(getResources().getColor(R.color.text_color_hint));
                        layout5Message2.setTextSize(14);
                        layout5Message2.setText("试试对我说“小荷小荷，来首歌”");
                    }else {
                        layout5Message.setText("恭喜，无线联网成功！");
                        layout5Message2.setText("点首歌，让音箱播给你听！");
                    }

                    titleLeftText.setText("完成");
                    layout5Message2.setVisibility(View.VISIBLE);
                    layout5Title.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    resultGifView.setImageResource(R.drawable.right_icon);
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishToHome();
                            }
                        }, 2000);
                    }
                }else {
                    showSetupFailure();
                }
            }

        }
    }

    /**
     * Switches step 5 to the failure layout with a wrong-Wi-Fi icon and a list of likely causes.
     * For devos 1 it shows two causes and hides the third text; for every other value it shows
     * three, the first being a 5 GHz network.
     */
    private void showSetupFailure() {
        layout5Message.setText("抱歉，无线联网失败！");
        layout5Message2.setVisibility(View.GONE);
        layout5Title.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        resultGifView.setImageResource(R.drawable.wifiwrong_icon);
        if(deviceOs == 1){
            mipsText3.setVisibility(View.GONE);
            mipsText1.setText("1.音箱工作Wi-Fi名称和密码输入有误。");
            mipsText2.setText("2.音箱无线联网过程中，Wi-Fi信号不给力。");
        }else {
            mipsText1.setText("1.输入的音箱工作Wi-Fi是5GHz Wi-Fi。");
            mipsText2.setText("2.音箱工作Wi-Fi名称和密码输入有误。");
            mipsText3.setText("3.音箱无线联网过程中，Wi-Fi信号不给力。");
        }
    }

    /**
     * Thirty seconds after a scan starts, if no matching speaker was added, it stops the search
     * and shows step 6. Each call posts its own timer, so rescans leave earlier timers pending.
     * Any of them that fires while bleDevices is empty shows step 6.
     */
    private void scheduleScanTimeout() {

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bleDevices.isEmpty()) {
                        if(true){
                            BluetoothClientHolder.getClient().stopSearch();
                        }
                        currentStep = 6;
                        showStep(currentStep);
                    }
                }
            },30000);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGuideGifFor(SoundBoxInfo soundBoxInfo) {
        if (soundBoxInfo != null) {
            if(soundBoxInfo.getDevOs() == 2){
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(),R.drawable.bluetooth_mips_gif);
                    gifDrawable.setLoopCount(0);//设置下播放一次还是无限循环
                    gifArmView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(),R.drawable.gif_arm_ble);
                    gifDrawable.setLoopCount(0);//设置下播放一次还是无限循环
                    gifArmView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BluetoothClientHolder.getClient().stopSearch();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Runs on a new thread, but only posts a task to the main-thread handler, so the lookup itself
     * runs on the UI thread two seconds later, after service discovery has had time to finish. It
     * finds the characteristic and reads it, and onCharacteristicRead receives the serial number.
     * A missing service or characteristic makes it start itself once more; a second failure shows
     * step 7. When the service is missing after the retry, step 7 is shown and the code still goes
     * on to the characteristic check.
     */
    private Runnable discoverRunnable = new Runnable() {
        @Override
        public void run() {
            if(handler != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The GATT can be cleared by a disconnect during the two-second wait, and
                        // then nothing is read.
                        if (gatt == null) {
                            return;
                        }
                        // This service and characteristic UUID pair is also looked up in
                        // onServicesDiscovered and onCharacteristicRead, so all places must change
                        // together.
                        BluetoothGattService dfuService = gatt.getService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"));
                        if (dfuService != null) {
                            writeCharacteristic = dfuService.getCharacteristic(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"));
                        } else {
                            if (!scanTimedOut) {
                                new Thread(discoverRunnable).start();
                                scanTimedOut = true;
                                return;
                            } else {
                                showStep(7);
                            }
                        }
                        if (writeCharacteristic != null) {
                            gatt.readCharacteristic(writeCharacteristic);
                        } else {
                            if (!scanTimedOut) {
                                new Thread(discoverRunnable).start();
                                scanTimedOut = true;
                                return;
                            } else {
                                showStep(7);
                            }
                        }
                    }
                },2000);
            }
        }
    };

    /**
     * Android delivers these callbacks off the main thread, which is why the UI work below goes
     * through runOnUiThread. The handlers compare the callback's gatt argument with the field to
     * tell the current connection from one already replaced.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {

            super.onConnectionStateChange(gatt, status, newState);
            // Any non-success status, with either new state, closes the current GATT and
            // reconnects straight to selectedDevice without auto-connect. This runs before the
            // state checks below, so those see the new connection in the field.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                NetConfigBle2Activity.this.gatt.close();
                NetConfigBle2Activity.this.gatt = selectedDevice.connectGatt(NetConfigBle2Activity.this, false, gattCallback);
            }
            // Only a connected state with success status moves the flow on. Service discovery
            // starts, and then add mode reads the serial through discoverRunnable while normal
            // mode shows the connected screen for 2.5 seconds before the Wi-Fi form.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (NetConfigBle2Activity.this.gatt != null) {
                                NetConfigBle2Activity.this.gatt.discoverServices();
                                if (isAddDevice) {
                                    //在子线程中读取音箱SN
                                    new Thread(discoverRunnable).start();
                                } else {
                                    // connected set here stops the 20-second timeout from sending
                                    // the user back to the device list.
                                    connected = true;
                                    currentStep = 5;
                                    showStep(currentStep);
                                    layout5Message.setText("连接音箱蓝牙成功");
                                    layout5Message2.setVisibility(View.GONE);
                                    layout5Title.setVisibility(View.GONE);
                                    networkErrorLayout.setVisibility(View.GONE);
                                    try {
                                        GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ble_network_ok);
                                        // Loop count 1 plays the connected animation once.
                                        gifDrawable.setLoopCount(1);
                                        resultGifView.setImageDrawable(gifDrawable);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (handler != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Step 3 also fills the SSID field from the phone's
                                                // current Wi-Fi connection.
                                                currentStep = 3;
                                                showStep(currentStep);
                                            }
                                        }, 2500);
                                    }
                                }

                            }
                        }
                    });

                } else {
                    // Connected with a non-success status: this connection is torn down unless
                    // the reconnect above has already replaced it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (NetConfigBle2Activity.this.gatt == gatt) {
                                NetConfigBle2Activity.this.gatt.disconnect();
                                NetConfigBle2Activity.this.gatt.close();
                                NetConfigBle2Activity.this.gatt = null;
                            }
                        }
                    });

                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On disconnect this GATT is closed and cleared unless a reconnect has already
                // replaced it, so later code that uses gatt without a null check needs a new
                // connection first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // failSending acts only while the send dialog is showing, so a disconnect
                        // in the middle of sending shows the failure screen, and a disconnect at
                        // any other time leaves the screen as it is.
                        failSending();
                        if (NetConfigBle2Activity.this.gatt == gatt) {
                            NetConfigBle2Activity.this.gatt.disconnect();
                            NetConfigBle2Activity.this.gatt.close();
                            NetConfigBle2Activity.this.gatt = null;
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            super.onServicesDiscovered(gatt, status);
            // The service's setup characteristic is the write target for the Wi-Fi credentials
            // (in add mode discoverRunnable and onCharacteristicRead set it again).
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Runs on the callback thread; assigning writeCharacteristic here is what makes a
                // later submit possible in normal mode.
                final BluetoothGattService dfuService = gatt.getService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"));
                if (dfuService != null) {
                    writeCharacteristic = dfuService.getCharacteristic(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"));
                }
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            characteristic.getUuid();
            if (characteristic.getUuid().equals(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // Data left in pendingData means the confirmed write was not the final
                            // 0xaf packet.
                            if (pendingData.remaining() > 0) {
                                try {
                                    // The pause runs on the UI thread, so it holds the UI for 50
                                    // ms before each following packet; a 40-byte payload sends
                                    // three packets and waits 100 ms in total.
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                sendNextPacket();
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // With pendingData null, any later sendNextPacket call does
                                // nothing.
                                pendingData = null;
                                //保存填写的Wi-Fi名称
                                if(!StringUtil.isEmpty(ssidEdit.getText().toString())){
                                    WifiNameInfo ssidInfo = new WifiNameInfo();
                                    ssidInfo.setName(ssidEdit.getText().toString());
                                    ssidInfo.setIdName("2");
                                    ssidInfo.save();
                                }
                                //蓝牙提交完Wi-Fi信息之后查询是否配网成功
                                if(handler != null){
                                    // Polls the server for the device list while no SoundBox event
                                    // has decided the result, and reposts itself seven seconds
                                    // after each run. With the first run at three seconds and
                                    // removal at sixty, queries go out at 3, 10, 17, 24, 31, 38,
                                    // 45, 52 and 59 seconds, nine in all.
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!resultHandled){
                                                DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
                                                    @Override
                                                    public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> msg) {
                                                        // Only a return code of 1 is looked at. Any device
                                                        // whose devOs equals this screen's deviceOs and
                                                        // whose state is 1 counts as success, with the same
                                                        // texts and delayed finish as onSetupResult. It does
                                                        // not set resultHandled, so polling goes on until
                                                        // finishToHome finishes the screen and onDestroy
                                                        // clears the handler.
                                                        if (msg.getRecode() == 1) {
                                                            if (msg.getData() != null) {
                                                                QueryDeviceInfoAck queryDeviceAck = msg.getData();
                                                                if (queryDeviceAck != null) {
                                                                    List<SoundBox> deviceList = queryDeviceAck.getList();
                                                                    if (deviceList != null && !deviceList.isEmpty()) {
                                                                        for (SoundBox soundBox : deviceList) {
                                                                            if (soundBox.getDevOs() == deviceOs){
                                                                                if(soundBox.getmDidState() == 1){
                                                                                    if(soundBox.getDevOs()==3){
                                                                                        layout5Message.setText("Wi-Fi联网成功！");
                                                                                        layout5Message2.setTextColor(getResources().getColor(R.color.text_color_hint));
                                                                                        layout5Message2.setTextSize(14);
                                                                                        layout5Message2.setText("试试对我说“小荷小荷，来首歌”");
                                                                                    }else {
                                                                                        layout5Message.setText("恭喜，无线联网成功！");
                                                                                        layout5Message2.setText("点首歌，让音箱播给你听！");
                                                                                    }
                                                                                    layout5Message2.setVisibility(View.VISIBLE);
                                                                                    titleLeftText.setText("完成");
                                                                                    layout5Title.setVisibility(View.GONE);
                                                                                    networkErrorLayout.setVisibility(View.GONE);
                                                                                    resultGifView.setImageResource(R.drawable.right_icon);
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
                                                                }
                                                            }
                                                        } else {
                                                            // A non-1 return code only shows the server message;
                                                            // the poll keeps running on its schedule.
                                                            NetConfigBle2Activity.showToast(msg.getMsg());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure() {

                                                    }
                                                });
                                            }
                                            if(handler != null){
                                                // The runnable reposts itself even after
                                                // resultHandled is set; only the 60-second removal
                                                // or onDestroy ends the chain.
                                                handler.postDelayed(this, 7000);
                                            }
                                        }
                                    };
                                    handler.postDelayed(runnable,3000);
                                    // Bounds the polling: sixty seconds after the last packet is
                                    // confirmed, the pending poll is removed.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(handler != null){
                                                handler.removeCallbacks(runnable);
                                            }
                                        }
                                    },60000);
                                }
                            }
                        } else {
                            // A failed write status ends the send at once: the dialog closes and
                            // the failure screen replaces the progress screen.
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
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if(isAddDevice){
                String sn = characteristic.getStringValue(0);
                if ("NoSN".equals(sn) || sn == null) {
                    // This uses the activity's gatt field, not the callback argument, so a
                    // reconnect since the first read is followed.
                    BluetoothGattService dfuService = NetConfigBle2Activity.this.gatt.getService(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"));
                    if (dfuService != null) {
                        writeCharacteristic = dfuService.getCharacteristic(UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB"));
                    } else {
                        showStep(7);
                    }
                    if (writeCharacteristic != null) {
                        NetConfigBle2Activity.this.gatt.readCharacteristic(writeCharacteristic);
                    } else {
                        showStep(7);
                    }
                } else {
                    //查询音箱是否有主用户数据
                    NetConfigBle2Activity activity = NetConfigBle2Activity.this;
                    // The pre-check passes the serial and "3"; recode 1 leads to adding the
                    // device, and the other codes end on step 7 or on the main-user screen.
                    DeviceApi.addMDevicePre(activity,sn, "3", new MyCallback<BaseAckMsg<AddDevicePreAck>>() {
                        @Override
                        public void onResult(int recode, BaseAckMsg<AddDevicePreAck> e, int requestId) {
                            BaseAckMsg msg = (BaseAckMsg) e;
                            if(recode == 1){
                                AddDevicePreAck addDevicePreAck = (AddDevicePreAck) msg.getData();
                                if (StringUtil.isEmpty(addDevicePreAck.getRemark())) {
                                    // On success the connected screen shows as in the normal flow,
                                    // the Wi-Fi form follows after 2.5 seconds, and connected
                                    // stops the 20-second timeout. If no speaker is current yet,
                                    // the list is refreshed, a TCP connection is opened when the
                                    // app already holds speakers, and progress and scan events are
                                    // posted.
                                    DeviceApi.addDevice(sn, "和家小荷Lotus SE", new MyCallback<BaseAckMsg>() {
                                        @Override
                                        public void onResult(int recode, BaseAckMsg e, int requestId) {
                                            BaseAckMsg addMsg = (BaseAckMsg) e;
                                            if (recode == 1) {
                                                connected = true;
                                                currentStep = 5;
                                                showStep(currentStep);
                                                layout5Message.setText("连接音箱蓝牙成功");
                                                layout5Message2.setVisibility(View.GONE);
                                                layout5Title.setVisibility(View.GONE);
                                                networkErrorLayout.setVisibility(View.GONE);
                                                try {
                                                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ble_network_ok);
                                                    gifDrawable.setLoopCount(1);
                                                    resultGifView.setImageDrawable(gifDrawable);
                                                } catch (IOException ex) {
                                                    ex.printStackTrace();
                                                }
                                                if (handler != null) {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            currentStep = 3;
                                                            showStep(currentStep);
                                                        }
                                                    }, 2500);
                                                }
                                                // This refresh and event work is done only when the
                                                // app has no current speaker; otherwise just the
                                                // screens change.
                                                if (SoundBoxHelper.getCurrentSoundBox() == null) {
                                                    SoundBoxRefresher.refresh(1);
                                                    if (BaseApplication.getInstance().getSoundBoxes().size() > 0) {
                                                        TcpMainManager.getInstance().tcpConnect(ApiUrls.getTcpHost(), ApiUrls.getTcpPort());
                                                    }
                                                    new ProgressEvent(false).post();
                                                    new ScanEvent().post();
                                                }
                                            } else {
                                                // Both sides of this comparison are fixed literals,
                                                // so the toast is not shown and the failure only
                                                // moves to step 7.
                                                if ("release".equals("mytest")) {
                                                    ToastUtils.show(addMsg.getMsg());
                                                }
                                                addMsg.getMsg();
                                                showStep(7);
                                            }
                                        }

                                        @Override
                                        public void onErrors(Call call, Exception e, int requestId) {
                                            if ("release".equals("mytest")) {
                                                ToastUtils.show(e.getMessage());
                                            }
                                            showStep(7);
                                        }
                                    });
                                } else {
                                    DeviceApi.addDevice(sn, "和家小荷Lotus SE", new MyCallback<BaseAckMsg>() {
                                        @Override
                                        public void onResult(int recode, BaseAckMsg e, int requestId) {
                                            BaseAckMsg addMsg = (BaseAckMsg) e;
                                            if (recode == 1) {
                                                connected = true;
                                                currentStep = 5;
                                                showStep(currentStep);
                                                layout5Message.setText("连接音箱蓝牙成功");
                                                layout5Message2.setVisibility(View.GONE);
                                                layout5Title.setVisibility(View.GONE);
                                                networkErrorLayout.setVisibility(View.GONE);
                                                try {
                                                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ble_network_ok);
                                                    gifDrawable.setLoopCount(1);
                                                    resultGifView.setImageDrawable(gifDrawable);
                                                } catch (IOException ex) {
                                                    ex.printStackTrace();
                                                }
                                                if (handler != null) {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            currentStep = 3;
                                                            showStep(currentStep);
                                                        }
                                                    }, 2500);
                                                }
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
                                                    ToastUtils.show(addMsg.getMsg());
                                                }
                                                addMsg.getMsg();
                                                showStep(7);
                                            }
                                        }

                                        @Override
                                        public void onErrors(Call call, Exception e, int requestId) {
                                            if ("release".equals("mytest")) {
                                                ToastUtils.show(e.getMessage());
                                            }
                                            showStep(7);
                                        }
                                    });
                                }
                            }else if(120005 == recode){
                                ToastUtils.show(msg.getMsg());
                                showStep(7);
                                new HomeEvent().post();
                            }else if(-62 == recode){
                                AddDevicePreAck addDevicePreAck = (AddDevicePreAck) msg.getData();
                                DeviceHaveMainUserActivity.start(activity,addDevicePreAck.getMemberPhone());
                                finish();
                            }else {
                                ToastUtils.show(msg.getMsg());
                                showStep(7);
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int requestId) {
                            ToastUtils.show(e.getMessage());
                            showStep(7);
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
     * Tapping a found speaker stops the search, shows the connecting screen and connects over
     * GATT. selectedDevice must be set before connectGatt, because the connection callback
     * reconnects to it after a failed status. Any earlier GATT is closed first so only one
     * connection stays open. If connected is still false after 20 seconds, the screen goes back to
     * the device list.
     */
    private AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BluetoothClientHolder.getClient().stopSearch();
            currentStep = 5;
            showStep(currentStep);
            titleText.setText("连接音箱蓝牙");
            layout5Message.setText("尽量使您的手机和音箱互相靠近");
            layout5Title.setVisibility(View.VISIBLE);
            layout5Title.setText("正在连接音箱蓝牙中");
            networkErrorLayout.setVisibility(View.GONE);
            try {
                GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ble_network);
                gifDrawable.setLoopCount(0);
                resultGifView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The row position indexes bleDevices directly, which works because the scan listener
            // appends the device and its adapter row together.
            BluetoothDevice device = bleDevices.get(position);
            selectedDevice = device;
            if (NetConfigBle2Activity.this.gatt != null) {
                NetConfigBle2Activity.this.gatt.close();
            }
            // autoConnect false makes this a direct connection attempt to the chosen device.
            NetConfigBle2Activity.this.gatt = device.connectGatt(NetConfigBle2Activity.this, false, NetConfigBle2Activity.this.gattCallback);
            NetConfigBle2Activity.this.connected = false;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!connected) {
                            currentStep = 2;
                            showStep(currentStep);
                        }
                    }
                }, 20000);
            }
        }
    };

    /**
     * Starts a search through the shared client with this request; every result goes to
     * searchListener, and the 30-second timeout is scheduled by the callers.
     */
    private void startScan() {
        SearchRequest searchRequest = new SearchRequest.Builder()
                .a()
                .b()
                .a()
                .b().build();
        BluetoothClientHolder.getClient().startSearch(searchRequest, searchListener);
    }

    private final SearchResponse searchListener = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Log.w(TAG, "MainActivity.onSearchStarted");
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            Log.w(TAG, "MainActivity.onDeviceFounded " + device.device.getAddress());
            if (device.getName() != null) {
                device.getName();
                if (device.device != null) {
                    device.device.getAddress();
                }
                if (deviceOs == 1) {
                    if (!scannedAddresses.contains(device.getName())) {
                        if (device.getName().startsWith("rk312x")
                                || device.getName().startsWith("HAS") ) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentStep = 2;
                                    showStep(currentStep);
                                }
                            });
                            bleDevices.add(device.device);
                            bleAdapter.addAddress(device.getName());
                            scannedAddresses.add(device.getName());
                        }
                    }
                } else if (deviceOs == 2) {
                    if (!scannedAddresses.contains(device.getName())) {
                        if (device.getName().startsWith("InternetSetup")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentStep = 2;
                                    showStep(currentStep);
                                }
                            });
                            bleDevices.add(device.device);
                            bleAdapter.addAddress(device.getName());
                            scannedAddresses.add(device.getName());
                        }
                    }
                } else {
                    if (!scannedAddresses.contains(device.getName())) {
                        if (device.getName().startsWith("小荷AI音箱")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentStep = 2;
                                    showStep(currentStep);
                                }
                            });
                            bleDevices.add(device.device);
                            bleAdapter.addAddress(device.getName());
                            scannedAddresses.add(device.getName());
                        }
                    }
                }
            }
        }

        @Override
        public void onSearchStopped() {
            Log.w(TAG, "MainActivity.onSearchStopped");
        }

        @Override
        public void onSearchCanceled() {
            Log.w(TAG, "MainActivity.onSearchCanceled");
        }
    };

    /**
     * Request code checked in onRequestPermissionsResult; a grant starts a scan.
     */
    private static final int REQUEST_CODE_PERM = 110;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERM:
                // Only the first permission in the result is checked. A grant starts a scan, which
                // schedules no timeout from here; a refusal shows a toast and no scan runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    ToastUtils.show("没有获取到定位权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishToHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chosen network comes back in onActivityResult under request code 0x100 and fills
            // the SSID field.
            case R.id.goto_wifi_list: {
                Intent intent = new Intent();
                intent.setClass(this, WifiListActivity.class);
                startActivityForResult(intent, 0x100);
                break;
            }
            case R.id.left_tv:
                finishToHome();
                break;
            case R.id.ble_finish:
                finishToHome();
                break;
            // Restarts the flow as a fresh screen in add mode with devos 3, replacing this one.
            case R.id.ble_7_next: {
                finish();
                Intent intent = new Intent(this, NetConfigBle2Activity.class);
                intent.putExtra("isAddDevice", true);
                intent.putExtra("devos", 3);
                startActivity(intent);
            }
                break;
            // Toggles the password between plain and hidden and puts the cursor back at the end,
            // since changing the transformation method would otherwise move it.
            case R.id.text_hide:
                if (!pwdVisible) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hidePwdIcon.setImageResource(R.drawable.wifi_display_icon);
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hidePwdIcon.setImageResource(R.drawable.wifi_hide_icon);
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                }
                pwdVisible = !pwdVisible;
                break;
            // Registers for result events, then checks the SSID. A non-empty SSID is packed as a
            // tag-length-value record, the first packet goes out, and the progress screen appears.
            // Example: SSID "abc" and password "12345678" give 01 03 'a' 'b' 'c' 02 08 '1' to '8',
            // 15 bytes, sent as one 16-byte packet with header 0xaf.
            case R.id.submit:{
                submitted = true;
                // The event bus is registered only when the user submits, so soundBox and
                // showGuideGifFor get events only from that point on.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                String ssid = ssidEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtils.show("ssid为空！");
                } else {
                    // On Android getBytes uses UTF-8, so each Chinese character of an SSID counts
                    // three bytes toward its length.
                    byte[] bSsid = ssid.getBytes();
                    byte[] bPwd = pwd.getBytes();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    try {
                        DataOutputStream ds = new DataOutputStream(os);
                        ds.writeByte(0x01);
                        // writeByte keeps only the low 8 bits, so the length fields are right only
                        // for values up to 255 bytes. An empty password still writes its tag and a
                        // zero length.
                        ds.writeByte(bSsid.length);
                        ds.write(bSsid);
                        ds.writeByte(0x02);
                        ds.writeByte(bPwd.length);
                        ds.write(bPwd);
                        // pendingData is the shared cursor between sendNextPacket and
                        // onCharacteristicWrite. It must be set before the first send.
                        pendingData = ByteBuffer.wrap(os.toByteArray());
                        // If the write cannot start, sendNextPacket posts failSending rather than
                        // calling it, so it runs after this handler has shown the dialog and
                        // failSending finds the dialog showing.
                        sendNextPacket();
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                        }
                        progressDialog.setMessage("正在发送数据。。。。");
                        progressDialog.show();
                        titleText.setText("音箱正在尝试无线联网");
                        currentStep = 5;
                        showStep(currentStep);
                        // This second title overwrites the one set three lines above, and it is
                        // the one the user sees.
                        titleText.setText("连接音箱蓝牙");
                        layout5Message.setText("尽量使您的路由器、手机和音箱");
                        layout5Message2.setVisibility(View.VISIBLE);
                        layout5Title.setVisibility(View.VISIBLE);
                        layout5Title.setText("正在连接中");
                        layout5Message2.setText("互相靠近");
                        networkErrorLayout.setVisibility(View.GONE);
                        try {
                            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.loading_gif);
                            gifDrawable.setLoopCount(0);
                            resultGifView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //点击按钮后关闭软键盘，避免遮挡ssid信息。
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
                break;
            }
            // Starts scanning from the 4G-style intro without checking agreed, since that flow
            // sets it true in onCreate.
            case R.id.ble_1_next_4g: {
                currentStep = 5;
                ensureBluetoothThenScan();
                showStep(currentStep);
                titleText.setText("附近的音箱");
                layout5Message.setText("正在扫描附近的音箱");
                layout5Message2.setVisibility(View.GONE);
                layout5Title.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.searchsound_img);
                    gifDrawable.setLoopCount(0);
                    resultGifView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scheduleScanTimeout();
            }
                break;
            case R.id.ble_1_next:
                // Without agreement, the confirm hint shows and the button is disabled for 1.5
                // seconds instead of starting a scan.
                if (!agreed) {
                    confirmIcon.setVisibility(View.VISIBLE);
                    nextButton1.setClickable(false);
                    if (handler != null) {
                        clickRunnable = new Runnable() {
                            @Override
                            public void run() {
                                nextButton1.setClickable(true);
                                confirmIcon.setVisibility(View.GONE);
                            }
                        };
                        if(clickRunnable != null){
                            handler.removeCallbacks(clickRunnable);
                        }
                        handler.postDelayed(clickRunnable, 1500);
                    }
                } else {
                    currentStep = 5;
                    ensureBluetoothThenScan();
                    showStep(currentStep);
                    titleText.setText("附近的音箱");
                    layout5Message.setText("正在扫描附近的音箱");
                    layout5Message2.setVisibility(View.GONE);
                    layout5Title.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    try {
                        GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.searchsound_img);
                        gifDrawable.setLoopCount(0);
                        resultGifView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    scheduleScanTimeout();
                }
                break;
            case R.id.ble_re_scanning2:
                // This rescan clears the found devices and names, so speakers seen before can be
                // added again. The other rescan button keeps them, and those speakers are then
                // skipped as already seen.
                bleDevices.clear();
                scannedAddresses.clear();
                currentStep = 5;
                ensureBluetoothThenScan();
                showStep(currentStep);
                titleText.setText("附近的音箱");
                layout5Message.setText("正在扫描附近的音箱");
                layout5Message2.setVisibility(View.GONE);
                layout5Title.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.searchsound_img);
                    gifDrawable.setLoopCount(0);
                    resultGifView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scheduleScanTimeout();
                break;
            case R.id.ble_re_scanning:
                currentStep = 5;
                ensureBluetoothThenScan();
                showStep(currentStep);
                titleText.setText("附近的音箱");
                layout5Message.setText("正在扫描附近的音箱");
                layout5Message2.setVisibility(View.GONE);
                layout5Title.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.searchsound_img);
                    gifDrawable.setLoopCount(0);
                    resultGifView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scheduleScanTimeout();
                break;
            // After a result, devos 3 opens this screen again in normal mode; any other value goes
            // to the network-method chooser. This screen finishes in both cases.
            case R.id.ble_5_next:
                if(deviceOs == 3){
                    Intent intent = new Intent(this,NetConfigBle2Activity.class);
                    intent.putExtra("devos", 3);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(this,ChooseNetMethodActivity.class));
                }
                finish();
                break;
            case R.id.ble_1_4g:
                ActivityStack.getInstance().finishActivitiesAbove(MusicHomeActivity.class);
                break;
        }
    }

    /**
     * Payload being sent; its position marks the next byte to send. It is set by submit, read and
     * advanced by sendNextPacket, and checked by onCharacteristicWrite to decide whether more
     * packets follow. It is null before the first submit and after the last packet is confirmed.
     */
    private ByteBuffer pendingData;

    /**
     * The showing check limits this to a send still in progress. A disconnect or write failure
     * after the dialog has closed leaves the current result screen alone.
     */
    private void failSending() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            showSetupFailure();
        }
    }

    /**
     * Either scans at once or sends the system enable-Bluetooth request under code 0x101, whose
     * result in onActivityResult starts the scan. The callers schedule the 30-second timeout right
     * away, so time spent in the enable dialog counts toward it.
     */
    private void ensureBluetoothThenScan() {
        BluetoothClientHolder.getClient();
        //蓝牙未开启时先请求开启
        if (!com.inuker.bluetooth.library.a_2.b()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0x101);
            return;
        } else {
            startScan();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x100 && resultCode == Activity.RESULT_OK) {
            String wifi = data.getStringExtra("wifi");
            ssidEdit.setText(wifi);
            ssidEdit.setSelection(wifi.length());
        } else if (requestCode == 0x101) {
            if (resultCode == Activity.RESULT_OK) {
                startScan();
            } else {
                ToastUtils.show("请打开蓝牙后使用");
            }
        }
    }

    /**
     * Sends the next piece of pendingData as one GATT write. Each packet is one header byte plus
     * up to chunkSize (19) payload bytes, so 20 bytes at most. The next piece goes out only from
     * onCharacteristicWrite, after the device confirms the previous write, so only one write is
     * ever in flight. Worked example: a 40-byte payload goes out as 19, 19 and 2 bytes, with
     * headers 0xa1, 0xa2 and 0xaf, giving packets of 20, 20 and 3 bytes. A payload of 19 bytes or
     * less goes out as a single packet with header 0xaf. writeCharacteristic must already be set
     * when this runs; with no gatt the send fails. It does nothing when pendingData is null.
     */
    private void sendNextPacket() {
        if (pendingData != null) {
            //真实返回20个字节,减去1个字节的协议头，总共数据字节只有19个
            int remaining = pendingData.remaining();
            byte[] pieceData;
            // The slice is the smaller of chunkSize and the bytes left, and get() moves the buffer
            // position past it so the next call sends the following slice.
            if (remaining > chunkSize) {
                pieceData = new byte[chunkSize];
            } else {
                pieceData = new byte[remaining];
            }
            pendingData.get(pieceData);
            // isEnd is true when this slice takes the last bytes; only that packet carries the
            // 0xaf header.
            boolean isEnd = pendingData.remaining() == 0 ? true : false;
            //逐个发送报文数据
            ByteBuffer buffer = ByteBuffer.allocate(pieceData.length + 1);
            //头字节为序列号，最后一包用0xaf标记
            if (isEnd) {
                buffer.put(new byte[]{(byte) 0xaf});
                // The reset makes the next payload's first non-final packet start at 0xa1 again.
                sequenceNo = 0xa1;
            } else {
                buffer.put(new byte[]{(byte) sequenceNo});
                sequenceNo++;
            }
            buffer.put(pieceData);
            byte[] combinedData = buffer.array();
            // Packets go out as ordinary characteristic writes, and the device's acknowledgement
            // arrives in onCharacteristicWrite.
            writeCharacteristic.setValue(combinedData);
            // With no GATT or a write that cannot start, the failure is posted to the handler
            // rather than handled inline, so it runs after the caller has finished its own UI
            // changes.
            if (gatt == null || !gatt.writeCharacteristic(writeCharacteristic)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        failSending();
                    }
                });
                return;
            }
            gatt.executeReliableWrite();
        }
    }

    /**
     * Shows one step layout and hides the others. Only step 7 touches layoutStep7, so once shown
     * it stays visible under later steps. Step 1 clears the adapter rows, step 3 resets the Wi-Fi
     * form and fills in the current SSID, and step 6 picks the error layout and icon by deviceOs.
     */
    final void showStep(int step) {
        switch (step) {
            case 1:
                layoutStep1.setVisibility(View.VISIBLE);
                layoutStep2.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.GONE);
                layoutStep5.setVisibility(View.GONE);
                layoutStep6.setVisibility(View.GONE);
                // bleAdapter is null when the device has no BLE, and onCreate still calls this
                // with step 1 before the screen finishes.
                if (bleAdapter != null) {
                    bleAdapter.clearAll();
                }
                break;
            case 2:
                layoutStep2.setVisibility(View.VISIBLE);
                layoutStep1.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.GONE);
                layoutStep5.setVisibility(View.GONE);
                layoutStep6.setVisibility(View.GONE);
                bleListView.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleText.setText("输入音箱工作Wi-Fi");
                //恢复输入状态
                inputEditLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                wifiHistoryLayout.setVisibility(View.GONE);
                layoutStep1.setVisibility(View.GONE);
                layoutStep2.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.VISIBLE);
                layoutStep5.setVisibility(View.GONE);
                layoutStep6.setVisibility(View.GONE);
                // devos 1 hides the first step-3 text; every other value shows it.
                if (deviceOs == 1) {
                    layout3Text1.setVisibility(View.GONE);
                } else {
                    layout3Text1.setVisibility(View.VISIBLE);
                }
                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Android returns the SSID of a UTF-8 network in double quotes, so they are
                // stripped: a value of "Home" in quotes becomes Home. setText then fires the
                // TextWatcher, which brings the form back if the history list was showing.
                String ssid = wifiInfo.getSSID();
                if (!StringUtil.isEmpty(ssid)) {
                    ssid = ssid.replace("\"", "");
                }
                ssidEdit.setText(ssid);
                ssidEdit.setSelection(ssid.length());
                break;
            case 5:
                layoutStep1.setVisibility(View.GONE);
                layoutStep2.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.GONE);
                layoutStep5.setVisibility(View.VISIBLE);
                layoutStep6.setVisibility(View.GONE);
                break;
            case 6:
                layoutStep1.setVisibility(View.GONE);
                layoutStep2.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.GONE);
                layoutStep5.setVisibility(View.GONE);
                layoutStep6.setVisibility(View.VISIBLE);
                // devos 2 shows the extra error layout with a Bluetooth icon; every other value
                // hides it and shows the Wi-Fi icon.
                if (deviceOs == 2) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorIcon.setImageResource(R.drawable.bluetooth_icon);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    errorIcon.setImageResource(R.drawable.wifi_44x44_ico);
                }
                break;
            case 7:
                titleText.setText("添加失败");
                layoutStep1.setVisibility(View.GONE);
                layoutStep2.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.GONE);
                layoutStep5.setVisibility(View.GONE);
                layoutStep6.setVisibility(View.GONE);
                layoutStep7.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Closes every activity above the music home screen, then this one, with the bottom exit
     * animation. Both result paths call it after two seconds, and so do the back button and the
     * left title text.
     */
    final void finishToHome() {
        ActivityStack.getInstance().finishActivitiesAbove(MusicHomeActivity.class);
        overridePendingTransition(0, R.anim.pop_bottom_out);
        finish();
    }


    /**
     * Static list adapter for the SSID history, one text row per entry in the list it was given.
     * onCreate builds a new one each time history is shown.
     */
    public static final class WifiHistoryAdapter extends BaseAdapter {

        LayoutInflater layoutInflater;
        List<WifiNameInfo> list;

        public WifiHistoryAdapter(Context context, List<WifiNameInfo> list) {
            layoutInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the row index, not the entry, which is why the item click listener
            // reads names straight from displayedWifis.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused; the list
            // holds at most five rows.
            View v = layoutInflater.inflate(R.layout.wifi_list_history_item, null);
            WifiNameInfo wifiNameInfo = list.get(position);
            TextView wifi_ = v.findViewById(R.id.textView);
            wifi_.setText(wifiNameInfo.getName());
            return v;
        }
    }
}
