/*
 * Generic base that fixes the presenter to none; the type parameters only pass through to
 * BaseSwipeBackActivity so subclasses keep its typing.
 */
package com.cmcc.andmusic.activity;

import android.support.v7.widget.Toolbar;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Base of the app's plain screens: swipe-back, volume keys, progress dialog and toasts come from
 * BaseSwipeBackActivity; a screen without a presenter does not override createPresenter.
 */
public class BaseActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseSwipeBackActivity<V, P> {

    @Override
    protected P createPresenter() {
        // Null means there is no presenter to attach; a screen that needs one overrides this.
        return null;
    }

    /**
     * Uses the screen's own tool bar (a support Toolbar with the given id) as its action bar.
     */
    public void setupToolbar(int toolbarId) {
        // Call after setContentView, since the id is looked up in the inflated layout. The theme
        // must not supply its own action bar, or AppCompat rejects the call.
        setSupportActionBar((Toolbar) findViewById(toolbarId));
    }
}
