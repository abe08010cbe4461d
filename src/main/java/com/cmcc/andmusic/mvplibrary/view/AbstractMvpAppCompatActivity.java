/*
 * Swipe-back Activity base whose presenter factory comes from AnnotationPresenterFactory applied
 * to the runtime class. onCreate attaches the view and keeps any saved presenter bundle, onStart
 * starts the presenter, onDestroy destroys it, and onSaveInstanceState stores the delegate's
 * bundle under presenter_save_key.
 */
package com.cmcc.andmusic.mvplibrary.view;

import android.content.Intent;
import android.os.Bundle;

import com.cmcc.andmusic.mvplibrary.factory.AnnotationPresenterFactory;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

import me.majiajie.swipeback.MySwipeBackActivity;

/**
 * app基类
 */

public abstract class AbstractMvpAppCompatActivity<V extends MvpView, P extends BasePresenter<V>> extends MySwipeBackActivity implements MvpDelegate {
    /**
     * Built while the instance is constructed, with getClass() giving the concrete subclass.
     */
    private PresenterDelegate<V, P> presenterHolder = new PresenterDelegate<>(AnnotationPresenterFactory.fromAnnotation(getClass()));


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws only if getPresenter was already called on this delegate before onCreate.
        presenterHolder.ensureNotCreated();
        // Unchecked cast; the subclass must implement V. This call creates the presenter.
        presenterHolder.attachView((V)this);

        int hashCode = hashCode();

        if (savedInstanceState != null) {
            presenterHolder.savedState = savedInstanceState.getBundle("presenter_save_key");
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

        // Runs on every destroy, configuration changes included; a recreated instance builds its
        // own delegate in the field initializer.
        presenterHolder.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // saveState may build a presenter if none exists.
        outState.putBundle("presenter_save_key", presenterHolder.saveState());
    }


}
