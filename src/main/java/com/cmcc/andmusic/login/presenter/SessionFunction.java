package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.crypto.CryptoUtil;
import com.cmcc.andmusic.httpmodule.AndMusicFunction;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * Stores the account, switches to its database and returns the user info.
 */
final class SessionFunction extends AndMusicFunction {

    final LoginPresenter2 presenter;

    SessionFunction(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * The account is not a server reply, which the inherited apply passes on only when it is a
     * BaseAckMsg, so it goes to change directly.
     */
    @Override
    public Object apply(Object str) throws Exception {
        return change(str);
    }

    @Override
    public Object change(Object str) throws Exception {
        // The account is stored on the application before the database is switched, so later reads
        // see the new account.
        BaseApplication.getInstance().setUserPhone((String) str);
        // each account has its own LitePal database
        LitePal.use(LitePalDB.fromDefault(CryptoUtil.encrypt((String) str).replace("/", "")));
        // The user info is read only after the switch, so it comes from this account's database.
        return BaseApplication.getInstance().getUserInfo();
    }
}
