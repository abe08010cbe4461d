/*
 * Display callbacks for play history: the empty and error states of a plain load, the record list,
 * and the end of paging.
 */
package com.cmcc.andmusic.soundbox.module.music.view2;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;

import java.util.List;

/**
 * 描述:歌单播放记录
 */

public interface PlayHistoryView extends MvpView {
    void showEmpty();

    void showError();

    void showPlayHistory(List<SheetPlayInfo> sheetPlayList);

    void showNoMore();
}
