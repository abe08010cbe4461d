/*
 * Wraps a presenter that already exists so it can be supplied wherever a PresenterFactory is
 * expected.
 */
package com.cmcc.andmusic.mvplibrary.factory;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Hands out an already created presenter.
 */
public final class InstancePresenterFactory<V extends MvpView, P extends BasePresenter<V>> implements PresenterFactory<V, P> {

    private P presenter;

    public static <V extends MvpView, P extends BasePresenter<V>> InstancePresenterFactory<V, P>
    of(P presenter) {
        // A null presenter gives no factory at all, so every factory returned from here holds a
        // non-null presenter.
        return presenter == null ? null : new InstancePresenterFactory<V, P>(presenter);
    }

    @SuppressWarnings("WeakerAccess")
    private InstancePresenterFactory(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public P createPresenter() {
        // The same instance is returned on every call. No new presenter is ever created.
        return presenter;
    }
}
