/*
 * Issues three requests, for a music sheet, a content's detail and pushing a chapter, and routes
 * each answer to the attached BooksView through the inherited view field. Every callback checks
 * that field for null before using it; the push failure only shows a toast. BooksPresenter$3 and
 * BooksPresenter$4 read the same field.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.presenter;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.device.ui.interactive.InteractiveRecordPlaceholder;
import com.cmcc.andmusic.soundbox.module.device.ui.view.BooksView;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;

import okhttp3.Call;

public final class BooksPresenter extends BasePresenter<BooksView> {
    private InteractiveRecordPlaceholder booksModel = new InteractiveRecordPlaceholder();

    public final void loadSheet(Object tag, int sheetType, String sheetId) {//sheetType=1 表示收藏
        // The callback reads sheetType, so the parameter must stay effectively final.
        SheetApi.getMusicListBySheetId2(tag, sheetId, new MyCallback<BaseAckMsg<SheetInfo>>() {
            @Override
            public void onResult(int code, BaseAckMsg<SheetInfo> t, int count) {
                BaseAckMsg ack = (BaseAckMsg) t;
                if (code == 1) {
                    SheetInfo sheetInfo = (SheetInfo) ack.getData();
                    // Sheet type 1 also syncs the sheet through MusicCollectHelper before the view
                    // sees it.
                    if (sheetType == 1) {
                        MusicCollectHelper.syncSheetCollections(sheetInfo);
                    }
                    if (view != null) {
                        view.showSheet(sheetInfo);
                    }
                } else {
                    if (view != null) {
                        // A failing code reaches the view as text, e.g. code 2 becomes "2"; a
                        // network failure passes an empty code.
                        view.showErrorWithCode(String.valueOf(code), ack.getMsg());
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                if (view != null) {
                    view.showErrorWithCode("", "网络异常");
                }
            }
        });
    }

    public final void loadContentDetail(Object tag, String contentId, String columnId) {
        BookRequests.getContentDetail(tag, contentId, columnId, new MyCallback<BaseAckMsg<GetContentDetailAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<GetContentDetailAck> t, int count) {
                BaseAckMsg ack = (BaseAckMsg) t;
                if (code == 1) {
                    if (view != null) {
                        // The view receives "" as the content id, not the contentId argument.
                        view.showContentDetail((GetContentDetailAck) ack.getData(), "");
                    }
                } else {
                    if (view != null) {
                        // Failure passes the numeric code as text; a network failure passes an
                        // empty string.
                        view.showDetailError(String.valueOf(code));
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                if (view != null) {
                    view.showDetailError("");
                }
            }
        });
    }


    public final void loadChapterContent(Object tag, String did, String contentId, final BookInfo contentInfo, final ChapterInfo chapterInfo) {
        // 23 and 0 are fixed arguments to pushContent; chapterInfo is final so the callback can
        // capture it.
        SheetApi.pushContent(tag, did, contentId, 23, 0, contentInfo, chapterInfo, new MyCallback<BaseAckMsg>() {
            @Override
            public void onResult(int code, BaseAckMsg t, int count) {
                BaseAckMsg ack = (BaseAckMsg) t;
                // Any ack, whatever its code, goes to showChapterResult with the chapter, so the
                // view decides what counts as success.
                if (view != null) {
                    view.showChapterResult(chapterInfo, ack);
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                // A network failure only shows a toast; the view is not told.
                ToastUtils.show("网络异常");
            }
        });
    }
}
