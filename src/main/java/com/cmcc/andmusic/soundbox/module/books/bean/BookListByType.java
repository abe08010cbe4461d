package com.cmcc.andmusic.soundbox.module.books.bean;

import com.cmcc.andmusic.base.BaseBean;

import java.util.List;

/**
 * Response bean holding one page of book type details.
 */
@SuppressWarnings("All")
public class BookListByType extends BaseBean{

    /**
     * Null until the response fills it, so callers must check before iterating.
     */
    private List<BooksTypeDetails> list;

    /**
     * Get list.
     *
     * @return the list
     */
    public List<BooksTypeDetails> getList() {
        // Returns the stored list itself, so changes made by the caller are seen here too.
        return list;
    }


    /**
     * Set list.
     *
     * @param list the list to set
     */
    public void setList(List<BooksTypeDetails> list)
    {
        // Keeps the reference as given without copying it.
        this.list = list;
    }


}
