/*
 * Swipe-back Activity base that takes its presenter from the subclass's createPresenter and binds
 * it through a PresenterDelegate. The view is attached in onCreate, the presenter is started in
 * onStart and destroyed in onDestroy, and its bundle is saved under presenter_save_key. On
 * recreation the saved presenter bundle is handed to the delegate.
 */
package com.cmcc.andmusic.mvplibrary.view;

import android.content.Intent;
import android.os.Bundle;

import com.cmcc.andmusic.mvplibrary.factory.InstancePresenterFactory;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

import me.majiajie.swipeback.MySwipeBackActivity;

/**
 * app基类
 */
public abstract class AbstractBaseMvpAppCompatActivity<V extends MvpView, P extends BasePresenter<V>> extends MySwipeBackActivity implements MvpDelegate {
    /**
     * Public, so subclasses can reach the presenter through getPresenter.
     */
    public PresenterDelegate<V, P> presenterHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int hashCode = hashCode();

        presenterHolder = new PresenterDelegate<>(InstancePresenterFactory.of(createPresenter()));
        presenterHolder.ensureNotCreated();
        // The cast is unchecked; the subclass must implement V. The delegate is new, so
        // ensureNotCreated above cannot throw.
        presenterHolder.attachView((V)this);

        if (savedInstanceState != null) {
            presenterHolder.savedState = savedInstanceState.getBundle("presenter_save_key");
            // Only on recreation, and only after super.onCreate has run, the support library's
            // saved fragment-state key is removed from the bundle.
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();

        presenterHolder.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        boolean changingConfigurations = isChangingConfigurations();

        // Runs on every destroy, including configuration changes, so a recreated activity gets a
        // new presenter from createPresenter.
        presenterHolder.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // saveState may build a presenter if none exists yet.
        outState.putBundle("presenter_save_key", presenterHolder.saveState());
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();
}
