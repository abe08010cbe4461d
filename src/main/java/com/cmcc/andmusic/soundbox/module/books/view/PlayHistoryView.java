package com.cmcc.andmusic.soundbox.module.books.view;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;

/**
 * The interface Play history view.
 */
public interface PlayHistoryView extends MvpView {

    /**
     * Show history empty.
     */
    void showHistoryEmpty();

    /**
     * Show history.
     *
     * @param result the result
     */
    void showHistory(GetPlayHistoryAck result);

    /**
     * Show the play count.
     *
     * @param count the number of played tracks
     */
    void showPlayCount(int count);
}
