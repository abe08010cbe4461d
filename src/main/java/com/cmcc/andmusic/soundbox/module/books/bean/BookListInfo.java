/*
 * sum counts all of my books while list holds one page, so more pages remain while the books
 * loaded so far number fewer than sum.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import java.util.List;

/**
 * One page of my books, with the total number of books I have.
 */
public class BookListInfo {

    private List<BookInfo> list;

    private int sum;

    public List<BookInfo> getList() {
        return list;
    }

    public int getSum() {
        return sum;
    }
}
