/*
 * Loads the first page of play records for a sheet and hands them to a SheetPlayView.
 * loadSheetPlays sends the request and rebuilds sheetPlays from the reply. That list, pageNo and
 * noMoreData are the state the SheetPlayPresenter$2 callback later grows page by page, so a first
 * load resets paging before more pages are added.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.view.SheetPlayView;
import com.cmcc.andmusic.soundbox.module.http.SheetPlayLogRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressWarnings("All")
public final class SheetPlayPresenter extends BasePresenter<SheetPlayView> {


    /**
     * The Sheet plays.
     */
    List<SheetPlayInfo> sheetPlays;
    /**
     * The No more data.
     */
    public boolean noMoreData = false;
    /**
     * The Page no.
     */
    public int pageNo = 1;

    /**
     * Load sheet plays.
     *
     * @param sheetId the sheet id
     * @param noLoading  the flag
     */
    public void loadSheetPlays(final String sheetId, final boolean noLoading) {
        // The request always asks for page 0, whatever pageNo holds. noLoading hides the empty and
        // error states, for example during a quiet refresh.
        SheetPlayLogRequests.getSheetPlayLogByPage(sheetId, 0, new MyCallback<BaseAckMsg<GetPlayHistoryAck>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(int result, BaseAckMsg<GetPlayHistoryAck> o, int id) {
                BaseAckMsg<GetPlayHistoryAck> baseAckMsg = (BaseAckMsg<GetPlayHistoryAck>) o;
                // The list is replaced before the result check, so a reply whose result is not 1
                // ends up shown as empty.
                sheetPlays = new ArrayList<>();
                if (result == 1) {
                    if (baseAckMsg.getData().getList().size() > 0) {
                        for (SheetPlayInfo sheetPlayInfo : baseAckMsg.getData().getList()) {
                            sheetPlayInfo.saveOrUpdateAsync("sheetId = ?", sheetPlayInfo.getSheetId());
                            sheetPlays.add(sheetPlayInfo);
                        }
                    }
                    // Paging restarts only on success: pageNo goes back to 1 and noMoreData is
                    // cleared.
                    pageNo = 1;
                    noMoreData = false;
                }
                if (view != null) {
                    if (sheetPlays.isEmpty()) {
                        if (!noLoading) {
                            view.showEmpty();
                        }
                    } else {
                        view.showSheetPlays(sheetPlays);
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                if (!noLoading) {
                    if (view != null) {
                        view.showLoadError();
                    }
                }
            }
        });
    }


}
