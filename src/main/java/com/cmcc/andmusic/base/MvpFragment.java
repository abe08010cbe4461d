/*
 * Base fragment that ties a presenter's lifecycle to the fragment's own. onCreate wraps whatever
 * createPresenter returns in a PresenterDelegate, attaches this fragment as the view and restores
 * saved state. onStart starts the delegate, onDestroy destroys it, and onSaveInstanceState stores
 * its state under the key onCreate reads. The delegate is only assigned in onCreate, so these
 * later calls depend on onCreate running first.
 */
package com.cmcc.andmusic.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.dialog.ProgressDialog2;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.lifecycle.BaseFragment;
import com.cmcc.andmusic.mvplibrary.lifecycle.PresenterDelegate;
import com.cmcc.andmusic.mvplibrary.lifecycle.MvpDelegate;
import com.cmcc.andmusic.mvplibrary.factory.InstancePresenterFactory;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

public class MvpFragment<V extends MvpView,P extends BasePresenter<V>> extends BaseFragment implements MvpDelegate {

    /**
     * Set in onAttach, so it stays null until the fragment is attached.
     */
    public Activity activity;


    protected ViewGroup rootView;

    public PresenterDelegate<V,P> presenterDelegate;

    protected ProgressDialog2 loadingDialog;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate = new PresenterDelegate<>(InstancePresenterFactory.of(createPresenter()));
        presenterDelegate.ensureNotCreated();
        // The cast to V is unchecked, so nothing here verifies that the concrete fragment
        // implements V.
        presenterDelegate.attachView((V) this);
        // Only a recreated fragment has a saved bundle; on first creation savedState is left
        // unset.
        if (savedInstanceState != null) {
            presenterDelegate.savedState = savedInstanceState.getBundle("presenter_save_key");
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStart() {
        super.onStart();
        presenterDelegate.start();
    }



    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        presenterDelegate.destroy();
    }

    public static void toast(String str){
        ToastUtils.show(str);
    }

    @Override public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written under the same key onCreate reads, so the presenter state survives recreation.
        bundle.putBundle("presenter_save_key",presenterDelegate.saveState());
    }


    /**
     * The base version returns null, so the factory receives null unless a subclass overrides
     * this.
     */
    protected P createPresenter() {
        return null;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }
}
