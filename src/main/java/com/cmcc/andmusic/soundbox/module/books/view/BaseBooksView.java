package com.cmcc.andmusic.soundbox.module.books.view;

import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * The interface Base books view.
 */
public interface BaseBooksView  extends MvpView{
}
