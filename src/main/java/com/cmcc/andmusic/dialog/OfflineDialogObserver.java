/*
 * Main-thread half of DialogHelper.showOfflineNotice. On each emission it replaces any open
 * offline notice with a fresh one-button NoticeDialog held in DialogHelper.currentNoticeDialog,
 * which the confirm and dismiss listeners clear. Only onNext acts.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class OfflineDialogObserver implements Observer {
    final Context context;

    OfflineDialogObserver(Context context) {
        this.context = context;
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(Object o) {
        // Any earlier notice is closed first so only one offline notice is on screen.
        if (DialogHelper.currentNoticeDialog != null) {
            DialogHelper.currentNoticeDialog.dismiss();
            DialogHelper.currentNoticeDialog = null;
        }
        DialogHelper.currentNoticeDialog = new NoticeDialog(context);
        DialogHelper.currentNoticeDialog.showTitle(context.getString(R.string.notification_offline));
        DialogHelper.currentNoticeDialog.showMessageRes(R.string.message_offline);
        DialogHelper.currentNoticeDialog.setRightText(R.string.dialog_moment_confirm);
        // The params object is read before the left button is hidden and changed after. Setting it
        // to 182dp turns this into a one-button dialog.
        ViewGroup.LayoutParams layoutParams = DialogHelper.currentNoticeDialog.getRightButton().getLayoutParams();
        DialogHelper.currentNoticeDialog.getLeftButton().setVisibility(View.GONE);
        layoutParams.width = DensityUtil.dipToPx(context, 182.0f);
        DialogHelper.currentNoticeDialog.getRightButton().setLayoutParams(layoutParams);
        // This replaces the dismiss-only wrapper from the constructor. The new wrapper still
        // dismisses first and then runs the logout listener.
        DialogHelper.currentNoticeDialog.setRightClickListener(new OfflineConfirmClickListener(this));
        DialogHelper.currentNoticeDialog.setOnDismissListener(new OfflineDismissListener(this));
        // Neither the back key nor an outside tap closes it, so logout through the button is the
        // only way out.
        DialogHelper.currentNoticeDialog.setCancelable(false);
        DialogHelper.currentNoticeDialog.setCanceledOnTouchOutside(false);
        DialogHelper.currentNoticeDialog.show();
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
    }
}
