/*
 * Routes the reply to the bindDevicePre request (dispatchRequest type 3). The reply data, when
 * present, supplies a remark, a user type and a did; without data these stay null, 2 and empty.
 * Status 1 opens remark editing in mode 3 when no remark came back, or friend verification when
 * one did. -204 and -203 show dialogs whose listeners post HomeEvent or continue into remark
 * editing. -202 opens the conversation with that did, either from local storage or through a
 * server query. Any other status, and network errors, show a failure dialog.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;
import com.cmcc.andmusic.soundbox.module.http.MessageRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceRequestPreAck;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;

import okhttp3.Call;

/**
 * 绑定设备预请求的回调
 */

final class BindDevicePreCallback extends MyCallback<BaseAckMsg<DeviceRequestPreAck>> {

    final BaseActivity activity;
    final String      mDid;
    /**
     * Filled from the did argument of dispatchRequest, which the request sends as sDid.
     */
    final String      sDid;
    final String      toUser;

    BindDevicePreCallback(BaseActivity activity, String mDid, String sDid, String toUser) {

        this.activity = activity;
        this.mDid = mDid;
        this.sDid = sDid;
        this.toUser = toUser;
    }

    @Override
    public void onResult(final int status, BaseAckMsg<DeviceRequestPreAck> obj, int id) {

            BaseAckMsg msg = (BaseAckMsg) obj;

            if (activity.isDestroyed()) {

                return;
            }

            activity.dismissProgressDialog();

            DeviceRequestPreAck data = (DeviceRequestPreAck) msg.getData();

            String remark = null;

            int toUserType = 2;

            String did = "";

            if (null != data) {

                remark = data.getRemark();

                toUserType = data.getToUserType();

                did = data.getDid();
            }

            if (1 == status) {

                // Example: with reply data whose remark is "Kitchen", the else branch sends sDid,
                // did and "Kitchen" to FriendVerificationActivity; with an empty remark, remark
                // editing opens in mode 3 with the reply's toUserType.
                if (StringUtil.isEmpty(remark)) {

                    if (activity.isDestroyed()) {

                        return;

                    }

                    activity.dismissProgressDialog();

                    DeviceRemarkEditActivity.startRemarkEdit(activity, 3, mDid, sDid, did, remark, toUserType, false, false, null);

                } else {

                    FriendVerificationActivity.startWithRemarkAndDid(activity, sDid, did, remark);
                }

            } else if (-204 == status) {

                NoticeDialog dialog = new NoticeDialog(activity, "当前音箱尚未被任何账号绑定，请绑定音箱后再试。");

                dialog.setRightClickListener(new BindDevicePreDismissListener(this, dialog));

                dialog.show();

            } else if (-203 == status) {

                DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity, msg.getMsg(), R.string.cancel, R.string.continueString);

                dialog.setLeftClickListener(new BindDevicePreCancelListener(this, dialog));

                // Continue gets the did from the reply, not the sDid field, and opens remark
                // editing with user type 1.
                dialog.setRightClickListener(new BindDevicePreConfirmListener(this, did));

                dialog.show();

            } else if (-202 == status) {

                ToastUtils.show(msg.getMsg());

                // 查询本地是否有该会话

                Conversation sessionObj = Conversation.findByFriendId(did);

                // A locally stored conversation is opened directly after the stack is cleared down
                // to MusicHomeActivity. The requesting screen closes only if a top activity exists
                // to start from.
                if (null != sessionObj) {

                    ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);

                    if (ActivityStack.getInstance().getTopActivity() != null) {

                        ConversationActivity.startWithFriend(ActivityStack.getInstance().getTopActivity(), sessionObj.getFriendRemark(),

                                did, 2, null, BaseApplication.getInstance().getUserInfo().getMemberIcon());

                        activity.finish();

                    }

                } else {

                    // Without a local copy, the session is fetched; QueryConversationCallback
                    // saves and opens it, but this screen is not finished on this path.
                    MessageRequests.getSession(activity, did, 2, new QueryConversationCallback(did));

                }

            } else {
                DeviceBindFlow.showLoadFailed(activity, msg.getMsg(), false);
            }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

        DeviceBindFlow.showLoadFailed(activity, "网络异常", false);
    }
}
