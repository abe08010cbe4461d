package com.cmcc.andmusic.login.view;

import android.content.Context;

import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Page-level view for the loading state and the login start and end.
 */
public interface LoginPageView extends MvpView {

    /**
     * Sets whether the loading state is shown
     */
    void setLoading(boolean loading);

    /**
     * Returns the view's context
     */
    Context getContext();

    void showUserInfo(UserInfo info);

    void onLoginStart();

    void onLoginEnd();
}
