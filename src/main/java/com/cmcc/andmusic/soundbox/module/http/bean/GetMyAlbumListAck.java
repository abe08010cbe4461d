/*
 * Keeps a favourites Sheet in its own field, alongside a separate list of Sheet entries.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import java.util.List;

public class GetMyAlbumListAck {

    private Sheet myFavorites;//我的最爱歌单
    private List<Sheet> list;


    public Sheet getMyFavorites() {
        return myFavorites;
    }

    public void setMyFavorites(Sheet myFavorites) {
        this.myFavorites = myFavorites;
    }


    public List<Sheet> getList() {
        return list;
    }

    public void setList(List<Sheet> list) {
        this.list = list;
    }

    /**
     * Prints both parts through the toString of Sheet.
     */
    @Override
    public String toString() {
        return "GetMyAlbumListAck{" +
                "myFavorites=" + myFavorites +
                ", list=" + list +
                '}';
    }
}
