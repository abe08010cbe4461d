/*
 * Callbacks the friend presenter drives: the loaded friend list, a load failure, and whether a
 * share succeeded.
 */
package com.cmcc.andmusic.soundbox.module.friends;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;

import java.util.List;

public interface FriendView extends MvpView {
    void showFriends(List<Friend> lst);

    void onLoadFailed();

    void onShareResult(boolean isSuccess);
}
