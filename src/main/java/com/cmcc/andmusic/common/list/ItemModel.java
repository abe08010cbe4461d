/*
 * Holds one row's data with its layout and type; -1 means unset.
 */
package com.cmcc.andmusic.common.list;

public final class ItemModel<T> {

    public int layoutResId = -1;
    public int itemType = -1;
    public T data;

}
