/*
 * Wraps one UserInfo value so it can be emitted from an Observable created by UserInfoMapper.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.bean.UserInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the given user info.
 */
final class UserInfoEmitter implements ObservableOnSubscribe<UserInfo> {

    final UserInfoMapper mapper;

    final UserInfo info;

    UserInfoEmitter(UserInfoMapper mapper, UserInfo info) {
        this.mapper = mapper;
        this.info = info;
    }

    @Override
    public void subscribe(ObservableEmitter<UserInfo> emitter) throws Exception {
        // Emits the stored info on each subscription and does not complete.
        emitter.onNext(info);
    }
}
