/*
 * Carries one bridge message, turning it into a JSON object and reading a list of messages back
 * from a JSON array.
 */
package com.cmcc.andmusic.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeMessage {

    /**
     * 每次JS调Native方法带入的唯一id
     */
    String callbackId;

    String responseId;

    /**
     * 携带JS的Data
     */
    String data;

    /**
     * JS调用Native时传入的handlerName
     */
    String handlerName;

    String responseData;

    /**
     * Null fields are left out, because JSONObject.put with a null value removes the key. Returns
     * null only if put throws.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("callbackId", callbackId);
            jsonObject.put("data", data);
            jsonObject.put("handlerName", handlerName);
            jsonObject.put("responseData", responseData);
            jsonObject.put("responseId", responseId);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Keys absent from an element leave that field null. getString turns non-string values into
     * their text, so data {"a":1} becomes the string {"a":1}.
     */
    public static List<BridgeMessage> parseList(String json) {
        List<BridgeMessage> list = new ArrayList<BridgeMessage>();
        try {
            // If the text is not an array, or an element is not an object, the exception is logged
            // and the messages read so far are returned. For example, [{...}, 5] yields one
            // message and malformed text yields an empty list.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                BridgeMessage m = new BridgeMessage();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("handlerName")) {
                    m.handlerName = jsonObject.getString("handlerName");
                }
                if (jsonObject.has("callbackId")) {
                    m.callbackId = jsonObject.getString("callbackId");
                }
                if (jsonObject.has("responseData")) {
                    m.responseData = jsonObject.getString("responseData");
                }
                if (jsonObject.has("responseId")) {
                    m.responseId = jsonObject.getString("responseId");
                }
                if (jsonObject.has("data")) {
                    m.data = jsonObject.getString("data");
                }
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
