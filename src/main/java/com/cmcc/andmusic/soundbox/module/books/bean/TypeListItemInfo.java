/*
 * Holds one category's id, name and picture. As a LitePal DataSupport, each instance maps to a
 * table row that save, find and delete act on, and Serializable lets it be put into an Intent or
 * Bundle.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A book category of /musesapp/lingxi/getTypeList; kept in LitePal so the grid shows before the
 * network answers.
 */
public class TypeListItemInfo extends DataSupport implements Serializable {

    private String typeid;
    private String typeName;
    private String typePic;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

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
}
