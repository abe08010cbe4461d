/*
 * Callbacks the home presenter uses: the card list, hot-song items, and an error notice when a
 * load fails.
 */
package com.cmcc.andmusic.soundbox.module.music.view2;

import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

import java.util.List;

/**
 * 描述:首页
 */

public interface HomeView extends MvpView {
    void showHotSongs(List<ItemModel> list);
    void showCards(List<ItemModel> list);
    void showError();
}
