/*
 * Wraps the book-related server endpoints as static calls. Each method gets the session form
 * parameters from AppUtil.getSessionParams, adds its own keys, and posts them through OkHttpUtils
 * to a path under /musesapp/lingxi, or /musesapp/sheetLog for the play log. The caller's
 * MyCallback receives the parsed response. Paged lists take the page number from the caller, and
 * most fix the page size in code. Methods that identify the device add an equipmentId from
 * NetworkUtils.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: each call builds its own parameter map and request, so calls are independent and
 * may be made in any order.
 */
public final class BookRequests {

    /**
     * Sends only the session parameters. The tag object is attached to the request, so OkHttpUtils
     * can look up or cancel the request by that object. The cast to PostFormBuilder gives back the
     * form builder type that url() loses, so params() can be chained.
     */
    public static <T> void getTypeList(Object tag, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/lingxi/getTypeList")))
                .tag(tag)
                .params(params)
                .build()
                .execute(callback);
    }

    public static <T> void getTypeBookList(Object tag, String typeName, int pageNum, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("typeName", typeName);
        params.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 20, so page 3 asks the server for items 41 to 60.
        params.put("pageSize", "20");
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/lingxi/getTypeBookList")))
                .tag(tag)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Fetches the first six books for several categories in one request instead of one request per
     * category.
     */
    public static <T> void getTypesBookList(Object tag, String[] typeList, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        try {
            // The array is sent as one JSON text field, so {"a","b"} becomes ["a","b"].
            JSONArray array = new JSONArray(typeList);
            params.put("typeList", array.toString());
        } catch (JSONException e) {
            // If the conversion throws, the error is printed and the request is still sent, with
            // no typeList key.
            e.printStackTrace();
        }
        params.put("pageNum", "1");
        params.put("pageSize", "6");
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/lingxi/getTypesBookList")))
                .tag(tag)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Sends no equipmentId; only the session parameters identify whose list is returned.
     */
    public static <T> void getMyBookList(Object tag, int pageNum,
                                         MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/lingxi/getMyBookList")))
                .tag(tag)
                .params(params)
                .build()
                .execute(callback);
    }

    public static <T> void getContentDetail(Object tag, String contentId,
                                            String orderId, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("contentId", contentId);
        // The orderId argument is sent under the form key contentName.
        params.put("contentName", orderId);
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/lingxi/getContentDetail")))
                .tag(tag).params(params).build().execute(callback);
    }

    /**
     * All three strings are passed through unchanged; their allowed values are decided by the
     * server.
     */
    public static <T> void getChapterDetail(Object tag, String chapterId,
                                            String chapterQuality, String actType, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("chapterId", chapterId);
        params.put("chapterQuality", chapterQuality);
        params.put("actType", actType);
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/lingxi/getChapterDetail")))
                .tag(tag)
                .params(params)
                .build()
                .execute(callback);
    }

    public static <T> void removeBook(Object tag, String contentId, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("contentId", contentId);
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/lingxi/removeBook")))
                .tag(tag).params(params).build().execute(callback);
    }

    /**
     * Unlike the other list calls, pageSize comes from the caller as a string and is sent as
     * given. As in getContentDetail, orderId is sent as contentName.
     */
    public static <T> void getContentChapterList(Object tag, int pageNum, String pageSize, String contentId,
                                                 String orderId, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("contentId", contentId);
        params.put("contentName", orderId);
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", pageSize);
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/lingxi/getContentChapterList")))
                .tag(tag).params(params).build().execute(callback);
    }

    /**
     * Converts the playing track into chapter JSON and sends it with activeTime. Here the tag must
     * be a String.
     */
    public static <T> void addPlayLog(String tag, int activeTime, MusicModel musicModel, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("activeTime", String.valueOf(activeTime));
        JSONObject chapterObj = MusicConverter.musicToChapterJson(musicModel);
        params.put("chapterInfo", chapterObj.toString());
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheetLog/addPlayLog")))
                .tag(tag).params(params).build().execute(callback);
    }
}
