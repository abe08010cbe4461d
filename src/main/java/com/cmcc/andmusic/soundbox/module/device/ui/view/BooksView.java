/*
 * Callbacks that BooksPresenter and its $3 and $4 classes call to show sheets, content details,
 * chapter lists, chapter push results and error texts.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.view;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;

public interface BooksView extends MvpView {
    void showSheet(SheetInfo sheetInfo);

    /**
     * BooksPresenter passes "" as contentId.
     */
    void showContentDetail(GetContentDetailAck detailAck, String contentId);

    void showErrorWithCode(String code, String msg);

    void showChapterList(GetContentChapterListAck chapterAck);

    void showMessage(String msg);

    /**
     * Receives the raw ack for any code, so the implementation checks success itself.
     */
    void showChapterResult(ChapterInfo chapterInfo, BaseAckMsg ack);

    void showDetailError(String msg);

    void showChapterError(String msg);
}
