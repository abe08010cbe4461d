/*
 * Observer of the user-info request made during login; it passes the outcome to the presenter's
 * view only when one is attached. Code 1 with a user shows that user, and code 1 without one shows
 * a fixed system-error text. Any other code shows the server's message, and a transport failure
 * shows a fixed fetch-failed text.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.login.view.LoginView;
import com.cmcc.andmusic.soundbox.module.friends.bean.GetUserInfo;

public final class LoginPresenter$2 extends CommonRetrofitImplObserver<BaseAckMsg<GetUserInfo>> {
    final LoginPresenter presenter;
    final long startTime;

    public LoginPresenter$2(LoginPresenter presenter, long startTime) {
        this.presenter = presenter;
        this.startTime = startTime;
    }

    @Override
    public void onResultCode(int resultcode, BaseAckMsg<GetUserInfo> baseAckMsg) {
        // Only code 1 counts as success; for example, code 0 goes straight to the else branch and
        // shows the server message.
        if (resultcode == 1) {
            final long responseTime = System.currentTimeMillis();

            if (baseAckMsg != null && baseAckMsg.getData() != null
                    && baseAckMsg.getData().getUserInfo() != null) {
                UserInfo userInfo = baseAckMsg.getData().getUserInfo();
                if (presenter.view != null) {
                    presenter.view.showUserInfo(userInfo);
                }
            } else {
                if (presenter.view != null) {
                    ((LoginView) presenter.view).showUserInfoError("系统异常");
                }
            }
        } else {
            if (presenter.view != null) {
                ((LoginView) presenter.view).showUserInfoError(baseAckMsg.getMsg());
            }
        }
    }

    @Override
    public void onFailure() {
        if (presenter.view != null) {
            ((LoginView) presenter.view).showUserInfoError("获取用户信息失败！");
        }
    }
}
