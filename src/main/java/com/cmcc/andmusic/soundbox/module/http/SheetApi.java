/*
 * Static wrappers for song-sheet management, pushing music or content to a device, and play
 * history. Most methods follow one path: start from AppUtil.getSessionParams, add fields, turn
 * music lists into JSON strings through MusicConverter or the local musicToJson, then post a form
 * to ApiUrls.getUrl(path) with OkHttpUtils and hand the result to the callback.
 * fetchMusicListBySheetId is the exception: it returns an RxJava Observable from a Retrofit
 * SheetApiService rooted at ApiUrls.getApiUrl. pushMusic and delLatestPlayMusics set no request
 * tag.
 */
package com.cmcc.andmusic.soundbox.module.http;

import android.content.Context;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.http.apiservice.SheetApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SheetApi {
    /**
     * 歌单管理-删除歌单
     */
    public static <T> void deleteSheet(Context context, String sheetId, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        // The request is tagged with the passed Context rather than with a separate tag object.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/deleteById")).tag(context).params(params);
        builder.build().execute(callback);
    }

    public static <T> void getMySheets(Object tag, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/getMySheets")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    public static <T> void getMusicListBySheetId2(Object tag, String sheetId, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        // This is the same endpoint path that fetchMusicListBySheetId reaches through Retrofit,
        // but with callback delivery.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/getMusicListBySheetId")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    public static Observable<BaseAckMsg<SheetInfo>> fetchMusicListBySheetId(String sheetId) {
        // Despite its name, this map holds the session parameters plus sheetId; how they are sent
        // depends on SheetApiService's annotations.
        HashMap<String, String> headers = AppUtil.getSessionParams(BaseApplication.getAppContext());
        headers.put("sheetId", sheetId);
        // HttpClients.createRetrofit is asked for a Retrofit instance on every call to this
        // method.
        SheetApiService apiService = HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(SheetApiService.class);
        return apiService.getMusicListBySheetId(headers);
    }

    /**
     * 向指定歌单批量添加音乐
     */
    public static <T> void addBatchMusicToSheet(Object tag, String sheetId, String did, List<MusicModel> musicList, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        // With a null or empty list, only the session parameters and sheetId are sent; did and
        // platName are left out too.
        if (musicList != null && !musicList.isEmpty()) {
            JSONArray list = new JSONArray();
            for (MusicModel item : musicList) {
                JSONObject object = MusicConverter.musicToJson(item);
                list.put(object);
            }
            params.put("musicList", list.toString());
            params.put("did", did);
            // platName is the fixed string "MUSES_APP", as in addMusicToHjqSheet and
            // setSheetToChannel.
            params.put("platName", "MUSES_APP");
        }
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/hjqsheet/addBatMusicToSheet")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * 向音响设备推单首或多首歌曲
     */
    public static <T> void pushMusics(Object tag, String did, String playingMusicId, int playMode, int fromPosition, List<MusicModel> musicList, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", did);
        // playingMusicId is sent only when non-empty; String.valueOf on a String returns it
        // unchanged.
        if (!StringUtil.isEmpty(playingMusicId)) {
            params.put("playingMusicId", String.valueOf(playingMusicId));
        }
        // A playMode of -1 means the field is omitted.
        if (-1 != playMode) {
            params.put("playMode", String.valueOf(playMode));
        }
        // fromPosition is always sent, including 0.
        params.put("fromPosition", String.valueOf(fromPosition));
        JSONArray array = new JSONArray();
        // musicList must be non-null here, unlike in addBatchMusicToSheet; an empty list sends
        // "[]".
        for (int i = 0; i < musicList.size(); i++) {
            MusicModel musicInfo = musicList.get(i);
            JSONObject object = MusicConverter.musicToJson(musicInfo);
            array.put(object);
        }
        params.put("list", array.toString());

        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/pushdev/pushMusics")).tag(tag).params(params);
        builder.build().execute(callback);
    }


    /**
     * 向音响设备推单首歌曲
     */
    public static <T> void pushMusic(String did, MusicModel musicInfo, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", did);
        // playFlag is always "1". With no tag set, this request cannot be cancelled by tag.
        params.put("playFlag", "1");
        JSONObject object = MusicConverter.musicToJson(musicInfo);
        params.put("musicInfo", object.toString());

        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/pushdev/pushMusic")).params(params);
        builder.build().execute(callback);
    }


    /**
     * 向音响设备推送内容
     */
    public static <T> void pushContent(Object tag, String did, String playingChapterId, int playMode, int fromPosition, BookInfo contentInfo, ChapterInfo chapterInfo, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", did);
        // The same optional-field rules as pushMusics apply: an empty chapter id is omitted and a
        // playMode of -1 is omitted.
        if (!StringUtil.isEmpty(playingChapterId)) {
            params.put("playingChapterId", String.valueOf(playingChapterId));
        }
        if (-1 != playMode) {
            params.put("playMode", String.valueOf(playMode));
        }
        params.put("fromPosition", String.valueOf(fromPosition));
        // contentInfo and chapterInfo are always converted and sent.
        params.put("contentInfo", MusicConverter.contentToJson(contentInfo).toString());

        params.put("chapterInfo", MusicConverter.chapterToJson(chapterInfo).toString());

        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/pushdev/pushContent")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * 音响设备
     */
    public static <T> void playOnApp(Object tag, String did, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        // Only the device id is added to the session parameters.
        params.put("did", did);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/pushdev/playOnApp")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * 向指定歌单添加一首歌曲
     */
    public static <T> void addMusicToHjqSheet(Object tag, String sheetId, String did, MusicModel musicInfo, MyCallback<T> callback) {
        // The hjqsheet endpoint also takes did and platName, which addMusicToSheet does not send.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        params.put("did", did);
        params.put("platName", "MUSES_APP");
        JSONObject object = MusicConverter.musicToJson(musicInfo);
        params.put("musicInfo", object.toString());
        // Calling tag after params has the same effect as the reverse order on this builder.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/hjqsheet/addMusicToSheet")).params(params).tag(tag);
        builder.build().execute(callback);
    }

    /**
     * 向指定歌单添加一首歌曲
     */
    public static <T> void addMusicToSheet(Object tag, String sheetId, MusicModel musicInfo, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        JSONObject object = MusicConverter.musicToJson(musicInfo);
        params.put("musicInfo", object.toString());
        // Posts to the plain sheet endpoint with only sheetId and musicInfo added.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/addMusicToSheet")).params(params).tag(tag);
        builder.build().execute(callback);
    }

    /**
     * 添加歌单到指定频道
     */
    public static <T> void setSheetToChannel(Object tag, Sheet sheet, List<MusicModel> musicList, String did, int channelCode, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("did", did);
        params.put("channelCode", String.valueOf(channelCode));
        // A null sheet leaves out sheetInfo, and a null or empty musicList leaves out musicList;
        // did, channelCode and platName are always sent.
        if (sheet != null) {
            JSONObject object = MusicConverter.sheetToJson(sheet);
            params.put("sheetInfo", object.toString());
        }
        if (musicList != null && musicList.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0, size = musicList.size(); i < size; i++) {
                MusicModel musicInfo = musicList.get(i);
                // This uses the local musicToJson, so each entry carries only the seven fields
                // listed there.
                JSONObject object = musicToJson(musicInfo);
                array.put(object);
            }
            params.put("musicList", array.toString());
        }
        params.put("platName", "MUSES_APP");
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/hjqsheet/setSheetToChannel")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * A null music gives an empty object "{}". With Android's JSONObject, putting a null value
     * removes the key, so any getter returning null leaves that field out. On a JSONException the
     * object built so far is returned.
     */
    public static JSONObject musicToJson(MusicModel music) {
        JSONObject obj=new JSONObject();
        if(music!=null){
            try {
                obj.put("musicId", music.getMusicId());
                obj.put("musicSource", music.getMusicSource());
                obj.put("musicName", music.getMusicName());
                obj.put("albumName", music.getAlbumName());
                obj.put("singer", music.getSinger());
                obj.put("musicPic", music.getMusicPic());
                obj.put("musicUrl", music.getMusicUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 从歌单中删除音乐
     */
    public static <T> void removeMusicFromSheet(Object tag, String sheetId, List<MusicModel> musicModels, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        if (!StringUtil.isEmpty(sheetId)) {
            params.put("sheetId", sheetId);
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < musicModels.size(); i++) {
            MusicModel musicModel = musicModels.get(i);
            JSONObject object = new JSONObject();
            try {
                // musicId is forced to a String here, while delLatestPlayMusics puts the raw
                // value.
                object.put("musicId", "" + musicModel.getMusicId());
                object.put("musicSource", musicModel.getMusicSource());
                // array.put runs only after both puts succeed, so an entry whose put throws is
                // dropped entirely.
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty list still sends musicIds as "[]"; musicModels must be non-null.
        params.put("musicIds", array.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/removeMusicFromSheet")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * 添加播放历史
     */
    public static <T> void addPlayLog(String tag, int activeTime, MusicModel music, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        // activeTime is sent as its decimal string.
        params.put("activeTime", String.valueOf(activeTime));
        JSONObject object = MusicConverter.musicToJson(music);
        params.put("musicInfo", object.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/addPlayLog")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * 获取最近播放歌曲
     */
    public static <T> void getLatestPlayList(Object tag, int pageOffset, int pageSize, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        // pageOffset and pageSize are sent as decimal strings; what they mean is left to the
        // server.
        params.put("pageOffset", String.valueOf(pageOffset));
        params.put("pageSize", String.valueOf(pageSize));
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/getLatestPlayList")).tag(tag).params(params);
        builder.build().execute(callback);
    }

    /**
     * 删除最近播放历史
     */
    public static <T> void delLatestPlayMusics(int delAll, List<MusicModel> musics, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        // delAll is sent as a decimal string. musics is still serialized, so it must be non-null;
        // an empty list sends "[]".
        params.put("delAll", String.valueOf(delAll));
        JSONArray array = new JSONArray();
        for (int i = 0; i < musics.size(); i++) {
            MusicModel music = musics.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("musicId", music.getMusicId());
                object.put("musicSource", music.getMusicSource());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("musicIds", array.toString());
        // No tag is set on this request.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/delBatLasterPlay")).params(params);
        builder.build().execute(callback);
    }

}
