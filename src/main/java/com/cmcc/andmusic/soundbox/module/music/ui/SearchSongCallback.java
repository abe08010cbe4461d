/*
 * Handles one page of song search results for SearchResultFragment2. On resCode "000000" it logs
 * the keyword and converts each MusicInfo to a MusicModel appended to BaseSearchResultFragment's
 * static searchSongs. It then refreshes either the plain adapter or AddSongToAlbumBean rows
 * flagged against playList. After that it recomputes whether more pages remain and writes the
 * total into the title. A null reply, a fragment that is not visible or code "-1" shows a network
 * error; other codes show the server message.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.utils.HighlightTextUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.music.bean.AddSongToAlbumBean;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BaseSearchResultFragment;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SearchResultAdapter;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.bean.SearchMusic;
import com.ralreno.migurun.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

final class SearchSongCallback implements ResultCallback {
    private final SearchResultFragment2 fragment;
    private final String keyword;

    SearchSongCallback(SearchResultFragment2 t, String u) {
        fragment = t;
        keyword = u;
    }

    @Override
    public void onResult(Result result) {
        SearchMusic searchMusic = (SearchMusic) result;
        // Load-more is finished before any check, so the footer stops even when the reply is
        // dropped.
        fragment.finishLoadMore();
        // isVisible guards the view updates below; a reply arriving while the page is not visible
        // is reported as a network error instead.
        if (searchMusic != null && fragment.isVisible()) {
            if ("000000".equals(searchMusic.getResCode())) {
                // The keyword is logged on every "000000" reply, including an empty page and each
                // later page.
                fragment.recordSearchLog(keyword);
                if (searchMusic.getMusicInfos() != null && !searchMusic.getMusicInfos().isEmpty()) {
                    // The page advances only when songs arrive, so an empty page leaves pageIndex
                    // unchanged for the next call.
                    fragment.pageIndex++;
                    List musicInfos = searchMusic.getMusicInfos();
                    List list3;
                    if (musicInfos == null) {
                        list3 = null;
                    } else {
                        list3 = new ArrayList<>();
                        for (MusicInfo info : (List<MusicInfo>) musicInfos) {
                            list3.add(MusicConverter.fromMusicInfo("null", "", 0, info));
                        }
                    }
                    // Results accumulate across pages in static lists of the base class, so every
                    // instance shares them.
                    BaseSearchResultFragment.searchSongs.addAll(list3);
                    if (BaseSearchResultFragment.searchType == 2) {
                        BaseSearchResultFragment.isOut = false;
                        SearchResultAdapter adapter = fragment.songAdapter;
                        adapter.musicModels = BaseSearchResultFragment.searchSongs;
                        adapter.searchKeyword = keyword;
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only the new page's songs are wrapped, so addSongList grows in step with
                        // searchSongs; each song is marked added when its musicId already appears
                        // in playList.
                        for (MusicModel musicModel : (List<MusicModel>) list3) {
                            AddSongToAlbumBean addSongToAlbumBean = new AddSongToAlbumBean();
                            addSongToAlbumBean.setMusicModel(musicModel);
                            if (SearchResultFragment2.containsMusic(BaseSearchResultFragment.playList, musicModel)) {
                                addSongToAlbumBean.setAdded(true);
                            } else {
                                addSongToAlbumBean.setAdded(false);
                            }
                            BaseSearchResultFragment.addSongList.add(addSongToAlbumBean);
                        }
                        BaseSearchResultFragment.isOut = true;
                        SearchResultAdapter adapter = fragment.songAdapter;
                        adapter.musicModels = BaseSearchResultFragment.searchSongs;
                        adapter.addSongBeans = BaseSearchResultFragment.addSongList;
                        adapter.searchKeyword = keyword;
                        adapter.notifyDataSetChanged();
                    }
                    try {
                        // A count that is missing or not a number leaves loadedCount at its
                        // previous value.
                        fragment.loadedCount = Integer.parseInt(searchMusic.getCount());
                    } catch (Exception e) {
                    }
                    // Example: with 0 singers, 40 songs loaded and a count of 57, pageCount is 40
                    // and canLoadMore is true; once all 57 are loaded it becomes false.
                    fragment.pageCount = BaseSearchResultFragment.singerList.size()
                            + BaseSearchResultFragment.searchSongs.size();
                    fragment.canLoadMore = fragment.pageCount < fragment.loadedCount;
                    // searchFlag 0 colours the number with a span; other flags highlight it
                    // through HighlightTextUtils with the raw count string.
                    if (fragment.searchFlag == 0) {
                        String spStr2 = fragment.getString(R.string.search_result_song_count, fragment.loadedCount);
                        SpannableString span2 = new SpannableString(spStr2);
                        // colour the number between "到" and "首"
                        int start2 = spStr2.indexOf("到") + 1;
                        int end2 = spStr2.indexOf("首");
                        span2.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.text_color_1)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fragment.titleText.setText(span2);
                    } else {
                        HighlightTextUtils.highlight(fragment.titleText, fragment.getString(R.string.search_result_song_count, fragment.loadedCount), searchMusic.getCount());
                    }
                    fragment.removeEmptyViews();
                    return;
                }
                // Reached on success with no songs: the title still shows the count, and the
                // no-result view is shown.
                HighlightTextUtils.highlight(fragment.titleText, fragment.getString(R.string.search_result_song_count, fragment.loadedCount), searchMusic.getCount());
                fragment.showNoResult();
            } else if ("-1".equals(searchMusic.getResCode())) {
                fragment.showNetError();
                ToastUtils.show("网络异常");
            } else {
                // Any other code puts the server message and code into the title and still clears
                // the empty views.
                fragment.titleText.setText(searchMusic.getResMsg() + "code = " + searchMusic.getResCode());
                fragment.removeEmptyViews();
            }
        } else {
            fragment.showNetError();
            SearchResultFragment2.toast("网络异常");
        }
    }
}
