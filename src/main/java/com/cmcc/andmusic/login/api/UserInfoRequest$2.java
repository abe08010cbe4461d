package com.cmcc.andmusic.login.api;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;

/**
 * Observer of the login log request, whose reply has no data. Both callbacks are empty, so any
 * result or failure is ignored.
 */
public final class UserInfoRequest$2 extends CommonRetrofitImplObserver<BaseAckMsg> {
    final UserInfoRequest request;

    public UserInfoRequest$2(UserInfoRequest request) {
        this.request = request;
    }

    @Override
    public void onResultCode(int resultcode, BaseAckMsg entityData) {

    }

    @Override
    public void onFailure() {

    }
}
