/*
 * Turns JSON responses from the music server into bean objects. Each parser copies resCode and
 * resMsg, and in most cases count, onto the caller's bean, then reads the payload only when
 * resCode equals "000000". The three song parsers also reset NetworkSession.keys to the ids just
 * parsed and put each song into NetworkSession.cache by id, so those shared statics follow the
 * latest non-empty song response. Malformed JSON is caught and printed, keeping whatever was
 * filled before the failure.
 */
package com.ralreno.migurun.util;

import com.ralreno.migurun.net.NetworkSession;
import com.ralreno.migurun.bean.MusicInfo1;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.bean.QueryIDMusic;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.bean.SearchMusic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {

	/**
	 * @param jsonResults [String]
	 * @param getMusicUrl [QueryIDMusic]
	 * @return MusicInfo1，解析失败时为null
	 * @description 解析服务器返回的数据，用于获取歌曲信息
	 */
	public static MusicInfo1 parseMusicInfo(String jsonResults,
			QueryIDMusic getMusicUrl) {
		// Stays null unless the code is success and musicInfo is a non-empty object, so callers
		// must check for null.
		MusicInfo1 musicInfo = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonResults);
			// Code and message are copied even on failure, so the caller can show the server's
			// reason.
			getMusicUrl.setResCode(jsonObj.optString("resCode"));
			getMusicUrl.setResMsg(jsonObj.optString("resMsg"));
			if ("000000".equals(jsonObj.optString("resCode"))) {
				JSONObject musicInfoObj = jsonObj.optJSONObject("musicInfo");
				// optJSONObject returns null when "musicInfo" is missing or not an object.
				if (musicInfoObj != null && musicInfoObj.length() > 0) {
					// keys is reset to hold just this one song id, while cache keeps earlier
					// entries and overwrites any with the same id.
					NetworkSession.keys.clear();
					musicInfo = new MusicInfo1();
					musicInfo.setMusicId(musicInfoObj.optString("musicId"));
					musicInfo.setMusicName(musicInfoObj.optString("musicName"));
					musicInfo.setSingerName(musicInfoObj
							.optString("singerName"));
					musicInfo.setPicUrl(musicInfoObj.optString("picUrl"));
					musicInfo.setListenUrl(musicInfoObj.optString("listenUrl"));
					musicInfo.setLrcUrl(musicInfoObj.optString("lrcUrl"));
					musicInfo.setBmp(musicInfoObj.optString("bmp"));
					musicInfo.setIsCollection(musicInfoObj.optString("isCollection"));
					getMusicUrl.setMusicInfo(musicInfo);
					NetworkSession.keys.add(musicInfoObj.optString("musicId"));
					NetworkSession.cache.put(musicInfo.getMusicId(), musicInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return musicInfo;
	}

	/**
	 * @param jsonResults    [String]
	 * @param gridSquareBean [QueryMusicSheetInfo]
	 * @return [QueryMusicSheetInfo]
	 * @description 解析服务器返回的数据，用于获取歌单信息
	 */
	public static QueryMusicSheetInfo parseMusicSheetInfo(
			String jsonResults, QueryMusicSheetInfo gridSquareBean) {
		try {
			JSONObject jsonObj = new JSONObject(jsonResults);
			gridSquareBean.setResCode(jsonObj.optString("resCode"));
			gridSquareBean.setResMsg(jsonObj.optString("resMsg"));
			// optInt gives 0 when count is missing or not numeric.
			gridSquareBean.setCount(jsonObj.optInt("count"));
			DebugLog.logEvent();
			String resCode = jsonObj.optString("resCode");
			if ("000000".equals(resCode)) {
				// The list is set on the bean inside the loop, after each add; with zero items
				// setMusicSheetInfos is never called, so the bean keeps whatever list it held.
				ArrayList<MusicSheetInfo> musiclists = new ArrayList<MusicSheetInfo>();
				JSONArray musicSheetInfos = jsonObj
						.optJSONArray("musicSheetInfos");
				if (musicSheetInfos != null && musicSheetInfos.length() > 0) {
					int squareSize = musicSheetInfos.length();
					DebugLog.logStep();
					// If one element is not an object, getJSONObject throws, and the bean keeps
					// the entries parsed before it.
					for (int j = 0; j < musicSheetInfos.length(); j++) {
						MusicSheetInfo musicInfo = new MusicSheetInfo();
						JSONObject musicJson = musicSheetInfos.getJSONObject(j);
						musicInfo.setMusicSheetId(musicJson
								.optString("musicSheetId"));
						musicInfo.setTypeId(musicJson.optString("typeId"));
						musicInfo.setTitle(musicJson.optString("title"));
						musicInfo.setDescription(musicJson
								.optString("description"));
						musicInfo.setImgUrl(musicJson
								.optString("imgUrl"));
						musicInfo.setSmallImgUrl(musicJson
								.optString("smallImgUrl"));
						musicInfo.setAuditionCount(musicJson
								.optString("auditionCount"));
						musicInfo.setMinBpm(musicJson.optString("minBpm"));
						musicInfo.setMaxBpm(musicJson.optString("maxBpm"));
						musicInfo.setIsCollection(musicJson.optString("isCollection"));
						musicInfo.setMusicCount(musicJson.optString("musicCount"));
						musiclists.add(musicInfo);
						gridSquareBean.setMusicSheetInfos(musiclists);
                        DebugLog.logEvent();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns the same bean that was passed in.
		return gridSquareBean;
	}

	/**
	 * @param jsonResults [String]
	 * @param playBill [QuerySheetMusicInfo]
	 * @return ArrayList<MusicInfo1>
	 * @description 解析服务器返回的数据,用于获取歌曲信息列表
	 */
	public static ArrayList<MusicInfo1> parseSheetMusicInfos(
			String jsonResults, QuerySheetMusicInfo playBill) {
		// An empty list, never null, comes back on bad JSON, a non-success code or a missing
		// musicInfos array.
		ArrayList<MusicInfo1> musicList = new ArrayList<MusicInfo1>();
		try {
			JSONObject jsonObj = new JSONObject(jsonResults);
			playBill.setResCode(jsonObj.optString("resCode"));
			playBill.setResMsg(jsonObj.optString("resMsg"));
			// count is stored as an int here but as a string in parseSearchMusic.
			playBill.setCount(jsonObj.optInt("count"));
			if ("000000".equals(jsonObj.optString("resCode"))) {
				JSONArray musicInfos = jsonObj.optJSONArray("musicInfos");
				if (musicInfos != null && musicInfos.length() > 0) {
					// Cleared only when the response has songs, so an empty result leaves the
					// previous ids in keys.
					NetworkSession.keys.clear();
					for (int i = 0; i < musicInfos.length(); i++) {
						MusicInfo1 musicInfo = new MusicInfo1();
						// A non-object element throws and ends the loop; for example, 5 entries
						// with a bad third return the first two, and keys then holds only those
						// two ids.
						JSONObject musicInfoObj = musicInfos.getJSONObject(i);
						musicInfo.setMusicId(musicInfoObj.optString("musicId"));
						musicInfo.setMusicName(musicInfoObj
								.optString("musicName"));
						musicInfo.setSingerName(musicInfoObj
								.optString("singerName"));
						musicInfo.setPicUrl(musicInfoObj.optString("picUrl"));
						musicInfo.setListenUrl(musicInfoObj
								.optString("listenUrl"));
						musicInfo.setLrcUrl(musicInfoObj.optString("lrcUrl"));
						musicInfo.setBmp(musicInfoObj.optString("bmp"));
						// The list holds this same object, so the isCollection value set after the
						// add still shows in the returned list.
						musicList.add(musicInfo);
						musicInfo.setIsCollection(musicInfoObj.optString("isCollection"));
						NetworkSession.keys.add(musicInfoObj.optString("musicId"));
						// A song whose id is already cached replaces the older entry.
						NetworkSession.cache.put(musicInfo.getMusicId(), musicInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return musicList;
	}

	/**
	 * @param jsonResults [String]
	 * @param searchMusic [SearchMusic]
	 * @return ArrayList<MusicInfo1>
	 * @description 解析服务器返回的数据，用于获取歌曲信息列表
	 */
	public static ArrayList<MusicInfo1> parseSearchMusic(
			String jsonResults, SearchMusic searchMusic) {
		ArrayList<MusicInfo1> musicList = new ArrayList<MusicInfo1>();
		try {
			JSONObject jsonObj = new JSONObject(jsonResults);
			searchMusic.setResCode(jsonObj.optString("resCode"));
			searchMusic.setResMsg(jsonObj.optString("resMsg"));
			// count is kept as a string here, unlike the int used for sheets and sheet songs.
			searchMusic.setCount(jsonObj.optString("count"));
			if ("000000".equals(jsonObj.optString("resCode"))) {
				JSONArray musicInfos = jsonObj.optJSONArray("musicInfos");
				if (musicInfos != null && musicInfos.length() > 0) {
					// As in parseSheetMusicInfos, keys is reset only when the search returns
					// songs.
					NetworkSession.keys.clear();
					for (int i = 0; i < musicInfos.length(); i++) {
						MusicInfo1 musicInfo = new MusicInfo1();
						JSONObject musicInfoObj = musicInfos.getJSONObject(i);
						musicInfo.setMusicId(musicInfoObj.optString("musicId"));
						musicInfo.setMusicName(musicInfoObj
								.optString("musicName"));
						musicInfo.setSingerName(musicInfoObj
								.optString("singerName"));
						musicInfo.setPicUrl(musicInfoObj.optString("picUrl"));
						musicInfo.setListenUrl(musicInfoObj
								.optString("listenUrl"));
						musicInfo.setLrcUrl(musicInfoObj.optString("lrcUrl"));
						musicInfo.setBmp(musicInfoObj.optString("bmp"));
						musicInfo.setIsCollection(musicInfoObj.optString("isCollection"));
						// Of the three song parsers, only search results read isCpAuth.
						musicInfo.setIsCpAuth(musicInfoObj.optString("isCpAuth"));
						musicList.add(musicInfo);
						NetworkSession.keys.add(musicInfoObj.optString("musicId"));
						NetworkSession.cache.put(musicInfo.getMusicId(), musicInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return musicList;
	}

	/***
	 * 解析返回响应
	 * 
	 * @param jsonResult
	 * @param restResult
	 * @return 返回解析后的Result对象
	 */
	public static Result parseResult(String jsonResult, Result restResult) {
		try {
			JSONObject jsonObj = new JSONObject(jsonResult);
			// Only resCode and resMsg are read; a body that is not JSON leaves restResult
			// unchanged, and it is still returned.
			restResult.setResCode(jsonObj.optString("resCode"));
			restResult.setResMsg(jsonObj.optString("resMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return restResult;
	}
}
