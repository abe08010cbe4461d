/*
 * A presenter holding only a public loading flag, false at construction, for callers to set and
 * read.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

public final class LoadingPresenter extends BasePresenter<MvpView> {
    public boolean loading;

    public LoadingPresenter() {
        loading = false;
    }
}
