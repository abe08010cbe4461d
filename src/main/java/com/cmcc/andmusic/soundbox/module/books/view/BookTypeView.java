package com.cmcc.andmusic.soundbox.module.books.view;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.books.bean.BooksTypeDetails;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;

import java.util.List;

/**
 * The interface Book type view.
 */
public interface BookTypeView extends MvpView {

    /**
     * Show page total.
     *
     * @param pageTotal the page total
     */
    void showPageTotal(int pageTotal);

    /**
     * Show type list.
     *
     * @param typeLists the type lists
     */
    void showTypeList(List<TypeListItemInfo> typeLists);

    /**
     * Show type details.
     *
     * @param typeDetails the type details
     */
    void showTypeDetails(List<BooksTypeDetails> typeDetails);
}
