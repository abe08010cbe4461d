package com.cmcc.andmusic.soundbox.module.books.view;

import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

import java.util.List;

/**
 * The interface Book list view.
 */
public interface BookListView extends MvpView{

    /**
     * Show book list.
     *
     * @param modelList the model list
     */
    void showBookList(List<ItemModel> modelList);

    /**
     * Show book progress.
     *
     * @param show the show
     */
    void showBookProgress(int show);

    /**
     * Show book error.
     */
    void showBookError();

    /**
     * Append book list.
     *
     * @param modelList the model list
     */
    void appendBookList(List<ItemModel> modelList);

    /**
     * Show book empty.
     */
    void showBookEmpty();

    /**
     * Show more books.
     *
     * @param modelList the model list
     */
    void showMoreBooks(List<ItemModel> modelList);
}
