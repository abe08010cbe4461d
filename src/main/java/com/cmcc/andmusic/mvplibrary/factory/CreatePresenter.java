package com.cmcc.andmusic.mvplibrary.factory;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通过该注解，将创建好的P层（Presenter）与V层进行绑定
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {
    /**
     * 声明创建的出来的P层Class
     */
    Class<? extends BasePresenter> presenterClass();
}
