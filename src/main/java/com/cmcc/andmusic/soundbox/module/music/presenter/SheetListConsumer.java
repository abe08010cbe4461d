/*
 * Receives a list of sheets from an RxJava stream and shows it on the sheet presenter's view with
 * canEmpty true. Errors are printed and other events ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class SheetListConsumer implements Observer {
    final SheetPresenter presenter;

    public SheetListConsumer(SheetPresenter sheetPresenter) {
        presenter = sheetPresenter;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Object object) {
        List<Sheet> sheets = (List<Sheet>) object;
        // Both branches make the same call, so a null or empty list reaches showSheets too; only a
        // null view skips it.
        if (null != sheets && !sheets.isEmpty()) {
            if (presenter.view != null) {
                presenter.view.showSheets(sheets, true);
            }
        } else {
            if (presenter.view != null) {
                presenter.view.showSheets(sheets, true);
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
