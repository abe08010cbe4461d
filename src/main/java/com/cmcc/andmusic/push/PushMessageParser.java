/*
 * Parses a transmitted JSON payload into a PushMessageInfo holding its msgType, desc and data
 * object.
 */
package com.cmcc.andmusic.push;

import com.cmcc.andmusic.bean.PushMessageInfo;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * <li>Class description: 透传数据解析
 */

final class PushMessageParser implements Function<String, PushMessageInfo> {

    private final PushManager manager;

    PushMessageParser(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public PushMessageInfo apply(String payload) throws Exception {
        // Malformed JSON throws JSONException into the chain's error path; a missing msgType or
        // desc becomes an empty string, and a missing or non-object data becomes null.
        JSONObject jsonObject = new JSONObject(payload);
        String type = jsonObject.optString("msgType");
        String desc = jsonObject.optString("desc");
        JSONObject json = jsonObject.optJSONObject("data");
        PushMessageInfo info = new PushMessageInfo();
        info.setMsgType(type);
        info.setData(json);
        info.setDesc(desc);
        return info;
    }
}
