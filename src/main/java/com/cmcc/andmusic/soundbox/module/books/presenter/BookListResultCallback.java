/*
 * Appends the book lists fetched for the hot types to the presenter's shared items list, after the
 * type rows already there, and hands the whole list to the view's appendBookList. A null answer or
 * a null list leaves items and the view untouched.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.soundbox.module.books.model.TypeListApi;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfoAck;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypesBookListAck;

import java.util.List;

final class BookListResultCallback implements TypeListApi.BookListCallback {
    final BooksDiscoverPresenter presenter;

    BookListResultCallback(BooksDiscoverPresenter booksDiscoverPresenter) {
        presenter = booksDiscoverPresenter;
    }

    @Override
    public final void onSuccess(Object ack) {
        GetTypesBookListAck ack1 = (GetTypesBookListAck) ack;
        final List<BookInfoAck> list;
        if (ack1 != null && ack1.getList() != null) {
            list = ack1.getList();
        } else {
            return;
        }

        // buildBookItems skips types whose content list is null or empty, so this may add no rows.
        // The view still receives the list in that case.
        presenter.items.addAll(BooksDiscoverPresenter.buildBookItems(list));

        if (presenter.view != null) {
            presenter.view.appendBookList(presenter.items);
        }
    }

    @Override
    public final void onError() {
        // Ends a pull-to-refresh as failed, as a failed type list does; the shown rows stay.
        if (presenter.view != null) {
            presenter.view.showBookEmpty();
        }
    }
}
