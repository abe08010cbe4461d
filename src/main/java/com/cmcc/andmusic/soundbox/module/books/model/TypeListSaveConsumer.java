/*
 * Replaces the locally stored category items with a fresh list, running wherever it is subscribed.
 * The value it receives is ignored.
 */
package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.soundbox.module.books.bean.GetTypeListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.litepal.crud.DataSupport;

final class TypeListSaveConsumer implements Consumer {
    final TypeListApi api;
    final GetTypeListAck data;

    TypeListSaveConsumer(TypeListApi api, GetTypeListAck data) {
        this.api = api;
        this.data = data;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception {
        // All old rows are deleted first, so items missing from the new list do not linger in the
        // table.
        DataSupport.deleteAll(TypeListItemInfo.class);
        DataSupport.saveAll(data.getList());
    }
}
