/*
 * Loads a user's sheet play history, stores each record locally and shows those of type 0.
 * loadPlayHistory fetches from offset 0 and resets paging. loadMore fetches the next page through
 * LoadMoreCallback, which appends to sheetPlayList and advances pageIndex. reachedEnd is set when
 * a later page comes back empty and cleared by a successful first-page load.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.http.SheetPlayLogRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;
import com.cmcc.andmusic.soundbox.module.music.view2.PlayHistoryView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class PlayHistoryPresenter extends BasePresenter<PlayHistoryView> {
    /**
     * Pages loaded so far; it starts at 1 because loadPlayHistory covers the first page, so the
     * first loadMore asks for offset 20.
     */
    public int pageIndex = 1;
    public boolean reachedEnd = false;
    List<SheetPlayInfo> sheetPlayList;

    public final void loadPlayHistory(String userId, final boolean loadMore) {
        //访问歌单播放历史
        SheetPlayLogRequests.getSheetPlayLogByPage(userId, 0, new MyCallback<BaseAckMsg<GetPlayHistoryAck>>() {
            @Override
            public void onResult(int statusCode, BaseAckMsg<GetPlayHistoryAck> content, int requestCode) {
                BaseAckMsg ackMsg = (BaseAckMsg) content;
                // Replaced on every reply, failed or not, so a reload drops whatever load more had
                // appended before.
                sheetPlayList = new ArrayList<>();
                if (statusCode == 1) {
                    if (((GetPlayHistoryAck) ackMsg.getData()).getList().size() > 0) {
                        for (SheetPlayInfo sheetPlayInfo : ((GetPlayHistoryAck) ackMsg.getData()).getList()) {
                            sheetPlayInfo.saveOrUpdateAsync("sheetId = ?", sheetPlayInfo.getSheetId());
                            //只取type为0的播放记录
                            if (sheetPlayInfo.getType() == 0)
                                sheetPlayList.add(sheetPlayInfo);
                        }
                    }
                    pageIndex = 1; // 请求成功后回到第一页
                    reachedEnd = false;
                }
                if (view != null) {
                    // An empty result shows the empty state only on a plain load; with loadMore
                    // true nothing is shown.
                    if (sheetPlayList.isEmpty()) {
                        if (!loadMore)
                            view.showEmpty();
                    } else {
                        view.showPlayHistory(sheetPlayList);
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int requestCode) {
                // Errors reach the view only on a plain load.
                if (!loadMore && view != null)
                    view.showError();
            }
        });
    }

    /**
     * Asks for the page after the last one loaded (the offset counts rows, 20 a page);
     * LoadMoreCallback appends it and moves pageIndex on.
     */
    public final void loadMore(String userId) {
        SheetPlayLogRequests.getSheetPlayLogByPage(userId, pageIndex * 20, new LoadMoreCallback(this));
    }
}
