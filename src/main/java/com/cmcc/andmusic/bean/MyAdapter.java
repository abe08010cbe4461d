/*
 * Groups four references in one object: a favorites sheet, a play list of music models, a list of
 * sheets and a list of sound-box devices. Each setter keeps the exact reference it is given, so
 * later changes to a list are seen through its getter.
 */
package com.cmcc.andmusic.bean;

import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import java.util.List;

/**
 * Adapter中的内容
 *
 */
public class MyAdapter {

    /**我的最爱列表*/
    private Sheet myFavorites;
    /**播放列表*/
    private List<MusicModel> playList;
    /**歌单列表*/
    private List<Sheet> sheetList;
    /**音箱设备列表*/
    private List<SoundBox> deviceList;

    public List<SoundBox> getDeviceList() {
        return deviceList;
    }

    /**
     * Any of the four fields may be null until its setter runs, and the getters never replace a
     * null with an empty list.
     */
    public void setDeviceList(List<SoundBox> deviceList) {
        this.deviceList = deviceList;
    }

    public List<MusicModel> getPlayList() {
        return playList;
    }

    public Sheet getMyFavorites() {
        return myFavorites;
    }

    public void setMyFavorites(Sheet myFavorites) {
        this.myFavorites = myFavorites;
    }

    public void setPlayList(List<MusicModel> playList) {
        this.playList = playList;
    }

    public List<Sheet> getSheetList() {
        return sheetList;
    }

    public void setSheetList(List<Sheet> sheetList) {
        this.sheetList = sheetList;
    }


    @Override
    public String toString() {
        // Each part is printed through its own toString, and a part that was never set prints as
        // null.
        return "MyAdapter{" +
                "myFavorites=" + myFavorites +
                ", playList=" + playList +
                ", sheetList=" + sheetList +
                ", deviceList=" + deviceList +
                '}';
    }
}
