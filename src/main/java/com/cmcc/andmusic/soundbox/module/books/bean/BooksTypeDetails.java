/*
 * A Serializable bean that pairs a category name and icon address with a list of BookInfo; all
 * three fields start null.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hot category with its icon and its first books, as the older discover page shows it.
 */
public class BooksTypeDetails implements Serializable {

    private String typeName;
    private String typePic;
    /**
     * The list holds BookInfo beans directly, so serializing this bean also serializes every book
     * in it, which works because BookInfo is Serializable.
     */
    private List<BookInfo> contentList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypePic() {
        return typePic;
    }

    public void setTypePic(String typePic) {
        this.typePic = typePic;
    }

    public List<BookInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<BookInfo> contentList) {
        this.contentList = contentList;
    }
}
