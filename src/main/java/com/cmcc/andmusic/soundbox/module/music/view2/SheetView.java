/*
 * View fed by SheetPresenter and its consumers: sheets with a canEmpty flag, books with a string
 * flag, a refreshing state, and error and empty states.
 */
package com.cmcc.andmusic.soundbox.module.music.view2;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import java.util.List;

public interface SheetView extends MvpView {
    void showSheets(List<Sheet> sheets, boolean canEmpty);
    void showBooks(List<BookInfo> books, String flag);
    void setRefreshing(boolean sign);
    void showError();
    void showEmpty();
}
