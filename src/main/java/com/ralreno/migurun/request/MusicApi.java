/*
 * Each static method serializes a request bean with Gson, encrypts the JSON with
 * HttpHelper.encrypt, and posts it as a string to the music service. The Authorization header is
 * encrypted the same way. The reply body passes through CookieStringCallback, is decrypted and
 * checked as JSON, and then goes to a ResponseParser method that fills a result object created
 * fresh for each call. Both the reply path and the error path report through the caller's
 * ResultCallback, with resCode "-1" marking local failures. Every request reads the static
 * SongCatalog.userToken as it is built, so the header carries whatever token is set at that
 * moment.
 */
package com.ralreno.migurun.request;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;

import com.google.gson.Gson;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.MusicInfo1;
import com.ralreno.migurun.bean.PostMusicSheetCountInfo;
import com.ralreno.migurun.bean.QueryIDMusic;
import com.ralreno.migurun.bean.QueryIDMusicRequestInfo;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;
import com.ralreno.migurun.bean.QueryMusicSheetRequestInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.QuerySheetMusicRequestInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.callback.ResultCallback;
import com.ralreno.migurun.util.AuthHeaderBuilder;
import com.ralreno.migurun.util.DebugLog;
import com.ralreno.migurun.util.ResponseParser;
import com.ralreno.migurun.util.SongCatalog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicApi {
    private String logTag = MusicApi.class.getSimpleName();
    private Context context;

    public MusicApi() {
    }

    public MusicApi(Context mContext) {
        this.context = mContext;
    }

    /**
     * Requests one page of music sheets. The request bean's first argument is fixed at 1, and the
     * page number and page size are passed through as strings unchanged. The QueryMusicSheetInfo
     * created here is the only object the callback ever receives, either filled by the parser or
     * marked "-1".
     */
    public static void queryMusicSheet(Context context, String pageNumStr, String pageSizeStr, ResultCallback<QueryMusicSheetInfo> resultCallback) {
        final ResultCallback<QueryMusicSheetInfo> callback = resultCallback;
        final QueryMusicSheetInfo queryMusicSheetInfo = new QueryMusicSheetInfo();
        HttpHelper.CookieStringCallback cookieStringCallback = new HttpHelper().new CookieStringCallback() {
            @Override
            public final void onResponse(String response, int id) {
                String sIndata = response;
                HttpHelper.decrypt(sIndata);
                DebugLog.log();
                // A null body skips everything below, so the callback is not called for that
                // reply.
                if (sIndata != null) {
                    try {
                        // Building a JSONObject first sends an undecryptable or non-JSON reply
                        // into the JSONException branch. A failed decrypt returns an empty string,
                        // which is not a JSON object.
                        JSONObject resultObj = new JSONObject(HttpHelper.decrypt(sIndata));
                        ResponseParser.parseMusicSheetInfo(HttpHelper.decrypt(sIndata), queryMusicSheetInfo);
                        DebugLog.log();
                        // every reply is reported; callers tell success from failure by resCode
                        callback.onResult(queryMusicSheetInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Local failures use resCode "-1" with the exception text as resMsg. A
                        // transport error in onError produces the same code, so only resMsg tells
                        // the two apart.
                        queryMusicSheetInfo.setResCode("-1");
                        queryMusicSheetInfo.setResMsg(e.toString());
                        callback.onResult(queryMusicSheetInfo);
                    }
                }
            }

            @Override
            public final void onError(Call call, Exception e, int id) {
                DebugLog.log();
                queryMusicSheetInfo.setResCode("-1");
                queryMusicSheetInfo.setResMsg(e.toString());
                callback.onResult(queryMusicSheetInfo);
            }
        };
        // The context doubles as the request tag. Both the body and the Authorization value pass
        // through HttpHelper.encrypt, so if encryption fails an empty string is sent in its place.
        OkHttpUtils.postString().content(HttpHelper.encrypt(new Gson().toJson(new QueryMusicSheetRequestInfo(1, pageNumStr, pageSizeStr)))).url(ApiUrls.getMusicUrl() + "/sportMusic/1.0/rest/musicSheet/query").tag(context).addHeader("Authorization",HttpHelper.encrypt(AuthHeaderBuilder.buildAuthHeader(context, SongCatalog.userToken))).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(cookieStringCallback);
    }

    /**
     * Fetches the songs of one sheet and converts the parser's MusicInfo1 entries into MusicInfo
     * objects for the caller. The two numeric request arguments are fixed at 0 and 30, so callers
     * cannot choose them.
     */
    public static void querySheetMusic(Context context, String sheetIdStr, ResultCallback<QuerySheetMusicInfo> resultCallback) {
        final ResultCallback<QuerySheetMusicInfo> callback = resultCallback;
        final QuerySheetMusicInfo querySheetMusicInfo = new QuerySheetMusicInfo();
        HttpHelper.CookieStringCallback cookieStringCallback = new HttpHelper().new CookieStringCallback() {
            @Override
            public final void onResponse(String response, int id) {
                String sIndata = response;
                HttpHelper.decrypt(sIndata);
                DebugLog.log();
                if (sIndata != null) {
                    try {
                        JSONObject resultObj = new JSONObject(HttpHelper.decrypt(sIndata));
                        ArrayList<MusicInfo1> arrayList = new ArrayList<>();
                        // The parsed entries come back as a separate list; querySheetMusicInfo
                        // receives them only through the copy below, after conversion to
                        // MusicInfo.
                        ArrayList<MusicInfo1> musicInfos1List = ResponseParser.parseSheetMusicInfos(HttpHelper.decrypt(sIndata), querySheetMusicInfo);
                        // Success is judged from the raw reply's resCode, not from
                        // querySheetMusicInfo. A "000000" reply with an empty list still takes the
                        // else branch, so setMusicInfos is never called for it.
                        if ("000000".equals(resultObj.optString("resCode")) && musicInfos1List.size() > 0) {
                            ArrayList<MusicInfo> musicInfoList = new ArrayList<>();
                            // Copies field by field, keeping each entry's own resCode and resMsg;
                            // the listen URL is not among the copied fields. For example, a reply
                            // with three songs yields a three-element musicInfoList in the same
                            // order.
                            for (int i = 0; i < musicInfos1List.size(); i++) {
                                MusicInfo musicInfo = new MusicInfo();
                                MusicInfo1 music = musicInfos1List.get(i);
                                musicInfo.setIsCollection(music.getIsCollection());
                                musicInfo.setSingerName(music.getSingerName());
                                musicInfo.setPicUrl(music.getPicUrl());
                                musicInfo.setMusicName(music.getMusicName());
                                musicInfo.setLrcUrl(music.getLrcUrl());
                                musicInfo.setMusicId(music.getMusicId());
                                musicInfo.setBmp(music.getBmp());
                                musicInfo.setResCode(music.getResCode());
                                musicInfo.setResMsg(music.getResMsg());
                                musicInfoList.add(musicInfo);
                            }
                            querySheetMusicInfo.setMusicInfos(musicInfoList);
                            callback.onResult(querySheetMusicInfo);
                        } else {
                            // Non-success codes and empty sheets still reach the caller, with
                            // querySheetMusicInfo as the parser left it.
                            callback.onResult(querySheetMusicInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        querySheetMusicInfo.setResCode("-1");
                        querySheetMusicInfo.setResMsg(e.toString());
                        callback.onResult(querySheetMusicInfo);
                    }
                }
            }

            @Override
            public final void onError(Call call, Exception e, int id) {
                DebugLog.log();
                querySheetMusicInfo.setResCode("-1");
                querySheetMusicInfo.setResMsg(e.toString());
                callback.onResult(querySheetMusicInfo);
            }
        };
        // sheetIdStr is sent unchanged, with the same encryption and header handling as the other
        // requests.
        OkHttpUtils.postString().content(HttpHelper.encrypt(new Gson().toJson(new QuerySheetMusicRequestInfo(sheetIdStr, 0, 30)))).url(ApiUrls.getMusicUrl() + "/sportMusic/1.0/rest/musicSheet/music/query").tag(context).addHeader("Authorization",HttpHelper.encrypt(AuthHeaderBuilder.buildAuthHeader(context, SongCatalog.userToken))).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(cookieStringCallback);
    }

    /**
     * Looks up a single song by id. The parser writes into queryIDMusic, and the caller receives a
     * separate MusicInfo built by copying fields out of queryIDMusic.
     */
    public static void queryMusicById(Context context, String musicId, ResultCallback<MusicInfo> resultCallback) {
        final ResultCallback<MusicInfo> callback = resultCallback;
        final QueryIDMusic queryIDMusic = new QueryIDMusic();
        final MusicInfo musicInfo = new MusicInfo();
        HttpHelper.CookieStringCallback cookieStringCallback = new HttpHelper().new CookieStringCallback() {
            @Override
            public final void onResponse(String response, int id) {
                String sIndata = response;
                HttpHelper.decrypt(sIndata);
                DebugLog.log();
                if (sIndata != null) {
                    try {
                        JSONObject resultObj = new JSONObject(HttpHelper.decrypt(sIndata));
                        // queryIDMusic is read below through getMusicInfo. The parser's return
                        // value is stored into queryIDMusic only after that copy, so the copied
                        // fields come from whatever the parser set on queryIDMusic during this
                        // call.
                        MusicInfo1 parsedMusicInfo = ResponseParser.parseMusicInfo(HttpHelper.decrypt(sIndata), queryIDMusic);
                        // Only a "000000" reply copies fields. For any other code the caller gets
                        // the MusicInfo as constructed, without the reply's resCode or resMsg.
                        if ("000000".equals(resultObj.optString("resCode"))) {
                            musicInfo.setResCode(queryIDMusic.getResCode());
                            musicInfo.setResMsg(queryIDMusic.getResMsg());
                            musicInfo.setMusicId(queryIDMusic.getMusicInfo().getMusicId());
                            musicInfo.setIsCollection(queryIDMusic.getMusicInfo().getIsCollection());
                            musicInfo.setLrcUrl(queryIDMusic.getMusicInfo().getLrcUrl());
                            musicInfo.setPicUrl(queryIDMusic.getMusicInfo().getPicUrl());
                            musicInfo.setMusicName(queryIDMusic.getMusicInfo().getMusicName());
                            musicInfo.setSingerName(queryIDMusic.getMusicInfo().getSingerName());
                            // The listen URL is copied only while SongCatalog.autoPlay is true.
                            // Otherwise the caller gets the song details with no listen URL set by
                            // this code; bmp is not copied on this path either.
                            if (SongCatalog.autoPlay) {
                                musicInfo.setListenUrl(queryIDMusic.getMusicInfo().getListenUrl());
                            }
                        }
                        queryIDMusic.setMusicInfo(parsedMusicInfo);
                        // The callback fires whatever the resCode check decided, so callers must
                        // inspect resCode before relying on the song fields.
                        callback.onResult(musicInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        musicInfo.setResCode("-1");
                        musicInfo.setResMsg(e.toString());
                        callback.onResult(musicInfo);
                    }
                }
            }

            @Override
            public final void onError(Call call, Exception e, int id) {
                DebugLog.log();
                musicInfo.setResCode("-1");
                musicInfo.setResMsg(e.toString());
                callback.onResult(musicInfo);
            }
        };
        OkHttpUtils.postString().content(HttpHelper.encrypt(new Gson().toJson(new QueryIDMusicRequestInfo(musicId)))).url(ApiUrls.getMusicUrl() + "/sportMusic/2.0/rest/music/get").tag(context).addHeader("Authorization",HttpHelper.encrypt(AuthHeaderBuilder.buildAuthHeader(context, SongCatalog.userToken))).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(cookieStringCallback);
    }

    /**
     * Reports one sheet and song pair to the count endpoint; the request's third argument is fixed
     * at 1. The reply fills only a plain Result, so the caller learns the codes and message and
     * nothing else.
     */
    public static void countSheetMusic(Context context, String sheetId, String musicId, ResultCallback<Result> resultCallback) {
        final ResultCallback<Result> callback = resultCallback;
        final Result result = new Result();
        HttpHelper.CookieStringCallback cookieStringCallback = new HttpHelper().new CookieStringCallback() {
            @Override
            public final void onResponse(String response, int id) {
                String sIndata = response;
                HttpHelper.decrypt(sIndata);
                DebugLog.log();
                if (sIndata != null) {
                    try {
                        JSONObject resultObj = new JSONObject(HttpHelper.decrypt(sIndata));
                        ResponseParser.parseResult(HttpHelper.decrypt(sIndata), result);
                        callback.onResult(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.onResult(result);
                    }
                }
            }

            @Override
            public final void onError(Call call, Exception e, int id) {
                DebugLog.log();
                result.setResCode("-1");
                result.setResMsg(e.toString());
                callback.onResult(result);
            }
        };
        // Uses the same encryption, header and context tag as the lookups; sheetId and musicId are
        // passed into the request bean unchanged.
        OkHttpUtils.postString().content(HttpHelper.encrypt(new Gson().toJson(new PostMusicSheetCountInfo(sheetId, musicId, 1)))).url(ApiUrls.getMusicUrl() + "/sportMusic/1.0/rest/count/music").tag(context).addHeader("Authorization",HttpHelper.encrypt(AuthHeaderBuilder.buildAuthHeader(context, SongCatalog.userToken))).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(cookieStringCallback);
    }
}
