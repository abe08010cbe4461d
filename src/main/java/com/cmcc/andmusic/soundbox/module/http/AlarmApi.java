/*
 * Static wrappers for the alarm-clock and memo endpoints. Each call takes the session parameter
 * map from AppUtil.getSessionParams with the application context, adds its own fields, and posts
 * them as a form to ApiUrls.getUrl(path) through OkHttpUtils. The result goes to the caller's
 * MyCallback, and the given tag marks the request so the caller can group it. No call depends on
 * another, so they may be issued in any order.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

public final class AlarmApi {

    //*******************闹钟 start***********************
    public static <T> void getAlarmClockList(Object tag, MyCallback<T> callback) {
        // The list request sends only the session parameters.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmClock/getAlarmClockList")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    public static <T> void deleteAlarmClock(Object tag, String seq, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        // seq identifies which alarm clock to delete.
        params.put("seq", seq);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmClock/deleteAlarmClock")).tag(tag).params(params);
        builder.build().execute(callback);
    }
    //*******************闹钟 end***********************

    //*******************备忘 start***********************
    /**
     * 添加备忘
     */
    public static <T> void addAlarmMemo(Object tag, String repeatType, String alarmTime, String alarmDate, String weekCfg, String monthCfg, String msg,
                                        String yearCfg, MyCallback<T> callback) {
        // In the signature msg comes before yearCfg, so check argument order at call sites; every
        // field is put unconditionally.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("repeatType", repeatType);
        params.put("alarmTime", alarmTime);
        params.put("alarmDate", alarmDate);
        params.put("weekCfg", weekCfg);
        params.put("monthCfg", monthCfg);
        params.put("yearCfg", yearCfg);
        params.put("msg", msg);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmMemo/addAlarmMemo")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * 修改备忘: the same fields as addAlarmMemo, for the reminder with the given seq.
     */
    public static <T> void editAlarmMemo(Object tag, String seq, String repeatType, String alarmTime, String alarmDate, String weekCfg, String monthCfg, String msg,
                                         String yearCfg, MyCallback<T> callback) {
        // Sends the same seven fields as addAlarmMemo, plus seq to pick the memo to change.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("repeatType", repeatType);
        params.put("alarmTime", alarmTime);
        params.put("alarmDate", alarmDate);
        params.put("weekCfg", weekCfg);
        params.put("monthCfg", monthCfg);
        params.put("yearCfg", yearCfg);
        params.put("msg", msg);
        params.put("seq", seq);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmMemo/editAlarmMemo")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * Sends only the session parameters.
     */
    public static <T> void getAlarmMemoList(Object tag, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmMemo/getAlarmMemoList")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    public static <T> void deleteAlarmMemo(Object tag, String seq, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        // seq identifies which memo to delete.
        params.put("seq", seq);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmMemo/deleteAlarmMemo")).tag(tag).params(params);
        builder.build().execute(callback);
    }
    //*******************备忘 end***********************
}
