/*
 * Holds at most one presenter at a time, built lazily from a factory on the first getPresenter
 * call, and manages its link to the view. Hosts construct it, call attachView, forward onStart to
 * start and onDestroy to destroy, and store saveState's bundle in their saved state.
 */
package com.cmcc.andmusic.mvplibrary.lifecycle;

import android.os.Bundle;

import com.cmcc.andmusic.mvplibrary.factory.PresenterFactory;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Presenter的代理
 */
public final class PresenterDelegate<V extends MvpView, P extends BasePresenter<V>> implements MvpDelegate {
    private PresenterFactory<V, P> creator;
    private P presenter;
    /**
     * Guards attachView and detachView so the view is set or cleared only once per attach.
     */
    private boolean viewAttached;

    /*
    * onCreate时传入的已保存状态
    */
    public Bundle savedState;

    public PresenterDelegate(PresenterFactory<V, P> presenterCreator) {
        creator = presenterCreator;
    }

    /**
     * 如果已经创建presenter实例，抛出异常
     */
    public final void ensureNotCreated() {
        if (presenter != null) {
            throw new IllegalArgumentException("这个方法只能在getMvpPresenter()之前调用，如果Presenter已经创建则不能再修改");
        }
    }

    public final P getPresenter() {
        // With a null creator this returns null, and attachView then does nothing. After destroy,
        // the next call builds a fresh presenter because creator is kept.
        if (creator != null && presenter == null) {
            presenter = creator.createPresenter();
            if (savedState != null) {
                savedState.getBundle("presenter_key");
            }
        }
        return presenter;
    }

    /**
     * 把view依附到presenter上
     *
     * @param view 实现了MvpView的Fragment或者Activity
     */
    public final void attachView(V view) {
        // Creates the presenter first if needed; repeated calls keep the first view until destroy
        // detaches it.
        getPresenter();
        if (presenter != null && !viewAttached) {
            presenter.view = view;
            viewAttached = true;
        }
    }


    private void detachView() {
        if (presenter != null && viewAttached) {
            presenter.view = null;
            viewAttached = false;
        }
    }


    public final void destroy() {
        if (presenter != null) {
            // The view is cleared before onDestroy runs, so the presenter sees view as null while
            // tearing down.
            detachView();
            presenter.onDestroy();
            presenter = null;
        }
    }


    public final void start() {
        if (presenter != null) presenter.onStart();
    }

    /**
     * 用于保存Presenter
     */
    public final Bundle saveState() {
        Bundle outState = new Bundle();
        // This can create a presenter when none exists; the presenter_key entry is added only when
        // one is returned.
        P p = getPresenter();
        if (p != null) {
            Bundle presenterBundle = new Bundle();
            outState.putBundle("presenter_key", presenterBundle);
        }

        return outState;
    }
}
