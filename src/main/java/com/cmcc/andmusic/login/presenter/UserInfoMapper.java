/*
 * Used in AccountCallback's chain to turn each UserInfo from SessionFunction into an Observable
 * that flatMap then subscribes to.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Wraps the user info into an observable that emits it.
 */
final class UserInfoMapper implements Function {

    final LoginPresenter2 presenter;

    UserInfoMapper(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object o) throws Exception {
        UserInfo userInfo = (UserInfo) o;
        // A new Observable is made for each item, so every user info passed in is emitted on its
        // own.
        return Observable.create(new UserInfoEmitter(this, userInfo));
    }
}
