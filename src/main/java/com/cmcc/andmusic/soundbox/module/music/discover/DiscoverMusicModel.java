/*
 * Holds the discover-page row lists. The banner, playlist and song lists are package-visible so
 * other classes in this package can append to them.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.common.list.ItemModel;
import com.ralreno.migurun.request.MusicApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现音乐模块处理器
 */

public final class DiscoverMusicModel {

    private MusicApi migurunClient = new MusicApi();
    List<ItemModel> bannerItems = new ArrayList<>();
    List<ItemModel> sheetItems = new ArrayList<>();
    private List<ItemModel> pendingItems = new ArrayList<>();
    List<ItemModel> songItems = new ArrayList<>();
    private List<ItemModel> cachedItems = new ArrayList<>();

}
