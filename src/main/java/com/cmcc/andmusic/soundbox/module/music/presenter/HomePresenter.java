/*
 * Builds the home screen's card list. CardsCallback first stores a template list into cards and
 * calls loadHome, which queries sheets on an IO thread and, on the main thread, sorts them into
 * banner, recommended and hot-song groups. updateCards then puts a banner card at position 0 and
 * one card per recommended sheet from position 2. Each hot-song sheet starts a second request
 * whose songs reach the view through HotSongCallback. firstLoad is set to false after a successful
 * load, and it decides whether position 2 still holds the template card.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import android.content.Context;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$3;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$4;
import com.cmcc.andmusic.soundbox.module.music.discover.ResultCallback;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$5;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$6;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$7;
import com.cmcc.andmusic.soundbox.module.music.view2.HomeView;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class HomePresenter extends BasePresenter<HomeView>{
    /**
     * Serves both the sheet query in loadHome and each hot-song request.
     */
    public DiscoverMusicModel repository;
    /**
     * Replaced by the list CardsCallback receives; updateCards removes at positions 0 and 2, so
     * that list needs at least three entries.
     */
    List<ItemModel> cards = new ArrayList<>();
    List<MusicSheetInfo> bannerSheets;
    List<MusicSheetInfo> recommendSheets;
    public List<MusicModel> hotSongs;
    boolean firstLoad = true;

    public HomePresenter() {
        repository = new DiscoverMusicModel();
        bannerSheets = new ArrayList<>();
        // The capacity of six matches the cap applied in loadHome, which later replaces this list
        // with a sub-list view of its candidates.
        recommendSheets = new ArrayList<>(6);
        hotSongs = new ArrayList<>();
    }

    // 用banner和推荐歌单替换列表中对应位置的卡片
    static void updateCards(HomePresenter presenter, boolean firstLoad) {
        // i counts inserted recommended sheets, so sheet i lands at position i + 2, after the two
        // leading cards; three sheets go to positions 2, 3 and 4.
        int i = 0;
        // When the list exists, the card at 0 is swapped for a banner card carrying the whole
        // banner list, even an empty one.
        if (presenter.bannerSheets != null) {
            ItemModel bannerItem = new ItemModel<>();
            bannerItem.data = presenter.bannerSheets;
            bannerItem.layoutResId = R.layout.item_layout_banner_discover_music;
            bannerItem.itemType = 1;
            presenter.cards.remove(0);
            presenter.cards.add(0, bannerItem);
        }
        // With no recommended sheets, positions 2 onward are left untouched.
        if (!presenter.recommendSheets.isEmpty()) {
            if (firstLoad) {
                // On a first load, the single template card at 2 gives way to the sheets: [A, B,
                // T, C] with three sheets becomes [banner, B, s0, s1, s2, C].
                presenter.cards.remove(2);
                for (; i < presenter.recommendSheets.size(); i++) {
                    ItemModel sheetItem = new ItemModel<>();
                    sheetItem.itemType = 2;
                    sheetItem.layoutResId = R.layout.recommend_song_item;
                    sheetItem.data = presenter.recommendSheets.get(i);
                    presenter.cards.add(i + 2, sheetItem);
                }
            } else {
                // On later loads the recommended cards already at positions 2 and up are replaced
                // by the new sheets, however many there were before.
                int shown = 0;
                // Counts the consecutive type-2 cards from position 2, with the size check
                // stopping at the list end; [banner, B, s0, s1, C] gives shown = 2.
                while (shown + 2 < presenter.cards.size() && presenter.cards.get(shown + 2).itemType == 2) {
                    shown++;
                }
                // None shown means the template card is still at position 2, as on a first load.
                int removeCount = shown == 0 ? 1 : shown;
                // Each removal is at 2 because the list shifts left after every removal.
                for (int j = 0; j < removeCount; j++) {
                    presenter.cards.remove(2);
                }
                // i is still 0 here, since only the firstLoad branch advances it.
                for (; i < presenter.recommendSheets.size(); i++) {
                    ItemModel sheetItem = new ItemModel<>();
                    sheetItem.itemType = 2;
                    sheetItem.layoutResId = R.layout.recommend_song_item;
                    sheetItem.data = presenter.recommendSheets.get(i);
                    presenter.cards.add(i + 2, sheetItem);
                }
            }
        }
    }

    public final void loadHome(final Context context) {
        DiscoverMusicModel repo = repository;
        // observeOn below delivers this callback on the main thread, where it changes cards and
        // the view.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                QueryMusicSheetInfo queryInfo = (QueryMusicSheetInfo) result;
                HomePresenter presenter = HomePresenter.this;
                if (queryInfo != null) {
                    // A null query result or null sheet list skips regrouping, so the previous
                    // groups are kept and updateCards still runs on them.
                    ArrayList<MusicSheetInfo> musicSheetInfos = queryInfo.getMusicSheetInfos();
                    if (musicSheetInfos != null) {
                        // Clearing first keeps a reload from appending to the last results;
                        // hotSongs is refilled later by HotSongCallback.
                        presenter.bannerSheets.clear();
                        presenter.recommendSheets.clear();
                        presenter.hotSongs.clear();
                        List otherSheets = new ArrayList<>();
                        for (MusicSheetInfo sheetInfo : musicSheetInfos) {
                            if (sheetInfo != null) {
                                // 热门歌单：单独加载其中的歌曲
                                if (sheetInfo.getTitle().contains("\u70ed\u95e8\u6b4c\u5355")) {
                                    if (sheetInfo != null) {
                                        DiscoverMusicModel sheetRepo = presenter.repository;
                                        HotSongCallback hotSongCallback = new HotSongCallback(presenter);
                                        Observable.create(new DiscoverMusicModel$7(sheetRepo, context, sheetInfo)).subscribeOn(Schedulers.io())
                                                .map(new DiscoverMusicModel$6(sheetRepo, sheetInfo)).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DiscoverMusicModel$5(sheetRepo, hotSongCallback));
                                    }
                                    continue;
                                }
                                // This check comes after the marker check, so a title matching
                                // both goes to the hot-song request.
                                if (sheetInfo.getTitle().contains("Banner")) {
                                    presenter.bannerSheets.add(sheetInfo);
                                    continue;
                                }
                                // Every other sheet is a recommendation candidate, kept in the
                                // order received.
                                otherSheets.add(sheetInfo);
                            }
                        }
                        int size = otherSheets.size();
                        // Keeps at most the first six candidates: nine give six and four give
                        // four. The result is a view backed by otherSheets.
                        presenter.recommendSheets = otherSheets.subList(0, otherSheets.size() > 6 ? 6 : size);
                    }
                }
                // Runs even when the query result was null, reusing the groups from before.
                HomePresenter.updateCards(HomePresenter.this, HomePresenter.this.firstLoad);
                if (HomePresenter.this.view != null) {
                    HomePresenter.this.view.showCards(HomePresenter.this.cards);
                }
                // Only a success clears the flag, so after a failed first load the next success
                // still treats position 2 as the template.
                HomePresenter.this.firstLoad = false;
            }

            @Override
            public void onFailure() {
                if (HomePresenter.this.firstLoad) {
                    // On a first load, the second-to-last card gets a fixed message as its data,
                    // which needs at least two cards; later failures leave cards as they are and
                    // only call showError.
                    ItemModel errorItem = HomePresenter.this.cards.get(HomePresenter.this.cards.size() - 2);
                    errorItem.data = "\u7f51\u7edc\u51fa\u9519\u4e86\uff0c\u70b9\u51fb\u5237\u65b0\u91cd\u8bd5";
                    HomePresenter.this.cards.set(HomePresenter.this.cards.size() - 2, errorItem);
                }
                if (HomePresenter.this.view != null) {
                    HomePresenter.this.view.showError();
                }
            }
        };
        // The query runs on an IO thread and its result comes back on the main thread through
        // DiscoverMusicModel$3 to the callback above.
        Observable.create(new DiscoverMusicModel$4(repo, context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DiscoverMusicModel$3(repo, callback));
    }
}
