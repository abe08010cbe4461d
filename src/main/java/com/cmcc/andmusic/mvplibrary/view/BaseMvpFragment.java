/*
 * Support Fragment base that adds a presenter, from the subclass's createPresenter, to
 * BaseFragment's visibility-driven lazy loading. onCreate builds the delegate and attaches the
 * fragment, onStart starts the presenter, onDestroy destroys it, and onSaveInstanceState stores
 * the delegate's bundle for the next onCreate.
 */
package com.cmcc.andmusic.mvplibrary.view;

import android.os.Bundle;

import com.cmcc.andmusic.mvplibrary.factory.InstancePresenterFactory;
import com.cmcc.andmusic.mvplibrary.lifecycle.BaseFragment;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends BaseFragment implements MvpDelegate {

    public PresenterDelegate<V, P> presenterHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new delegate is built on every onCreate, so a recreated fragment gets the presenter
        // from a new createPresenter call.
        presenterHolder = new PresenterDelegate<>(InstancePresenterFactory.of(createPresenter()));
        presenterHolder.ensureNotCreated();
        // Unchecked cast; the subclass must implement V. The presenter is created here, before
        // savedState is assigned.
        presenterHolder.attachView((V) this);

        // This stores the nested bundle saved under "presenter_save_key".
        if (savedInstanceState != null)
            presenterHolder.savedState = savedInstanceState.getBundle("presenter_save_key");
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, whether or not the fragment's visibility hint is true.
        presenterHolder.start();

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

        // Runs in onDestroy, not onDestroyView, so the presenter and its view link outlive a
        // destroyed view while isViewCreated is false.
        presenterHolder.destroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved nested under a key, which onCreate reads back.
        outState.putBundle("presenter_save_key", presenterHolder.saveState());
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();


}
