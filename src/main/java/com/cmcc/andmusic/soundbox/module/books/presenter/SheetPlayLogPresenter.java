/*
 * Loads one page of the sheet play log through PlayHistoryApi. Code 1 passes the answer to the
 * view and stores each entry with LitePal. Code -1 shows the empty state, and any other code does
 * nothing.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.model.PlayHistoryApi;
import com.cmcc.andmusic.soundbox.module.books.view.PlayHistoryView;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;

/**
 * 历史播放记录
 */
public final class SheetPlayLogPresenter extends BasePresenter<PlayHistoryView> {
    private PlayHistoryApi playLogModel = new PlayHistoryApi();


    public final void loadPlayLog(int page) {
        playLogModel.loadPlayLog(page,
                new PlayHistoryApi.PlayHistoryCallback() {

                    @Override
                    public void onResult(int code, GetPlayHistoryAck ack) {
                        if (code == 1) {
                            if (view != null)
                                view.showHistory(ack);

                            // Each entry is saved asynchronously and keyed by sheetId, so an
                            // already stored sheet is updated rather than added twice. Saving
                            // happens even when the view is null. ack.getList() is assumed
                            // non-null here.
                            if (ack.getList().size() > 0) {
                                for (SheetPlayInfo info : ack.getList()) {
                                    info.saveOrUpdateAsync("sheetId = ?", info.getSheetId());
                                }
                            }
                        } else if (code == -1) {
                            if (view != null)
                                view.showHistoryEmpty();
                        }
                    }
                });
    }
}
