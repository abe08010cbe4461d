/*
 * Receives the channel list fetched by ChooseChannelDialog.loadChannels and moves the dialog out
 * of its loading state. A success with a non-empty list builds the adapter, attaches
 * ChannelSelectListener and the close button, and shows the rows. An empty list shows a message in
 * the loading area, and a network error turns the same text into a retry button. The dialog and
 * device id are kept so the listeners built here can reach them.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.ChooseChannelAdapter;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;

import okhttp3.Call;

final class LoadChannelsCallback extends MyCallback<BaseAckMsg<DeviceAlbumAck>> {
    final ChooseChannelDialog chooseDialog;
    final String did;

    LoadChannelsCallback(ChooseChannelDialog dialog, String did) {
        chooseDialog = dialog;
        this.did = did;
    }

    @Override
    public void onResult(int whats, BaseAckMsg<DeviceAlbumAck> oBaseAck, int resultcode) {
        // The animation stops for every reply; codes other than 1 change nothing else, so the
        // loading view stays up.
        chooseDialog.loadingImage.clearAnimation();
        if (whats == 1) {
            DeviceAlbumAck oDeviceAlbumAck = oBaseAck.getData();

            // A detached dialog gets only the server message as a toast, and its views are left
            // alone.
            if (chooseDialog.isDetached()) {
                ToastUtils.show(oBaseAck.getMsg());
                return;
            }
            if (oDeviceAlbumAck.getList() != null && !oDeviceAlbumAck.getList().isEmpty()) {
                chooseDialog.channelAdapter = new ChooseChannelAdapter(chooseDialog.getContext(), chooseDialog.channels, chooseDialog.contentMode);
                chooseDialog.channelRecycler.setLayoutManager(new LinearLayoutManager(chooseDialog.getContext(), LinearLayoutManager.VERTICAL, false));
                chooseDialog.channelAdapter.listener = new ChannelSelectListener(this);
                chooseDialog.channelRecycler.setAdapter(chooseDialog.channelAdapter);
                chooseDialog.loadingLayout.setVisibility(View.GONE);
                chooseDialog.channelRecycler.setVisibility(View.VISIBLE);
                chooseDialog.chooseChannelLayout.setVisibility(View.VISIBLE);
                chooseDialog.closeLine.setVisibility(View.VISIBLE);
                chooseDialog.closeText.setVisibility(View.VISIBLE);
                // The list is cleared and refilled in place because the adapter was built on this
                // same list object; notifyDataSetChanged then redraws it.
                chooseDialog.channels.clear();
                chooseDialog.closeText.setOnClickListener(new CloseClickListener(this));
                chooseDialog.channels.addAll(oDeviceAlbumAck.getList());
                chooseDialog.channelAdapter.notifyDataSetChanged();
            } else {
                // For an empty or missing list, the spinner is hidden and the message replaces the
                // loading text, with any retry listener removed.
                chooseDialog.loadingImage.setVisibility(View.INVISIBLE);
                chooseDialog.loadingText.setText("频道列表为空，请联系您的设备提供商解决");
                chooseDialog.loadingText.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onErrors(Call arg0, Exception arg1, int whats) {
        // Only an attached dialog is updated; the failure text becomes tappable and reloads
        // through RetryClickListener.
        if (!chooseDialog.isDetached()) {
            //请求失败时
            chooseDialog.loadingImage.clearAnimation();
            chooseDialog.loadingImage.setVisibility(View.INVISIBLE);
            chooseDialog.loadingText.setText(R.string.channel_loading_fail);
            chooseDialog.loadingText.setOnClickListener(new RetryClickListener(this));
        }
    }
}
