/*
 * Takes the class-keyed map built by ZipFunction and shows each list on the sheet presenter's view
 * when it is non-empty: sheets with canEmpty false, books with flag "2". An absent, null or empty
 * list is skipped, so the view keeps what it showed; errors and completion are ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public final class ZipResultConsumer implements Observer {
    final SheetPresenter presenter;

    public ZipResultConsumer(SheetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(Object object) {
        Map<Class, List> zipResults = (Map<Class, List>) object;
        // Sheets are checked and shown before books, each on its own, so one can appear without
        // the other.
        if (zipResults.get(Sheet.class) != null) {
            List<Sheet> sheetList = zipResults.get(Sheet.class);
            if (null != sheetList && !sheetList.isEmpty()) {
                if (presenter.view != null) {
                    presenter.view.showSheets(sheetList, false);
                }
            }
        }
        if (zipResults.get(BookInfo.class) != null) {
            List<BookInfo> bookList = zipResults.get(BookInfo.class);
            if (null != bookList && !bookList.isEmpty()) {
                if (presenter.view != null) {
                    presenter.view.showBooks(bookList, "2");
                }
            }
        }
    }

    @Override
    public final void onError(Throwable e) {

    }

    @Override
    public final void onComplete() {

    }
}
