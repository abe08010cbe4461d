/*
 * Carries the recently played tracks as one list, exposed only through a getter.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

import java.util.List;

/**
 * The songs played lately, newest first.
 */
public class PlayHistory {

    private List<MusicModel> list;

    public List<MusicModel> getList() {
        return list;
    }
}
