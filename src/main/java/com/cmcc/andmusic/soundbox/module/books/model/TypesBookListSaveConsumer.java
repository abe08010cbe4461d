/*
 * Writes one book list reply into ModelCache when triggered. The emitted value is ignored, and the
 * data comes from the constructor.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.cache.ModelCache;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypesBookListAck;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class TypesBookListSaveConsumer implements Consumer {
    final TypeListApi api;
    final GetTypesBookListAck data;

    TypesBookListSaveConsumer(TypeListApi api, GetTypesBookListAck data) {
        this.api = api;
        this.data = data;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception {
        ModelCache.saveModel(data);
    }
}
