/*
 * Handles the server reply to the batch add-to-sheet request sent by SelectAlbumDialogFragment. On
 * result code 1 it posts search, visibility and online events and uses the fragment's handler to
 * show a loading dialog, then close it two seconds later. Any other code shows the server message
 * and dismisses the fragment at once. Network errors only show a toast.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.event.VisibilityEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;

import okhttp3.Call;

final class AddToSheetCallback extends MyCallback<BaseAckMsg> {
    /**
     * Its package-private handler is driven directly, and the fragment's onDestroy clears any
     * messages still pending.
     */
    private final SelectAlbumDialogFragment fragment;

    AddToSheetCallback(SelectAlbumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, BaseAckMsg ack, int id) {
        if (resultCode == 1) {
            new SearchEvent().post();
            new VisibilityEvent(false).post();
            // show loading now, close the dialog after two seconds
            fragment.handler.sendEmptyMessage(0);
            fragment.handler.sendEmptyMessageDelayed(1, 2000);
            new OnlineEvent(true).post();
        } else if (resultCode == -201) {
            // For -201 the server message goes into a dialog with an error icon rather than a
            // toast.
            DialogHelper.showMessageDialog(fragment.getActivity(), R.drawable.icon_error_asset, ack.getMsg());
            fragment.dismiss();
        } else {
            ToastUtils.show(ack.getMsg());
            fragment.dismiss();
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {
        // The fragment is not dismissed here, so the user can pick a sheet again.
        ToastUtils.show("添加失败");
    }
}
