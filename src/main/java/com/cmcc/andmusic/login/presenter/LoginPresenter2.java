/*
 * Holds the state the login callbacks share: the account they read and the model UserInfoCallback
 * uses.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.login.api.UserInfoRequest;
import com.cmcc.andmusic.login.view.LoginPageView;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

public final class LoginPresenter2 extends BasePresenter<LoginPageView> {
    public String account;
    UserInfoRequest model = new UserInfoRequest();
}
