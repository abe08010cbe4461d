/*
 * Shares music, a song sheet, or a book chapter with another user. Each method serializes the item
 * to JSON with MusicConverter, puts the JSON into a form field, and posts it to a /musesapp/friend
 * endpoint. The optional device id is added only when it is not empty.
 */
package com.cmcc.andmusic.soundbox.module.http;

import android.content.Context;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.ShareBookArg;
import com.cmcc.andmusic.soundbox.module.http.bean.ShareMusicArg;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareRequests {

    public static <T> void shareMusic(Context context, ShareMusicArg arg, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("toUser", arg.getToUser());
        params.put("toUserType", String.valueOf(arg.getToUserType()));
        // shareType picks the payload: 2 sends sheetInfo and 1 sends musicInfo. Any other value
        // sends neither, but shareType itself is still sent.
        if (arg.getShareType() == 2) {
            JSONObject sheetInfo = MusicConverter.sheetToJson(arg.getSheetInfo());
            try {
                // Adds the description and tag on top of what sheetToJson produced. If put throws,
                // the error is printed and the sheet is sent without those two fields.
                sheetInfo.put("sheetDesc", arg.getSheetInfo().getSheetDesc());
                sheetInfo.put("sheetTag", arg.getSheetInfo().getSheetTag());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("sheetInfo", sheetInfo.toString());
        } else if (arg.getShareType() == 1) {
            params.put("musicInfo", MusicConverter.musicToJson(arg.getMusicInfo()).toString());
        }
        params.put("shareType", String.valueOf(arg.getShareType()));
        // An empty or missing did leaves the key out of the form instead of sending an empty
        // value.
        if (!StringUtil.isEmpty(arg.getDid())) {
            params.put("did", arg.getDid());
        }
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/friend/shareMusic")))
                .tag(context)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Unlike shareMusic, this always sends both book and chapter JSON, whatever the shareType.
     */
    public static <T> void shareContent(Context context, ShareBookArg arg, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("toUser", arg.getToUser());
        params.put("toUserType", String.valueOf(arg.getToUserType()));
        JSONObject contentObj = MusicConverter.bookToJson(arg.getBookInfo());
        params.put("contentInfo", contentObj.toString());
        JSONObject chapterObj = MusicConverter.chapterToJson(arg.getChapterInfo());
        params.put("chapterInfo", chapterObj.toString());
        // String concatenation gives the same text as String.valueOf, so 3 is sent as "3".
        params.put("shareType", arg.getShareType() + "");
        if (!StringUtil.isEmpty(arg.getDid())) {
            params.put("did", arg.getDid());
        }
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/friend/shareContent")))
                .tag(context)
                .params(params)
                .build()
                .execute(callback);
    }

}
