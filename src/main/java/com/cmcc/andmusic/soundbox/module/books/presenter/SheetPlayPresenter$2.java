/*
 * Handles a later page of sheet play records for a SheetPlayPresenter, growing that presenter's
 * shared list and paging state. On a result of 1 it saves each record asynchronously, keyed by its
 * sheetId, then appends it to the presenter's sheetPlays and shows the whole accumulated list. An
 * empty page instead sets noMoreData and shows the no-more state.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;

import java.util.ArrayList;

import okhttp3.Call;

public final class SheetPlayPresenter$2 extends MyCallback<BaseAckMsg<GetPlayHistoryAck>> {

    final SheetPlayPresenter presenter;

    public SheetPlayPresenter$2(SheetPlayPresenter presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int result, BaseAckMsg<GetPlayHistoryAck> o, int id) {
        BaseAckMsg<GetPlayHistoryAck> baseAckMsg = (BaseAckMsg<GetPlayHistoryAck>) o;
        if (result == 1) {
            // pageNo rises on every reply with result 1, even one that turns out to hold no
            // records.
            presenter.pageNo++;
            if (baseAckMsg.getData().getList().size() > 0) {
                for (SheetPlayInfo sliderBean : baseAckMsg.getData().getList()) {
                    sliderBean.saveOrUpdateAsync("sheetId = ?", sliderBean.getSheetId());
                    if (presenter.sheetPlays == null) {
                        presenter.sheetPlays = new ArrayList<>();
                    }
                    presenter.sheetPlays.add(sliderBean);
                }
                if (presenter.view != null) {
                    presenter.view.showSheetPlays(presenter.sheetPlays);
                }
            } else {
                presenter.noMoreData = true;
                if (presenter.view != null) {
                    presenter.view.showNoMore();
                }
            }
        }
    }

    /**
     * A failed request changes no paging state and shows nothing.
     */
    @Override
    public void onErrors(Call call, Exception e, int id) {

    }
}
