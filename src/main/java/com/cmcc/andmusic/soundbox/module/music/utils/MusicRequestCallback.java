/*
 * Handles the encrypted reply to a music search and fills the caller's SearchMusic before passing
 * it to the ResultCallback. The body is decoded with MusicSheetApi.decode, then parsed twice: once
 * as JSON to read resCode, and once by ResponseParser into MusicInfo1 items, which are copied into
 * MusicInfo objects. Success and failure report through the same callback with the same
 * SearchMusic instance, carrying either the items or a resCode and message.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.MusicInfo1;
import com.ralreno.migurun.bean.SearchMusic;
import com.ralreno.migurun.callback.ResultCallback;
import com.ralreno.migurun.util.DebugLog;
import com.ralreno.migurun.util.ResponseParser;
import com.ralreno.migurun.util.SongCatalog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

 public final class MusicRequestCallback extends StringCallback {
        final MusicSheetApi sheetApi;
        final SearchMusic searchMusic;
        final ResultCallback callback ;

        public MusicRequestCallback(MusicSheetApi sheetApi, SearchMusic searchMusic, ResultCallback callback) {
            this.sheetApi = sheetApi;
            this.searchMusic = searchMusic;
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response, int id) {
            String s = (String) response;

            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(MusicSheetApi.decode(s));
                    ArrayList<MusicInfo> info = new ArrayList<MusicInfo>();
                    MusicInfo1 musicinfo;
                    // The list is parsed before resCode is checked, so ResponseParser runs on
                    // error bodies too.
                    ArrayList<MusicInfo1> list = ResponseParser.parseSearchMusic(MusicSheetApi.decode(s), searchMusic);

                    // Only resCode "000000" takes this branch. A reply with that code but no items
                    // still sets an empty list and calls back.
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
                                temp.setIsCpAuth(musicinfo.getIsCpAuth());
                                temp.setResCode(musicinfo.getResCode());
                                temp.setResMsg(musicinfo.getResMsg());
                                // The listen URL is copied only when SongCatalog.autoPlay is set;
                                // otherwise each MusicInfo gets no URL from this reply.
                                if (SongCatalog.autoPlay) {
                                    temp.setListenUrl(musicinfo.getListenUrl());
                                }

                                info.add(temp);
                            }
                        }
                        searchMusic.setMusicInfos(info);
                        callback.onResult(searchMusic);
                    } else {
                        // Other codes pass the server's resCode and resMsg through unchanged, and
                        // the music list is not set.
                        searchMusic.setResCode(jsonObject.optString("resCode"));
                        searchMusic.setResMsg(jsonObject.optString("resMsg"));
                        callback.onResult(searchMusic);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A decode failure yields an empty string, which makes the JSONObject
                    // constructor throw, so that case also ends here with resCode "-1" and the
                    // exception text.
                    searchMusic.setResCode("-1");
                    searchMusic.setResMsg(e.toString());
                    callback.onResult(searchMusic);
                }

            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DebugLog.onRequestEnd();
            searchMusic.setResCode("-1");
            searchMusic.setResMsg(e.toString());
            callback.onResult(searchMusic);
        }
    }
