package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

/**
 * Only holds a loading flag, which starts false; nothing here sets it.
 */
public final class LoadingPresenter extends BasePresenter<Object> {
    public boolean loading;

    public LoadingPresenter() {
        loading = false;
    }
}
