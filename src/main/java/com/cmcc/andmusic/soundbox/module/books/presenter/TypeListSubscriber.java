/*
 * Main-thread observer of TypeListSource. On a load that is not a refresh, it shows the
 * presenter's current items through showBookList, and it ignores errors. On a refresh it shows
 * nothing, so the view changes only when appendBookList is called with the book lists.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypeListAck;

final class TypeListSubscriber extends BaseCallback {
    final TypeListResultCallback callback;
    final GetTypeListAck ack;

    TypeListSubscriber(TypeListResultCallback typeListCallback, GetTypeListAck getTypeListAck) {
        callback = typeListCallback;
        ack = getTypeListAck;
    }

    @Override
    public final void onSuccess(Object obj) {
        ack.getSum();
        if (callback.presenter.view != null && !callback.refresh)
            callback.presenter.view.showBookList(callback.presenter.items);
    }

    @Override
    public final void onError(int i, String str) {
    }
}
