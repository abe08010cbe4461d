/*
 * Framework Activity base whose presenter factory comes from AnnotationPresenterFactory applied to
 * the runtime class, so subclasses supply no createPresenter. onCreate attaches the view and keeps
 * any saved presenter bundle, onStart starts the presenter, onDestroy destroys it, and
 * onSaveInstanceState stores the delegate's bundle under presenter_save_key.
 */
package com.cmcc.andmusic.mvplibrary.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.andmusic.mvplibrary.factory.AnnotationPresenterFactory;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

/**
 * 根据自身Class创建Presenter的Activity基类
 */
public abstract class AbstractMvpActivitiy<V extends MvpView, P extends BasePresenter<V>>
        extends Activity implements MvpDelegate {
    /**
     * Initialized during construction; getClass() already returns the concrete subclass there, so
     * the factory is built for that class.
     */
    private PresenterDelegate<V, P> presenterHolder = new PresenterDelegate<>(AnnotationPresenterFactory.fromAnnotation(
            getClass()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if anything called getPresenter on this delegate before onCreate.
        presenterHolder.ensureNotCreated();
        // Unchecked cast; the subclass must implement V. This call creates the presenter.
        presenterHolder.attachView((V)this);
        int hashCode = hashCode();
        if (savedInstanceState != null) {
            presenterHolder.savedState = savedInstanceState.getBundle("presenter_save_key");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onDestroy() {
        super.onDestroy();
        // Destroy runs after super.onDestroy; the view link is cleared before the presenter's
        // onDestroy.
        presenterHolder.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this key back on recreation.
        outState.putBundle("presenter_save_key", presenterHolder.saveState());
    }
}
