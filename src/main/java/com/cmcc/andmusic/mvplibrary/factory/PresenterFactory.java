package com.cmcc.andmusic.mvplibrary.factory;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Supplies the presenter for a view.
 */
public interface PresenterFactory<V extends MvpView, P extends BasePresenter<V>> {
    /**
     * Each implementation decides whether this returns a new presenter or a shared one.
     */
    P createPresenter();
}
