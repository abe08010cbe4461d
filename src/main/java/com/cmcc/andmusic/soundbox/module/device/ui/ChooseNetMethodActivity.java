/*
 * Lets the user pick a way to network-configure the current sound box: nearby methods (Bluetooth,
 * LAN) in one horizontal row, and remote LAN in a horizontal list. onCreate builds both lists,
 * takes mDid from the current sound box when the application holds any, and queries device info.
 * That query saves the first returned entry, or, when none comes back, shows a dialog that can
 * delete the stored boxes. Each click handler looks up SoundBoxInfo for mDid at click time and
 * goes on only when it exists. The devos extra picks which OS value the Bluetooth flow receives.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.ConfirmCallback;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.NetMethod;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.NetMethodAdapter;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.discover.SoundBoxMusicLoader;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配置音箱界面
 */

public class ChooseNetMethodActivity extends BaseActivity implements View.OnClickListener {

    private NetMethodAdapter nearbyAdapter;
    private List<NetMethod> nearbyMethods;
    private List<NetMethod> remoteMethods;
    private NetMethodAdapter remoteAdapter;
    private RecyclerView nearbyList;
    private RecyclerView remoteList;
    private TextView methodAndLink;
    private SoundBoxInfo soundBoxInfo;
    /**
     * Read from the devos extra in onCreate; 0, which is also the default when the extra is
     * absent, means the current box's own getDevOs() is used instead.
     */
    int devOs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_net_method);
        devOs = getIntent().getIntExtra("devos", 0);

        methodAndLink = (TextView) findViewById(R.id.method_and_link);
        methodAndLink.setOnClickListener(this);

        //附近的配网方式
        nearbyList = (RecyclerView) findViewById(R.id.net_nearby);
        nearbyList.setHasFixedSize(true);
        nearbyList.setNestedScrollingEnabled(false);
        nearbyMethods = new ArrayList<>();
        nearbyMethods.clear();
        nearbyMethods.add(NetMethod.BLUE);

        nearbyMethods.add(NetMethod.LAN);

        nearbyAdapter = new NetMethodAdapter(this, nearbyMethods, 1);
        // A GridLayoutManager with span count 1 and horizontal orientation lays the items out in a
        // single row. It can be held as a LinearLayoutManager because GridLayoutManager extends
        // it.
        LinearLayoutManager nearLayoutManage = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        nearbyList.setLayoutManager(nearLayoutManage);
        nearbyList.setAdapter(nearbyAdapter);
        nearbyAdapter.listener = new NetMethodAdapter.OnNetMethodClickListener() {
            @Override
            public void onNetMethodClick(NetMethod netMethod) {
                if (netMethod == null) {
                    return;
                }
                SoundBoxInfo soundBox = null;
                if (NetMethod.BLUE.equals(netMethod)) {
                    // mDid is read when the item is clicked, not when the listener is created, so
                    // this sees the value assigned further down in onCreate.
                    soundBox = SoundBoxInfo.getSoundBoxInfoByDid(mDid);
                    if (soundBox == null) {
                        ToastUtils.show("获取音箱信息中");
                        return;
                    } else {
                        //首选进行蓝牙配网
                        SoundBox currentBox = SoundBoxHelper.getCurrentSoundBox();
                        // With no current box the click does nothing and the screen stays open.
                        // Otherwise a nonzero devOs wins: launch(ctx, 0) passes
                        // currentBox.getDevOs(), while launch(ctx, 5) passes 5.
                        if (currentBox != null) {
                            if (devOs != 0) {
                                NetConfigBleActivity.startForDevos(ChooseNetMethodActivity.this, devOs);
                            } else {
                                NetConfigBleActivity.startForDevos(ChooseNetMethodActivity.this, currentBox.getDevOs());
                            }

                            // Only the Bluetooth path closes this screen; both LAN paths leave it
                            // on the back stack.
                            finish();
                        }
                    }
                } else {
                    NetMethod.LAN.equals(netMethod);
                    //跳局域网配制界面
                    soundBox = SoundBoxInfo.getSoundBoxInfoByDid(mDid);
                    if (soundBox == null) {
                        ToastUtils.show("获取音箱信息中");
                        return;
                    } else {
                        NetConfigLanActivity.start(ChooseNetMethodActivity.this, false);
                    }


                }

            }
        };
        nearbyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each nearby item gets a 20 dp left gap, converted to pixels for the screen
                // density, and no right gap, so the row starts indented and the items sit 20 dp
                // apart.
                outRect.left = DensityUtil.dipToPx(ChooseNetMethodActivity.this, 20.0F);
                outRect.right = 0;
            }
        });

        remoteList = (RecyclerView) findViewById(R.id.net_remote);
        remoteList.setNestedScrollingEnabled(false);
        remoteMethods = new ArrayList<>();
        remoteMethods.add(NetMethod.LAN_REMOTE);

        remoteAdapter = new NetMethodAdapter(this, remoteMethods, 2);
        LinearLayoutManager remoteLayoutManage = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        remoteList.setLayoutManager(remoteLayoutManage);
        remoteList.setAdapter(remoteAdapter);
        remoteList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each remote item gets a 15 dp gap below it, converted to pixels the same way as
                // the nearby list.
                outRect.bottom = DensityUtil.dipToPx(ChooseNetMethodActivity.this, 15.0F);
            }
        });
        remoteAdapter.listener = new NetMethodAdapter.OnNetMethodClickListener() {
            @Override
            public void onNetMethodClick(NetMethod netMethod) {
                if (netMethod == null) {
                    return;
                }

                SoundBoxInfo soundBox = null;
                // Only LAN_REMOTE is handled; any other method clicked in this list does nothing.
                if (NetMethod.LAN_REMOTE.equals(netMethod)) {
                    //跳异地局域网配制界面
                    soundBox = SoundBoxInfo.getSoundBoxInfoByDid(mDid);
                    if (soundBox == null) {
                        ToastUtils.show("获取音箱信息中");
                        return;
                    } else {
                        NetConfigLanActivity.start(ChooseNetMethodActivity.this, true);
                    }

                }
            }
        };

        TitleBar titleBar = (TitleBar) findViewById(R.id.choose_net_type_title);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(R.string.net_setting);
        SoundBox currentSoundBox = null;

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the application holds at least one box, mDid comes from the current box. With none,
        // mDid stays null, and every click handler looks up info by that null id.
        int size = BaseApplication.getInstance().getSoundBoxes().size();
        if (size > 0) {
            currentSoundBox = SoundBoxHelper.getCurrentSoundBox();
            mDid = currentSoundBox.getmDid();
            soundBoxInfo = SoundBoxInfo.getSoundBoxInfoByDid(mDid);

            // Info is requested through DeviceApi.fetchRstInfo only when nothing is stored for
            // mDid; otherwise the stored info is kept in soundBoxInfo.
            if (soundBoxInfo == null) {
                DeviceApi.fetchRstInfo(this, mDid);
            }
        }

        //查询音箱信息
        DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
            @Override
            public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> ack) {
                // Recode 1 and -10001 are both handled as a usable answer; any other code shows
                // the ack's message as a toast.
                if (ack.getRecode() == 1 || ack.getRecode() == -10001) {
                    QueryDeviceInfoAck queryDeviceInfoAck = ack.getData();
                    if (queryDeviceInfoAck != null) {
                        queryDeviceInfoAck = ack.getData();
                        QueryDeviceInfoAck data = queryDeviceInfoAck;
                        // A missing or empty list leads to the dialog. Otherwise only the first
                        // entry is saved, and any further entries are ignored.
                        if (data == null || data.getList() == null || data.getList().isEmpty()) {
                            final ChooseNetMethodActivity activity = ChooseNetMethodActivity.this;
                            // The dialog is shown only while the activity is alive, since this
                            // callback can arrive after the activity has been destroyed.
                            if (!activity.isDestroyed()) {

                                DialogHelper.showOfflineDialog(activity,
                                        "音箱已被解除绑定,请重新添加音箱！", new ConfirmCallback() {
                                            @Override
                                            public void onConfirm() {
                                                // Confirming deletes every stored SoundBox row and
                                                // then asks a new SoundBoxMusicLoader to refresh the
                                                // devices for this activity.
                                                SoundBox.deleteAll(SoundBox.class);
                                                SoundBoxMusicLoader musicLoader = new SoundBoxMusicLoader();
                                                musicLoader.refreshDevices(activity, true);
                                            }
                                        });
                            }
                        } else {
                            data.getList().get(0).save();
                        }
                    }
                } else {
                    showToast(ack.getMsg());
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The receiver reads devos with a default of 0, so passing 0 behaves the same as leaving the
     * extra out.
     */
    public static void launch(final Context context, int devos) {
        Intent intent = new Intent(context, ChooseNetMethodActivity.class);
        intent.putExtra("devos", devos);
        context.startActivity(intent);
    }

    /**
     * Set in onCreate only when a sound box exists, and read by the click handlers when an item is
     * clicked.
     */
    String mDid;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.method_and_link:
                NetConfigAndLinkActivity.launch(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(SoundBoxInfo soundBoxInfo) {
        this.soundBoxInfo = soundBoxInfo;
    }
}
