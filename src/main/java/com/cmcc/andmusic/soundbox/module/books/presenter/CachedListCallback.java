/*
 * Hands a non-empty cached list to the view's showMoreBooks and sets the presenter's cacheLoaded
 * flag. That flag later keeps TypeListResultCallback.onError from showing progress. Null or empty
 * results, and all errors, are ignored.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.base.BaseCallback;

import java.util.List;

public final class CachedListCallback extends BaseCallback {

    final BooksDiscoverPresenter presenter;

    public CachedListCallback(BooksDiscoverPresenter booksDiscoverPresenter) {
        presenter = booksDiscoverPresenter;
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        if (list != null && !list.isEmpty()) {
            presenter.cacheLoaded = true;
            if (presenter.view != null) {
                presenter.view.showMoreBooks(list);
            }
        }
    }

    @Override
    public final void onError(int i, String str) {
    }
}
