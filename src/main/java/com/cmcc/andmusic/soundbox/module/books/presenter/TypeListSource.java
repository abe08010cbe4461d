/*
 * Runs off the main thread for each type-list answer. It stores the answer's type list in the
 * presenter and rebuilds presenter.items from it, discarding earlier rows. When hot types exist,
 * it requests their book lists by name, and BookListResultCallback later appends those book rows.
 * It then emits the type list and completes.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.soundbox.module.books.model.TypeListApi;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypeListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

final class TypeListSource implements ObservableOnSubscribe<List<TypeListItemInfo>> {

    final GetTypeListAck ack;

    final TypeListResultCallback callback;

    TypeListSource(TypeListResultCallback typeListCallback, GetTypeListAck getTypeListAck) {
        callback = typeListCallback;
        ack = getTypeListAck;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<TypeListItemInfo>> observableEmitter) throws Exception {
        // Overwrites typeList even with null. In that case the items rebuild below is skipped and
        // the old rows stay.
        callback.presenter.typeList = ack.getList();

        List<TypeListItemInfo> lists = ack.getHotList();
        if (null != lists && !lists.isEmpty()) {
            int size = lists.size();
            // Only the type names are sent, in hot-list order. For example, three hot types give a
            // three-element name array.
            String[] arr = new String[size];
            int i = 0;

            while (i < size) {
                arr[i] = lists.get(i).getTypeName();
                i++;
            }

            // Request the book lists of the hot types
            TypeListApi api = callback.presenter.model;
            api.getNewedBookList(callback.presenter.view, arr, new BookListResultCallback(callback.presenter));
        }

        if (null != callback.presenter.typeList) {
            // Replaces items rather than appending to it, so each load starts again from the type
            // cells.
            callback.presenter.items = BooksDiscoverPresenter.buildTypeItems(callback.presenter.typeList);
        }
        observableEmitter.onNext(callback.presenter.typeList);
        observableEmitter.onComplete();
    }
}
