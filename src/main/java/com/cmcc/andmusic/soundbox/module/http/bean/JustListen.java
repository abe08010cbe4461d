/*
 * Holds one album listing: its name, a picture value of unspecified type, a count and a list of
 * MusicModel entries, with plain accessors and a toString for logging.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

import java.util.List;

public class JustListen {

    private String albumName;
    /**
     * Typed as Object, so any value is accepted and readers must check the runtime type before
     * casting.
     */
    private Object albumPic;
    /**
     * Kept apart from list; nothing here keeps sum equal to list.size().
     */
    private int sum;
    private List<MusicModel> list;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public Object getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(Object albumPic) {
        this.albumPic = albumPic;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public List<MusicModel> getList() {
        return list;
    }

    public void setList(List<MusicModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "JustListen{" +
                "albumName='" + albumName + '\'' +
                ", albumPic=" + albumPic +
                ", sum=" + sum +
                ", list=" + list +
                '}';
    }

}
