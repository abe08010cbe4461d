/*
 * Shows the channel list of one device, named by the "did" intent extra, in a vertical
 * RecyclerView. onCreate sets up the list with an empty backing list, then asks
 * DeviceApi.fetchDevSheet for that device's channels. The callback refills the same list and tells
 * the adapter to redraw. A missing or empty did ends the screen with a toast before any request is
 * made.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.DeviceChannelAdapter;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;
import com.cmcc.andmusic.soundbox.module.music.view.DividerItemDecoration;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DeviceChannelActivity extends BaseActivity {


    private TitleBar titleBar;
    private RecyclerView recyclerView;
    DeviceChannelAdapter adapter;
    /**
     * Created once in onCreate and only ever cleared and refilled in place, never reassigned, so
     * the instance handed to the adapter is the one whose contents change.
     */
    List<Channel> channels;
    private String did;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_channel);
        titleBar = (TitleBar) findViewById(R.id.sound_box_channel_title);
        recyclerView = (RecyclerView) findViewById(R.id.device_channel_recycler);
        channels = new ArrayList<>();
        adapter = new DeviceChannelAdapter(this, channels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The device id must come from the launching Intent; without it there is nothing to
        // request.
        did = getIntent().getStringExtra("did");
        if (StringUtil.isEmpty(did)) {
            ToastUtils.show("did 为空");
            finish();
        } else {
            //获取声控音箱频道信息
            DeviceApi.fetchDevSheet(did, new MyCallback<BaseAckMsg<DeviceAlbumAck>>() {
                @Override
                public void onResult(int status, BaseAckMsg<DeviceAlbumAck> obj, int requestNo) {
                    // Status 1 is the only success case; every other status shows the server's
                    // message taken from the same ack object.
                    BaseAckMsg ackData = (BaseAckMsg) obj;
                    switch (status) {
                        case 1:
                            DeviceAlbumAck deviceAlbumAck = (DeviceAlbumAck) ackData.getData();
                            // A null or empty list leaves the current rows and the adapter
                            // untouched, so an empty response does not wipe an earlier result.
                            if (deviceAlbumAck.getList() != null && !deviceAlbumAck.getList().isEmpty()) {
                                channels.clear();
                                // with six channels the first one is moved to the end
                                if (deviceAlbumAck.getList().size() == 6) {
                                    // Example: a list A, B, C, D, E, F becomes B, C, D, E, F
                                    // followed by A, because subList(1, 6) covers indices one to
                                    // five. A list of any other size is copied in server order.
                                    Channel lastChannel = (Channel) deviceAlbumAck.getList().get(0);
                                    channels.addAll(deviceAlbumAck.getList().subList(1, 6));
                                    channels.add(lastChannel);
                                } else {
                                    channels.addAll(deviceAlbumAck.getList());
                                }
                                // Needed after the in-place change; without it the RecyclerView
                                // keeps drawing the old rows.
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            // The same toast path is used for every non-success status, so a
                            // status the code does not know about still reports the server
                            // message.
                            DeviceChannelActivity.showToast(ackData.getMsg());
                            break;
                    }
                }

                @Override
                public void onErrors(Call call, Exception e, int requestNo) {
                }

            });

        }
    }

}
