/*
 * Receives a list of books from an RxJava stream and hands it to the sheet presenter's view with a
 * flag chosen by whether the list has entries; errors are only printed, and subscription and
 * completion are ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class BookListConsumer implements Observer {
    final SheetPresenter presenter;

    public BookListConsumer(SheetPresenter sheetPresenter) {
        presenter = sheetPresenter;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Object object) {
        List<BookInfo> books = (List<BookInfo>) object;
        // A null view drops the result; the flag is "2" for a non-empty list and "1" for a null or
        // empty one, and the list is passed on either way.
        if (presenter.view != null) {
            if (null != books && !books.isEmpty()) {
                presenter.view.showBooks(books, "2");
            } else {
                presenter.view.showBooks(books, "1");
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {
    }
}
