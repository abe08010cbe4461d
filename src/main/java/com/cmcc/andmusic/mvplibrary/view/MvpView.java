package com.cmcc.andmusic.mvplibrary.view;

/**
 * Mvp的View层标记接口
 */
public interface MvpView {

}
