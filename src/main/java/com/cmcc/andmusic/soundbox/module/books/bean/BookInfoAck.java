/*
 * Has getters only, so both fields stay null unless something sets fields directly, such as a JSON
 * mapper.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The books of one category in /musesapp/lingxi/getTypesBookList.
 */
public class BookInfoAck implements Serializable {

    private String typeName;
    private List<BookInfo> contentList;

    public String getTypeName() {
        return typeName;
    }

    public List<BookInfo> getContentList() {
        return contentList;
    }
}
