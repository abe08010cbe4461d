/*
 * Handles the type-list answer for a request started by BooksDiscoverPresenter.loadTypes. On
 * success it records lastLoadTime and runs TypeListSource on an io thread, delivering the result
 * to TypeListSubscriber on the main thread. refresh decides whether that subscriber shows the
 * list.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.soundbox.module.books.model.TypeListApi;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypeListAck;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class TypeListResultCallback implements TypeListApi.TypeListCallback {
    final BooksDiscoverPresenter presenter;
    final boolean refresh;

    TypeListResultCallback(BooksDiscoverPresenter booksDiscoverPresenter, boolean refresh) {
        presenter = booksDiscoverPresenter;
        this.refresh = refresh;
    }

    @Override
    public final void onSuccess(Object obj) {
        GetTypeListAck ack = (GetTypeListAck) obj;
        // The time is recorded before the list is built, so a later failure in the Rx chain still
        // holds off another request for 20 seconds.
        presenter.lastLoadTime = System.currentTimeMillis();
        Observable.create(new TypeListSource(this, ack))
               .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new TypeListSubscriber(this,ack));
    }


    @Override
    public final void onError(int i) {
        // A failed refresh is ended with the empty state. If no cached rows were shown, the error
        // code also goes to showBookProgress.
        if (refresh && presenter.view != null)
            presenter.view.showBookEmpty();

        if (!presenter.cacheLoaded && presenter.view != null) {
            presenter.view.showBookProgress(i);
        }
    }

}
