/*
 * Handles the reply to DeviceApi.fetchDevSheet, which addToChannel sends for the current sound
 * box. On result 1 the window is set to half the screen height. If the fragment is still attached
 * and the reply lists channels, the option list is replaced by a ChooseChannelAdapter over those
 * channels, with taps going to ChannelSelectHandler and a close row that dismisses the dialog. An
 * empty list only toasts the server's message; errors and other results change nothing.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.ChooseChannelAdapter;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;

import java.util.ArrayList;

import okhttp3.Call;

final class DeviceAlbumCallback extends MyCallback<BaseAckMsg<DeviceAlbumAck>> {
    final MusicActionDialog dialog;

    /**
     * Device id of the sound box whose channels were fetched, passed on to the add requests.
     */
    final String did;

    DeviceAlbumCallback(MusicActionDialog dialog, String did) {
        this.dialog = dialog;
        this.did = did;
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {
        if (dialog.isDetached()) {
            return;
        }
    }

    @Override
    public void onResult(int result, BaseAckMsg<DeviceAlbumAck> response, int id) {
        BaseAckMsg msg = (BaseAckMsg) response;
        if (result == 1) {
            // Stored in the field so a later onStart keeps this size; 0.5 of a screen 1920 px tall
            // is 960 px here, and onStart adds 0.1 on narrow screens.
            dialog.heightRatio = 0.5;
            // The resize runs before the detached and empty-list checks, so the window grows even
            // when no channels are shown.
            if (dialog.getDialog() != null) {
                int dialogHeight = (int) ((dialog.activity.getResources().getDisplayMetrics().heightPixels * dialog.heightRatio));

                dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
            }
            DeviceAlbumAck deviceAlbumAck = (DeviceAlbumAck) msg.getData();
            // Nothing is shown once the fragment is detached. An empty channel list leaves the
            // options view unchanged and shows the server's message.
            if (!dialog.isDetached()) {
                if (deviceAlbumAck.getList() != null && !deviceAlbumAck.getList().isEmpty()) {
                    // A new list is made and handed to the adapter, then filled below and
                    // announced with notifyDataSetChanged.
                    dialog.channels = new ArrayList<>();
                    dialog.channelAdapter = new ChooseChannelAdapter(dialog.getContext(), dialog.channels, false);
                    dialog.listView.setLayoutManager(new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.VERTICAL, false));
                    dialog.channelAdapter.listener = new ChannelSelectHandler(this);
                    dialog.listLayout.setVisibility(View.GONE);
                    dialog.addDeviceText.setVisibility(View.VISIBLE);
                    dialog.listView.setAdapter(dialog.channelAdapter);
                    dialog.closeLine.setVisibility(View.VISIBLE);
                    dialog.closeText.setVisibility(View.VISIBLE);
                    dialog.closeText.setOnClickListener(new DismissOnClickListener(this));
                    dialog.channels.clear();
                    dialog.channels.addAll(deviceAlbumAck.getList());
                    dialog.channelAdapter.notifyDataSetChanged();

                } else {
                    // The option rows stay in place, so the user can still pick another action.
                    ToastUtils.show(msg.getMsg());
                }

            }
        }
    }
}
