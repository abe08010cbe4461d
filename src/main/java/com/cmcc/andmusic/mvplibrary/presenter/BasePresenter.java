package com.cmcc.andmusic.mvplibrary.presenter;

import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * 基础Presenter类
 */
public class BasePresenter<V extends MvpView> {

    /**
     * 和当前Presenter关联的View对象，未关联时为null
     */
    public V view;

    /**
     * 在View的onStart时调用
     */
    public void onStart() {}

    /**
     * 在View销毁时调用
     */
    public void onDestroy() {}
}
