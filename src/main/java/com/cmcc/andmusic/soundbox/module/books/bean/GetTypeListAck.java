/*
 * Carries the category reply: the full list, the hot subset and the count. sum is kept as sent,
 * and nothing here checks it against the size of list.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

import java.util.List;

/**
 * Answer of /musesapp/lingxi/getTypeList: all categories, the hot ones shown on the discover
 * page, and their number.
 */
public class GetTypeListAck {

    private List<TypeListItemInfo> list;
    private List<TypeListItemInfo> hotList;
    private int sum;

    public List<TypeListItemInfo> getList() {
        return list;
    }

    public List<TypeListItemInfo> getHotList() {
        return hotList;
    }

    public int getSum() {
        return sum;
    }
}
