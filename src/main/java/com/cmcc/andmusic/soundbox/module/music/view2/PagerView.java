/*
 * Receives page scroll position with offset, and page selection, from PagerPresenter.
 */
package com.cmcc.andmusic.soundbox.module.music.view2;

import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * 描述:pager
 */

public interface PagerView extends MvpView {
    void scrollPage(int position, float offset);
    void selectPage(int position);
}
