/*
 * Turns a user-info reply into a UserInfo. A user is returned only when the reply code is 1 and
 * the reply carries one. That user is first refreshed with update() and stored as the
 * application-wide userInfo. In every other case null is returned.
 */
package com.cmcc.andmusic.login.api;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.AndMusicFunction;
import com.cmcc.andmusic.soundbox.module.friends.bean.GetUserInfo;

public final class UserInfoRequest$1 extends AndMusicFunction<BaseAckMsg<GetUserInfo>, UserInfo> {
    final UserInfoRequest request;

    public UserInfoRequest$1(UserInfoRequest request) {
        this.request = request;
    }

    @Override
    public UserInfo change(BaseAckMsg<GetUserInfo> result) throws Exception {
        if (result.getRecode() == 1) {
            if (result != null && result.getData() != null
                    && result.getData().getUserInfo() != null) {
                UserInfo userInfo = result.getData().getUserInfo();
                userInfo.update();
                BaseApplication.getInstance().userInfo = userInfo;
                return userInfo;
            } else {
                // Code 1 without a user shows the server message as a toast; any other code
                // returns null with no toast.
                ToastUtils.show(result.getMsg());
            }
        }
        return null;
    }
}
