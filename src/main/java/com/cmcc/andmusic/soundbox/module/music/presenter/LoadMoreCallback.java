/*
 * Handles the reply to a paged play-history request. On status 1 it advances the presenter's page
 * index and saves every returned record locally. It appends those of type 0 to the presenter's
 * list and shows the grown list, or marks the end when the page is empty. Other statuses and
 * errors change nothing.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;

import java.util.ArrayList;

import okhttp3.Call;

public final class LoadMoreCallback extends MyCallback<BaseAckMsg<GetPlayHistoryAck>> {
    final PlayHistoryPresenter presenter;

    public LoadMoreCallback(PlayHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(int statusCode, BaseAckMsg<GetPlayHistoryAck> content, int requestCode) {
        BaseAckMsg ackMsg = (BaseAckMsg) content;
        if (statusCode == 1) {
            // The page index moves on before the page is checked, so an empty page advances it
            // too.
            ++presenter.pageIndex;
            if (((GetPlayHistoryAck) ackMsg.getData()).getList().size() > 0) {
                for (SheetPlayInfo sheetPlayInfo : ((GetPlayHistoryAck) ackMsg.getData()).getList()) {
                    // Saving is keyed on sheetId, so a stored record is updated rather than added
                    // again; every type is stored, but only type 0 is shown.
                    sheetPlayInfo.saveOrUpdateAsync("sheetId = ?", sheetPlayInfo.getSheetId());
                    //只取type为0的播放记录
                    if (sheetPlayInfo.getType() == 0) {
                        // The list is null until loadPlayHistory has replied, so it is created
                        // here if needed.
                        if (presenter.sheetPlayList == null)
                            presenter.sheetPlayList = new ArrayList<>();
                        presenter.sheetPlayList.add(sheetPlayInfo);
                    }
                }
                if (presenter.view != null)
                    presenter.view.showPlayHistory(presenter.sheetPlayList);
            } else {
                //没有更多数据了
                presenter.reachedEnd = true;
                if (presenter.view != null)
                    presenter.view.showNoMore();
            }
        }
    }

    @Override
    public final void onErrors(Call call, Exception e, int requestCode) {
    }
}
