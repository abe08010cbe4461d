/*
 * Collects the device, device-sheet and settings requests the app sends to the server. Each method
 * starts from the map returned by AppUtil.getSessionParams and adds its own fields. It then either
 * returns a Retrofit service Observable subscribed on the io scheduler, or sends an OkHttpUtils
 * form POST whose reply goes to the caller's MyCallback. The two result-info methods handle the
 * reply themselves: a result code of 1 with data saves the SoundBoxInfo and posts it on the
 * default EventBus. No state is kept between calls.
 */
package com.cmcc.andmusic.soundbox.module.http;

import android.content.Context;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.CustomNameInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.UpdateChannelNameAck;
import com.cmcc.andmusic.soundbox.module.http.apiservice.DeviceApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class DeviceApi {

    /**
     * Targets the currently selected sound box; when none is selected the did field is left out
     * and only the session parameters are sent.
     */
    public static Observable<BaseAckMsg<QueryDeviceInfoAck>> fetchDeviceInfo() {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        if (SoundBoxHelper.getCurrentSoundBox() != null) {
            params.put("did", SoundBoxHelper.getCurrentSoundBox().getmDid());
        }

        Retrofit retrofit = HttpClients.createRetrofit(ApiUrls.getApiUrl());

        return retrofit.create(DeviceApiService.class).getMDeviceInfo(params).subscribeOn(Schedulers.io());
    }

    /**
     * Form-posts the device id to the getDevSheet path and hands the reply to callback; nothing is
     * returned to the caller.
     */
    public static <T> void fetchDevSheet(String did, MyCallback<T> callback) {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", did);

        String devSheetUrl = ApiUrls.getUrl("/musesapp/mdevice/getDevSheet");
        OkHttpUtils.post().url(devSheetUrl).params(params).build().execute(callback);
    }

    /**
     * Sends the same parameters as fetchDevSheet, but through Retrofit, so nothing is sent until
     * the returned Observable is subscribed.
     */
    public static Observable<BaseAckMsg<DeviceAlbumAck>> fetchDevAlbum(String did) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", did);

        Retrofit retrofit = HttpClients.createRetrofit(ApiUrls.getApiUrl());

        return retrofit.create(DeviceApiService.class).getDevAlbum(params).subscribeOn(Schedulers.io());
    }


    /**
     * Unlike the other methods here, this reads session parameters from the given context rather
     * than the application context. It sends the app's version name from NetworkUtils together
     * with the device id under mDid.
     */
    public static <T> void checkUpgrade(Context context, String did, MyCallback<T> callback) {
        String versionName = NetworkUtils.getVersionName(context);

        HashMap<String, String> params = AppUtil.getSessionParams(context);
        params.put("appVersion", versionName);
        params.put("mDid", did);

        String checkUpgradeUrl = ApiUrls.getUrl("/musesapp/upgrade/checkUpgrade");
        OkHttpUtils.post().url(checkUpgradeUrl).params(params).build().execute(callback);

    }

    public static <T> void queryDevInfo(String did, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", did);

        String queryDevInfoUrl = ApiUrls.getUrl("/musesapp/mdevice/queryDevInfo");
        OkHttpUtils.post().url(queryDevInfoUrl).params(params).build().execute(callback);
    }

    /**
     * A null or empty sn sends nothing, so callback is never invoked in that case.
     */
    public static <T> void addDevice(String sn, String mDidRemark, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        if (!StringUtil.isEmpty(sn)) {
            // A scanned value that begins with http keeps only the text after the first ?, so a
            // value ending in ?ab12 becomes ab12 and is sent as AB12. With no ?, indexOf gives -1,
            // the +1 makes the substring start at 0, and the whole string is kept.
            if (sn.startsWith("http")) {
                sn = sn.substring(sn.indexOf("?") + 1, sn.length());
            }
            String addDeviceUrl = ApiUrls.getUrl("/musesapp/mdevice/addMdevice");
            params.put("sn", sn.toUpperCase());
            params.put("mDidRemark", mDidRemark);
            OkHttpUtils.post().url(addDeviceUrl).params(params).build().execute(callback);
        }
    }

    /**
     * mDid must be non-null because it is uppercased before sending; flag is always sent as 0.
     */
    public static <T> void deleteDevice(String mDid, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("mDid", mDid.toUpperCase());
        params.put("flag", "0");
        OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/mdevice/delMdevice")).
                params(params).build().execute(callback);
    }


    /**
     * Every value is sent as text: weekDay 3 goes as "3" and isOnOff 1 as "1". did is uppercased
     * first, so it must not be null.
     */
    public static <T> void setQuietTime(String did, String startTime, String endTime, int weekDay, int isOnOff, MyCallback<T> callback) {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("mDid", did.toUpperCase() + "");
        params.put("startTime", startTime + "");
        params.put("endTime", endTime + "");
        params.put("weekDay", weekDay + "");
        params.put("isOnOff", isOnOff + "");
        String setQuietTimeUrl = ApiUrls.getUrl("/musesapp/mdevice/setQuietTime");
        OkHttpUtils.post().url(setQuietTimeUrl).params(params).build().execute(callback);
    }

    /**
     * The context is used only as the OkHttpUtils request tag; the session parameters still come
     * from the application context.
     */
    public static <T> void getDimMusicShare(Context context, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        String dimMusicShareUrl = ApiUrls.getUrl("/musesapp/mdevice/getDimMusicShare");
        OkHttpUtils.post().tag(context).url(dimMusicShareUrl).params(params).build()
                .execute(callback);
    }

    /**
     * pushType is sent as its decimal text alongside the session parameters.
     */
    public static <T> void setDimMusicShare(Context context, int pushType, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("pushType", pushType + "");
        String setDimMusicShareUrl = ApiUrls.getUrl("/musesapp/mdevice/setDimMusicShare");
        OkHttpUtils.post().tag(context).url(setDimMusicShareUrl).params(params).build()
                .execute(callback);
    }

    /**
     * mdid must be non-null; it is uppercased and sent under the key mDid.
     */
    public static <T> void getSdeviceInfoByMdid(Context context, String mdid,
                                                MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("mDid", mdid.toUpperCase());
        String getSdeviceInfoByMdidUrl = ApiUrls.getUrl("/musesapp/mdevice/getSdeviceInfoByMdid");
        OkHttpUtils.post().tag(context).url(getSdeviceInfoByMdidUrl).params(params).build().
                execute(callback);
    }

    /**
     * did is uppercased and sent with the new remark, so did must be non-null.
     */
    public static <T> void updateDeviceName(Context context, String did, String didRemark, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());

        params.put("did", did.toUpperCase());
        params.put("didRemark", didRemark);

        String updateDeviceName = ApiUrls.getUrl("/musesapp/mdevice/updateDeviceName");
        OkHttpUtils.post().tag(context).url(updateDeviceName).params(params).build().execute(callback);
    }

    /**
     * The caller gets no result back; a success shows only through the saved SoundBoxInfo and the
     * EventBus post.
     */
    public static void fetchRstInfo(Context context, String did) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());

        params.put("did", did.toUpperCase());

        OkHttpUtils.post().tag(context).url(ApiUrls.getUrl("/musesapp/mdevice/getRstInfo"))
                .params(params).build().execute(new MyCallback<BaseAckMsg<SoundBoxInfo>>() {

            @Override
            public final void onResult(int resultCode, BaseAckMsg<SoundBoxInfo> response, int id) {
                // Only result code 1 with non-null data is stored; other codes, null data and
                // network errors are ignored.
                if (resultCode == 1) {
                    SoundBoxInfo info = response.getData();
                    if (info != null) {
                        info.save();
                        EventBus.getDefault().post(info);
                    }
                }
            }

            @Override
            public final void onErrors(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Retrofit counterpart of fetchRstInfo that needs no context and subscribes itself, so the
     * request starts at once.
     */
    public static void fetchDeviceRstInfo(String did) {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());

        params.put("did", did.toUpperCase());

        Retrofit retrofit = HttpClients.createRetrofit(ApiUrls.getApiUrl());

        retrofit.create(DeviceApiService.class).getDeviceRstInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CommonRetrofitImplObserver() {
                    @Override
                    public final void onResultCode(int resultCode, Object response) {
                        if (resultCode == 1) {
                            // The observer hands back an untyped response; the cast relies on
                            // getDeviceRstInfo producing BaseAckMsg<SoundBoxInfo>.
                            SoundBoxInfo info = ((BaseAckMsg<SoundBoxInfo>) response).getData();
                            if (info != null) {
                                info.save();
                                EventBus.getDefault().post(info);
                            }
                        }

                    }

                    @Override
                    public final void onFailure() {

                    }

                });
    }

    /**
     * Trims the scanned code the same way as addDevice, but sends sn without uppercasing and also
     * passes devOs; an empty or null sn sends nothing.
     */
    public static <T> void addMDevicePre(Context cxt, String sn, String devOs, MyCallback<T> callback) {
        if (!StringUtil.isEmpty(sn)) {
            HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
            if (sn.startsWith("http")) {
                sn = sn.substring(sn.indexOf("?") + 1, sn.length());
            }
            params.put("sn", sn);

            params.put("devOs", devOs);
            String addMDevicePreUrl = ApiUrls.getUrl("/musesapp/mdevice/addMDevicePre");
            OkHttpUtils.post().tag(cxt).url(addMDevicePreUrl).params(params)
                    .build().execute(callback);
        }
    }

    /**
     * platName is fixed to MUSES_APP for this sheet endpoint and for deleteSheetMusic.
     */
    public static <T> void updateSheetById(Object tag, String sheetId, String sheetName, String did,
                                           MyCallback<T> callback) {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        params.put("sheetName", sheetName);
        params.put("did", did);
        params.put("platName", "MUSES_APP");

        String updateSheetByIdUrl = ApiUrls.getUrl("/musesapp/hjqsheet/updateById");
        OkHttpUtils.post().tag(tag).url(updateSheetByIdUrl).params(params).build().execute(callback);
    }

    /**
     * musicSource is sent as its decimal text, and the callback type is fixed to
     * BaseAckMsg<UpdateChannelNameAck> rather than generic.
     */
    public static void deleteSheetMusic(Object tag, String sheetId, String musicId, int musicSource, String did,
                                        MyCallback<BaseAckMsg<UpdateChannelNameAck>> callback) {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        params.put("musicId", musicId);
        params.put("musicSource", musicSource + "");
        params.put("did", did);
        params.put("platName", "MUSES_APP");

        String deleteMusicByIdUrl = ApiUrls.getUrl("/musesapp/hjqsheet/deleteMusicById");
        OkHttpUtils.post().tag(tag).url(deleteMusicByIdUrl).params(params).build().execute(callback);
    }

    /**
     * The device id goes under the lower-case key mdid, unlike the mDid key used by other requests
     * here.
     */
    public static void getSettings(Object tag, String deviceId, MyCallback<BaseAckMsg<CustomNameInfo>> callback) {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("mdid", deviceId);

        String getSettingsUrl = ApiUrls.getUrl("/musesapp/options/getSettings");
        OkHttpUtils.post().tag(tag).url(getSettingsUrl).params(params).build().execute(callback);
    }
}
