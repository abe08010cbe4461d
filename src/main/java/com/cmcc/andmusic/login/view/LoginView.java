package com.cmcc.andmusic.login.view;

import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Callbacks the login presenter uses to report token, SMS, login and user info results.
 */
public interface LoginView extends MvpView {

    /**
     * Shows the token obtained from the SSO helper
     *
     * @param token token
     */
    void showToken(String token);

    /**
     * display login error message
     *
     * @param error Error Message
     */
    void showError(String error);

    void showUserInfoError(String error);

    void showUserInfo(UserInfo userInfo);

    /**
     * Receives the session id from a successful verifyLogin reply.
     */
    void onLoginSuccess(String sessionId);

    /**
     * resend is true only for the result code that shows the code was sent.
     */
    void showSmsSent(boolean resend, String msg);

    void onTokenFailed();
}
