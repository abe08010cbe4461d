package com.cmcc.andmusic.soundbox.module.books.view;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.books.presenter.TypePresenter.TypeGroup;

import java.util.List;

/**
 * The interface Type group view.
 */
public interface TypeGroupView extends MvpView {

    /**
     * Show the load error with a tap-to-retry.
     */
    void showLoadError();

    /**
     * Show type groups.
     *
     * @param typeGroups the type groups
     * @param msg        the msg
     */
    void showTypeGroups(List<TypeGroup> typeGroups, String msg);
}
