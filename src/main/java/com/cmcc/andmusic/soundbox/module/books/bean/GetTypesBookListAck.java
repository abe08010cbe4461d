/*
 * Holds a book list response: on top of what BaseBean carries, it keeps a list of BookInfoAck
 * entries with plain accessors.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import com.cmcc.andmusic.base.BaseBean;

import java.util.List;

@SuppressWarnings("All")
public class GetTypesBookListAck extends BaseBean {

    private List<BookInfoAck> list;

    public List<BookInfoAck> getList() {
        return list;
    }

    public void setList(List<BookInfoAck> list) {
        this.list = list;
    }
}
