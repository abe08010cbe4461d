/*
 * Maps category names to local drawable icons and starts the two category requests. Each request
 * routes its reply through a callback class that calls back into the supplied listener.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录分类名称和自定义的图标
 * */
public final class CategoryIconMap {
    /**
     * Keys must match a category name exactly, and a name that is not listed looks up as null.
     */
    public Map<String, Integer> categoryIcons;  //分类名称和自定义的图标

    /**
     * 类型Map，key为类型名，value为图标icon id
     */
    public CategoryIconMap() {
        // The map starts with exactly five entries, and nothing in this class adds more.
        categoryIcons = new HashMap<>();
        categoryIcons.put("百家讲坛", R.drawable.asset_speak_ico);                  //说话
        categoryIcons.put("健康养生", R.drawable.asset_helath_ico);                 //养生
        categoryIcons.put("儿歌大全", R.drawable.asset_dantianfang_ico);
        categoryIcons.put("戏曲", R.drawable.asset_opera_ico);                      //戏曲
        categoryIcons.put("相声", R.drawable.asset_fan_ico);                        //相声
    }

    /**
     * All categories and the hot ones (/musesapp/lingxi/getTypeList).
     */
    public void getTypeList(Object tag, ObjectListener listener) {
        // TypeListRequest reports code 1 as onSuccess, and any other code or a transport failure
        // as onError.
        BookRequests.getTypeList(tag, new TypeListRequest(this, listener));
    }

    /**
     * The first books of each named category (/musesapp/lingxi/getTypesBookList).
     */
    public void getTypesBookList(Object tag, String[] typeNames, ObjectCallback callback) {
        BookRequests.getTypesBookList(tag, typeNames, new HotTypeRequest(this, callback));
    }

    /**
     * Callers use the interface raw, so onSuccess receives the untyped data from the reply.
     */
    public interface ObjectCallback<T> {
        void onSuccess(T ackMsg);
        void onError(int code);
    }

    public interface ObjectListener<T> {
        void onSuccess(T t);
        void onError(int code);
    }
}
