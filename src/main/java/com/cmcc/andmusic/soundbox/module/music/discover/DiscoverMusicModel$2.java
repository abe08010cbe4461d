/*
 * Builds the first set of discover-page rows when subscribed, and emits them once as a single list
 * before completing. The rows are a banner, a playlist section title, a loading placeholder and a
 * hot-songs section title. The banner, playlist title and song title rows are also appended to the
 * DiscoverMusicModel's shared lists, so every subscription adds them again. The placeholder goes
 * only into the emitted list.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class DiscoverMusicModel$2 implements ObservableOnSubscribe<List<ItemModel>> {
    final DiscoverMusicModel model;

    public DiscoverMusicModel$2(DiscoverMusicModel model) {
        this.model = model;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<List<ItemModel>> e) throws Exception {
        //banner模块
        ItemModel itemModel = new ItemModel<>();
        itemModel.layoutResId = R.layout.item_layout_banner_discover_music;
        // itemType tells row kinds apart here: 1 is the banner, 3 the playlist title, 15 loading
        // and 5 the song title.
        itemModel.itemType = 1;
        model.bannerItems.add(itemModel);

        //歌单模块标题栏

        ItemModel bookTitleModel = new ItemModel<>();
        bookTitleModel.itemType = 3;
        bookTitleModel.layoutResId = R.layout.item_recycler_discover_book_title;
        bookTitleModel.data = "热门歌单";
        model.sheetItems.add(bookTitleModel);

        //加载中占位项
        ItemModel pendingItemmodel = new ItemModel<>();
        pendingItemmodel.itemType = 15;
        pendingItemmodel.layoutResId = R.layout.item_loading;
        pendingItemmodel.data = "努力加载中...";

        //热门歌曲模块标题栏

        ItemModel hotTitleModel = new ItemModel<>();
        hotTitleModel.itemType = 5;
        hotTitleModel.layoutResId = R.layout.item_recycler_discover_music_hottitle;
        hotTitleModel.data = "热门歌曲";
        model.songItems.add(hotTitleModel);


        // On a new model the result has four rows in the order banner, playlist title,
        // placeholder, song title.
        List<ItemModel> resultItems = new ArrayList<>();
        resultItems.addAll(model.bannerItems);
        resultItems.addAll(model.sheetItems);
        resultItems.add(pendingItemmodel);
        resultItems.addAll(model.songItems);
        e.onNext(resultItems);
        e.onComplete();
    }
}
