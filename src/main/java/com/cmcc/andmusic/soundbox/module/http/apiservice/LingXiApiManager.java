/*
 * Declares a single Retrofit endpoint. It posts the given map as form fields to getMyBookList and
 * parses the reply's payload as BookListInfo.
 */
package com.cmcc.andmusic.soundbox.module.http.apiservice;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.books.bean.BookListInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LingXiApiManager {

    @POST("/musesapp/lingxi/getMyBookList")
    @FormUrlEncoded
    Observable<BaseAckMsg<BookListInfo>> getList(@FieldMap Map<String, String> jsonString);
}
