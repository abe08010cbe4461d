/*
 * Static entry points for the device binding and friend-device flows. Each request method starts a
 * call, mostly form POSTs built from AppUtil.getSessionParams with the activity as tag, and hands
 * the reply to one of this package's callback classes. Those callbacks route by status code to
 * dialogs, remark editing, conversations or network setup. Device ids are uppercased before
 * sending, except toUser in the type 3 pre-request. Failures end in showLoadFailed, which shows a
 * failure dialog for two seconds and then posts HomeEvent.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.ScanEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.tcpmodule.TcpMainManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 绑定设备流程辅助类
 */
public class DeviceBindFlow {

    /**
     * Passed as the request tag for FriendApi.bindDevice.
     */
    private static final String TAG = DeviceBindFlow.class.getSimpleName();

    /**
     * 按绑定类型（1~4）发起对应的预请求
     */
    public static void dispatchRequest(BaseActivity activity, int requestType,

                                       String mDid, String did, String to_user, final String sDid) {

        // A destroyed screen sends nothing, so no callback later touches it.
        if (activity.isDestroyed()) {

            return;

        }

        // Types map to calls: 1 uses DeviceApi.addMDevicePre with DeviceCheckCallback, 2 posts
        // addDevicePre, 3 posts bindDevicePre and 4 posts deviceRequestPre; any other type sends
        // nothing.
        switch (requestType) {

            case 1:

                // DeviceCheckCallback receives sDid in its second slot, keeps it as its device
                // type, and later uses it to choose network setup.
                DeviceApi.addMDevicePre(activity, mDid, sDid, new DeviceCheckCallback(activity, sDid, mDid));

                break;

            case 2:

                AddDevicePreCallback addDevicePreCallback = new AddDevicePreCallback(activity, mDid, did);

                // mDid and did are uppercased only in the parameters; the callback receives them
                // as passed.
                HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());

                params.put("mDid", mDid.toUpperCase());

                params.put("did", did.toUpperCase());

                // The activity becomes the request tag, which OkHttpUtils uses to cancel calls by
                // tag.
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/addDevicePre")).tag(activity);

                postFormBuilder.params(params).build().execute(addDevicePreCallback);

                break;

            case 3:

                BindDevicePreCallback bindDevicePreCallback = new BindDevicePreCallback(activity, mDid, did, to_user);

                HashMap<String, String> params1 = AppUtil.getSessionParams(BaseApplication.getInstance());

                // Here the did argument goes out as sDid, and toUser is sent unchanged, while type
                // 4 uppercases it.
                params1.put("sDid", did.toUpperCase());

                params1.put("toUser", to_user);

                params1.put("mDid", mDid.toUpperCase());

                PostFormBuilder bindDevicePre = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/bindDevicePre")).tag(activity);

                bindDevicePre.params(params1).build().execute(bindDevicePreCallback);

                break;

            case 4:

                DeviceRequestPreCallback deviceRequestPreCallback = new DeviceRequestPreCallback(activity);

                HashMap<String, String> params2 = AppUtil.getSessionParams(BaseApplication.getInstance());

                params2.put("toUser", to_user.toUpperCase());

                PostFormBuilder deviceRequestPre = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/friend/deviceRequestPre")).tag(activity);

                deviceRequestPre.params(params2).build().execute(deviceRequestPreCallback);

                break;

            default:

                break;

        }

    }

    /**
     * 添加设备，成功后查询设备信息并刷新
     */
    public static void checkDeviceOwner(final BaseActivity activity, String mDid, final String sDid, String did) {

        // On status 1, the sound box list is refreshed and device info is queried so
        // QueryDeviceInfoCallback can pick a network setup screen from sDid. A TCP connection
        // opens only if at least one sound box is known. Other statuses toast the server message
        // and close the screen.
        DeviceApi.addDevice(mDid, did, new MyCallback<BaseAckMsg>() {

            @Override

            public void onResult(int status, BaseAckMsg obj, int id) {

                BaseAckMsg msg = (BaseAckMsg) obj;

                if (activity.isDestroyed()) {

                    return;

                }

                activity.dismissProgressDialog();

                if (1 == status) {

                    SoundBoxRefresher.refresh(1);

                    DeviceInfoRequests.queryDeviceInfo(new QueryDeviceInfoCallback(activity,sDid));

                    if(BaseApplication.getInstance().getSoundBoxes().size()>0){

                        TcpMainManager.getInstance().tcpConnect(ApiUrls.getTcpHost(), ApiUrls.getTcpPort());

                    }

                    // ProgressEvent(false) and ScanEvent go out right away, while the device-info
                    // reply may arrive later.
                    new ProgressEvent(false).post();

                    new ScanEvent().post();

                } else {

                    msg.getMsg();

                    BaseActivity.showToast(msg.getMsg());

                    new HomeEvent().post();

                    activity.finish();

                }

            }

            @Override

            public void onErrors(Call call, Exception e, int id) {

                // Network errors keep the screen open (isToFinish false).
                showLoadFailed(activity, "网络异常", false);

            }

        });

    }

    /**
     * 添加设备并设置备注
     */

    public static void addDevice(final BaseActivity activity, String mDid, String did, String remark) {

        // AddDeviceCallback owns the reply: it shows a success dialog, and AddDeviceDoneTask
        // closes the screen two seconds later.
        AddDeviceCallback addDeviceCallback = new AddDeviceCallback(activity);

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());

        params.put("mDid", mDid.toUpperCase());

        params.put("did", did.toUpperCase());

        // The remark is sent as given, not uppercased.
        params.put("didRemark", remark);

        PostFormBuilder addDevice = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/addDevice")).tag(activity);

        addDevice.params(params).build().execute(addDeviceCallback);

    }

    /**
     * 向好友的设备发送请求
     */
    public static void sendFriendDeviceRequest(final BaseActivity activity, String bundDid, String remark, String content) {

        // The callback keeps bundDid as passed, to look up or fetch the conversation on status
        // -202.
        DeviceRequestCallback deviceRequestCallback = new DeviceRequestCallback(activity, bundDid);

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());

        params.put("bundDid", bundDid.toUpperCase());

        params.put("remark", remark);

        // Both branches put msgContent, so the field is always sent; content that
        // StringUtil.isEmpty rejects goes out as an empty string.
        if (StringUtil.isEmpty(content)) {

            params.put("msgContent", "");

        } else {

            params.put("msgContent", content);

        }

        PostFormBuilder deviceRequest = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/friend/deviceRequest")).tag(activity);

        deviceRequest.params(params).build().execute(deviceRequestCallback);

    }

    /**
     * 添加朋友的设备
     */
    public static void addFriendDevice(final BaseActivity activity, int type, String did, String toUser) {

        // The did argument becomes the callback's remark and toUser its friend id; type is sent as
        // decimal text, so 2 becomes "2".
        AddFriendDeviceCallback addFriendDeviceCallback = new AddFriendDeviceCallback(activity, did, toUser);

        FriendApi.bindDevice(TAG, type + "", did, toUser, addFriendDeviceCallback);

    }

    /**
     * 发送设备绑定请求
     */
    public static void sendDeviceRequest(final BaseActivity activity, String mdId, String remark, String sdId, String msgContent) {

        BindDeviceRequestCallback bindDeviceRequestCallback = new BindDeviceRequestCallback(activity);

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());

        // mdId goes out as bundDid and sdId as bindDid, both uppercased.
        params.put("bundDid", mdId.toUpperCase());

        params.put("bindDid", sdId.toUpperCase());

        params.put("remark", remark);

        if (StringUtil.isEmpty(msgContent)) {

            params.put("msgContent", "");

        } else {

            params.put("msgContent", msgContent);

        }

        PostFormBuilder deviceRequest = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/deviceRequest")).tag(activity);

        deviceRequest.params(params).build().execute(bindDeviceRequestCallback);

    }

    /**
     * 失败时显示提示信息，2 秒后关闭
     */

    static void showLoadFailed(final BaseActivity activity, String msg, final boolean isToFinish) {

        // Example: showLoadFailed(activity, msg, false) shows msg with the failure icon; 2000 ms
        // later it dismisses the dialog and posts HomeEvent, while the screen stays open.
        if (activity.isDestroyed()) {

            return;

        }

        activity.showProgressDialog(msg, false, R.drawable.load_failed);

        BaseApplication.getInstance().handler.postDelayed(new Runnable() {

            @Override

            public void run() {

                activity.dismissProgressDialog();

                new HomeEvent().post();

                // Only callers passing true, such as DeviceRequestCallback's fallback branch and
                // DeviceRequestPreCallback's -202 branch, have the screen closed.
                if (isToFinish) {

                    activity.finish();

                }

            }

        }, 2000);

    }

}
