/*
 * Wraps a list of SearchHistoryWords entries. getList returns the stored list itself, or null
 * before setList is called.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.music.bean.SearchHistoryWords;

import java.util.List;

//搜索历史词bean
public class GetSearchHistoryAck {

    private List<SearchHistoryWords> list;

    public List<SearchHistoryWords> getList() {
        return list;
    }

    public void setList(List<SearchHistoryWords> list) {
        this.list = list;
    }
}
