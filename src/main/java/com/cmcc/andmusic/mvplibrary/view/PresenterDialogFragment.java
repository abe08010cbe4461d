/*
 * DialogFragment base that binds a presenter through a PresenterDelegate. onCreate builds the
 * delegate and attaches the dialog as the view, onStart starts the presenter, onDestroy destroys
 * it, and onSaveInstanceState stores the delegate's bundle for onCreate to read back.
 */
package com.cmcc.andmusic.mvplibrary.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.cmcc.andmusic.mvplibrary.factory.InstancePresenterFactory;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

public abstract class PresenterDialogFragment<V extends MvpView, P extends BasePresenter<V>> extends DialogFragment implements MvpDelegate {

    private PresenterDelegate<V, P> presenterHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenterHolder = new PresenterDelegate<>(InstancePresenterFactory.of(null));
        // The delegate was just built, so this does not throw here.
        presenterHolder.ensureNotCreated();
        // Unchecked cast; the subclass must implement V for the presenter's view to be usable.
        presenterHolder.attachView((V) this);

        // Like the activities, this stores the nested bundle saved under "presenter_save_key".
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
        // Runs on each onStart, so the presenter's onStart can run several times over one dialog's
        // life.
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

        // Clears the view link, then calls the presenter's onDestroy and drops it; a later
        // getPresenter would build a new one.
        presenterHolder.destroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved nested under a key, which onCreate reads back.
        outState.putBundle("presenter_save_key", presenterHolder.saveState());
    }

}
