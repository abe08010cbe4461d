/*
 * Presenter with no behaviour of its own beyond BasePresenter, typed to BaseBooksView.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.view.BaseBooksView;

public final class BooksEmptyPresenter extends BasePresenter<BaseBooksView> {

}
