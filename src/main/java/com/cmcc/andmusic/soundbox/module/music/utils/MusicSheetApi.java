/*
 * Sends DesCipher-encrypted requests to the music service and decrypts the replies.
 * queryMusicSheet turns the sheet id and paging into JSON with Gson, encrypts it, and posts it
 * with an encrypted Authorization header built from SongCatalog.userToken. It then decrypts the
 * reply, turns it into MusicInfo items or an error code, and delivers one QuerySheetMusicInfo to
 * the callback. encode and decode are shared with MusicRequestCallback, which decodes search
 * replies the same way.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;

import com.google.gson.Gson;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.MusicInfo1;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.QuerySheetMusicRequestInfo;
import com.ralreno.migurun.callback.ResultCallback;
import com.ralreno.migurun.request.MusicApi;
import com.ralreno.migurun.util.AuthHeaderBuilder;
import com.ralreno.migurun.util.DebugLog;
import com.ralreno.migurun.util.DesCipher;
import com.ralreno.migurun.util.ResponseParser;
import com.ralreno.migurun.util.SongCatalog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public final class MusicSheetApi extends MusicApi {

    /**
     * Returns an empty string instead of throwing when encryption fails, so a failed body or
     * header is sent as empty.
     */
    public  static String encode(String content) {
        String result = "";
        try {
            result = new DesCipher().encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Package-private so MusicRequestCallback can use it. On failure it returns an empty string,
     * which the JSON parsing in the callbacks rejects, ending in resCode "-1".
     */
    static String decode(String content) {
        String result = "";
        try {
            result = new DesCipher().decrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * pageno and pagesize go into the request unchanged, with no range check here. A new result
     * object is created per call, so concurrent queries never share it.
     */
    public final void queryMusicSheet(Context context, String musicSheetid, int pageno, int pagesize, final ResultCallback<QuerySheetMusicInfo> callback) {

        // Paired with DebugLog.onRequestEnd in both onError and onResponse.
        DebugLog.onRequestStart();
        final QuerySheetMusicInfo result = new QuerySheetMusicInfo();
        String requestbody = encode(new Gson().toJson(new QuerySheetMusicRequestInfo(musicSheetid, pageno, pagesize)));

        OkHttpUtils
                .postString()
                .content(requestbody)
                .url(ApiUrls.getMusicUrl() + "/sportMusic/1.0/rest/musicSheet/music/query")
                .tag(context)
                .addHeader("Authorization", encode
                        (AuthHeaderBuilder.buildAuthHeader(context, SongCatalog.userToken)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Network or HTTP failures set resCode "-1" and use the exception text as the
                    // message.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugLog.onRequestEnd();
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.onResult(result);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String s = (String) response;
                        decode(s);
                        DebugLog.onRequestEnd();
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(decode(s));
                                ArrayList<MusicInfo> info = new ArrayList<MusicInfo>();
                                MusicInfo1 musicinfo;
                                // ResponseParser receives the decoded body and result; the list it
                                // returns is copied below into MusicInfo items.
                                ArrayList<MusicInfo1> list = ResponseParser.parseSheetMusicInfos(decode(s), result);

                                // On success each MusicInfo1 is copied into a MusicInfo. Unlike
                                // the search callback, this path copies neither the listen URL nor
                                // isCpAuth.
                                if ("000000".equals(jsonObject.optString("resCode"))) {
                                    if (list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            MusicInfo temp = new MusicInfo();
                                            musicinfo = list.get(i);
                                            temp.setIsCollection(musicinfo.getIsCollection());
                                            temp.setSingerName(musicinfo.getSingerName());
                                            temp.setPicUrl(musicinfo.getPicUrl());
                                            temp.setMusicName(musicinfo.getMusicName());
                                            temp.setLrcUrl(musicinfo.getLrcUrl());
                                            temp.setMusicId(musicinfo.getMusicId());
                                            temp.setBmp(musicinfo.getBmp());
                                            temp.setResCode(musicinfo.getResCode());
                                            temp.setResMsg(musicinfo.getResMsg());
                                            info.add(temp);
                                        }
                                    }
                                    result.setMusicInfos(info);
                                    callback.onResult(result);
                                } else if ("999009".equals(jsonObject.optString("resCode"))) {
                                    result.setResCode("999009");
                                    result.setResMsg("音乐歌单不存在或未授权");
                                    callback.onResult(result);

                                } else {
                                    result.setResCode(jsonObject.optString("resCode"));
                                    result.setResMsg(jsonObject.optString("resMsg"));
                                    callback.onResult(result);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON, including the empty string from a failed decode,
                                // is reported with resCode "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.onResult(result);
                            }

                        }
                    }
                });

    }


}
