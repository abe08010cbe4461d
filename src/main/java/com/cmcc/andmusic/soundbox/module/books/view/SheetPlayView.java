package com.cmcc.andmusic.soundbox.module.books.view;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;

import java.util.List;

/**
 * Contract for the screen that lists a sheet's play records; the presenter calls it only while the
 * view is still attached.
 */
public interface SheetPlayView extends MvpView {

    /**
     * Show sheet play list.
     *
     * @param sheetPlays the sheet play records
     */
    void showSheetPlays(List<SheetPlayInfo> sheetPlays);

    /**
     * Show load error
     */
    void showLoadError();

    /**
     * Show empty
     */
    void showEmpty();

    /**
     * Show No More
     */
    void showNoMore();
}
