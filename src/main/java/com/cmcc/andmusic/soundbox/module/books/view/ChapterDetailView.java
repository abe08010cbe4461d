package com.cmcc.andmusic.soundbox.module.books.view;

import android.support.v7.app.AppCompatActivity;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;

/**
 * Contract for the chapter detail screen, which also exposes its hosting activity to the
 * presenter.
 */
public interface ChapterDetailView extends MvpView {

    /**
     * Gives the presenter the hosting activity, so implementations must return it while the screen
     * is alive.
     */
    AppCompatActivity getActivity();

    /**
     * Show loading progress.
     *
     * @param state the state
     */
    void showLoadingProgress(int state);

    /**
     * Show message.
     *
     * @param messageId the message id
     * @param errorMsg  the error msg
     * @param isShort   the is short
     */
    void showMessage(int messageId, String errorMsg, boolean isShort);

    /**
     * Show content detail.
     *
     * @param result the result
     */
    void showContentDetail(GetContentDetailAck result);

    /**
     * Show chapter detail.
     *
     * @param result          the result
     * @param currentPosition the current position
     */
    void showChapterDetail(GetContentDetailAck result, int currentPosition);

    /**
     * Sets the screen title from the book name.
     */
    void showTitle(String bookName);

    /**
     * Shows the error description reported by the API.
     */
    void showError(String apiErrorDesc);
}
