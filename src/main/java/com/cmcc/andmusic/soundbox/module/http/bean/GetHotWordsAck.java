/*
 * Wraps a list of HotWords entries. The list is null until setList is called.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.music.bean.HotWords;

import java.util.List;

//热门词bean
public class GetHotWordsAck {


    private List<HotWords> list;

    public List<HotWords> getList() {
        return list;
    }

    public void setList(List<HotWords> list) {
        this.list = list;
    }


}
