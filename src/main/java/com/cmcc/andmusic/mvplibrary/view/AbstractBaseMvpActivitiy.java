/*
 * Framework Activity base that takes its presenter from the subclass's createPresenter, wraps it
 * in a PresenterDelegate and ties the delegate to the lifecycle. The view is attached in onCreate,
 * the presenter is started in onStart and destroyed in onDestroy, and its bundle is saved under
 * presenter_save_key in onSaveInstanceState.
 */
package com.cmcc.andmusic.mvplibrary.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.andmusic.mvplibrary.factory.InstancePresenterFactory;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

/**
 * 支持Presenter
 */
public abstract class AbstractBaseMvpActivitiy<V extends MvpView, P extends BasePresenter<V>> extends Activity implements MvpDelegate {
    private PresenterDelegate<V, P> presenterHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterHolder = new PresenterDelegate<>(InstancePresenterFactory.of(createPresenter()));
        // The delegate was just built, so its presenter is still null and this does not throw
        // here.
        presenterHolder.ensureNotCreated();
        // The cast is unchecked, so the subclass itself must implement V. savedState is assigned
        // only after this call has already created the presenter.
        presenterHolder.attachView((V)this);

        if (savedInstanceState != null)
            presenterHolder.savedState = savedInstanceState.getBundle("presenter_save_key");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy; the presenter's view is cleared, its onDestroy runs, and the
        // delegate drops it.
        presenterHolder.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        presenterHolder.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads this key back when the activity is recreated.
        outState.putBundle("presenter_save_key", presenterHolder.saveState());
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();
}
