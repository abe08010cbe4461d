/*
 * Ends the chain that starts from the last account. On success it sends a login log request with
 * the member id and device details, and it shows the user info right away without waiting for that
 * request. On failure it fetches the user info again through UserRequests. It then shows the
 * result, or ends the login when that second attempt fails too.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.login.api.UserInfoRequest;
import com.cmcc.andmusic.login.api.UserInfoRequest$1;
import com.cmcc.andmusic.login.api.UserInfoRequest$2;
import com.cmcc.andmusic.soundbox.module.http.UserRequests;
import com.cmcc.andmusic.soundbox.module.http.apiservice.UserApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Saves the login log and shows the user info; on failure the user info is fetched again.
 */
final class UserInfoCallback extends BaseCallback {

    final LoginPresenter2 presenter;

    UserInfoCallback(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        UserInfo userInfo = (UserInfo) o;
        UserInfoRequest model = presenter.model;
        // The member id read from the user info is the only field of it that goes into the log
        // request.
        int memberId = userInfo.getMemberId();
        UserInfoRequest$2 observer = new UserInfoRequest$2(model);
        // The session parameters from AppUtil form the base map. The entries below are added to it
        // and overwrite any existing keys with the same names.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("memberId", String.valueOf(memberId));
        params.put("clientPlatform", "1");
        params.put("clientVersion", NetworkUtils.getVersionName(BaseApplication.getInstance()));
        params.put("phoneModel", NetworkUtils.getPhoneModel());
        params.put("pushToken", (String) PreferenceUtil.getPreference(BaseApplication.getInstance(), "", ""));
        // The log request is subscribed on an io thread, and its outcome goes to the observer
        // built around the presenter's model, not to the view.
        HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(UserApiService.class).saveLoginLog(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // This runs straight after the log request is started, so the user info is shown whatever
        // the log request returns.
        if (presenter.view != null) {
            presenter.view.showUserInfo(userInfo);
        }
    }

    /**
     * The retry maps its reply through UserInfoRequest$1 with the same model before the anonymous
     * callback receives it.
     */
    @Override
    public void onError(int code, String msg) {
        UserRequests.fetchUserInfo().map(new UserInfoRequest$1(presenter.model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        UserInfo userInfo = (UserInfo) o;
                        if (presenter.view != null) {
                            presenter.view.showUserInfo(userInfo);
                        }
                    }

                    // When the retry also fails, the login is ended, so the view is not left
                    // waiting.
                    @Override
                    public void onError(int code, String msg) {
                        if (presenter.view != null) {
                            presenter.view.onLoginEnd();
                        }
                    }
                });
    }
}
