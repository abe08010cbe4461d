/*
 * Song search results page built on BaseSearchResultFragment. The factory methods put the keyword
 * and flags into the arguments bundle. search posts one page request, and SearchSongCallback
 * appends the songs to the base class's shared lists and refreshes songAdapter. initAdapter picks
 * the adapter form by searchType.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BaseSearchResultFragment;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SearchResultAdapter;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicRequestCallback;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicSheetApi;
import com.google.gson.Gson;
import com.ralreno.migurun.bean.SearchMusic;
import com.ralreno.migurun.bean.SearchMusicRequestInfo;
import com.ralreno.migurun.util.AuthHeaderBuilder;
import com.ralreno.migurun.util.SongCatalog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;

public final class SearchResultFragment2 extends BaseSearchResultFragment {
    /**
     * Set only by initAdapter; SearchSongCallback swaps its lists and keyword and then notifies it
     * after each page.
     */
    protected SearchResultAdapter songAdapter;

    /**
     * Returns true when any item in list has the same musicId as musicModel, and false for a null
     * musicModel. The loop never stops early, so the whole list is scanned. Example: ids [a, b]
     * with model id b gives true. list and musicModel's musicId must be non-null.
     */
    static boolean containsMusic(List list, MusicModel musicModel) {
        boolean z = false;
        if (musicModel != null) {
            boolean z2 = false;
            for (MusicModel next : (List<MusicModel>) list) {
                if (musicModel.getMusicId().equals(next.getMusicId())) {
                    z2 = true;
                }
            }
            z = z2;
        }
        return z;
    }

    public static SearchResultFragment2 newInstance(String str, int i) {
        SearchResultFragment2 searchResultFragment2 = new SearchResultFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("key", str);
        bundle.putInt("searchFlag", i);
        searchResultFragment2.setArguments(bundle);
        return searchResultFragment2;
    }

    /**
     * Album variant: besides the keyword and searchFlag it stores albumId, albumType, searchType
     * and the album play list under extra_play_list. The list must be Serializable at runtime or
     * the cast throws.
     */
    public static SearchResultFragment2 newInstanceWithAlbum(String str, int i, int i2, String str2, int i3, List<MusicModel> list) {
        SearchResultFragment2 searchResultFragment2 = new SearchResultFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("key", str);
        bundle.putString("albumId", str2);
        bundle.putInt("searchFlag", i);
        bundle.putInt("albumType", i3);
        bundle.putInt("searchType", i2);
        bundle.putSerializable("extra_play_list", (Serializable) list);
        searchResultFragment2.setArguments(bundle);
        return searchResultFragment2;
    }

    public final void onStart() {
        super.onStart();
    }

    @Override
    public void search(final String str) {
        // pageIndex is read once here and is advanced by SearchSongCallback only when a page
        // returns songs.
        int page = this.pageIndex;
        MusicSheetApi musicApi = musicUtils;
        Context context = getContext();
        SearchSongCallback callback = new SearchSongCallback(this, str);
        SearchMusic music = new SearchMusic();
        // The Gson body and the Authorization header both pass through MusicSheetApi.encode. The
        // reply goes through MusicRequestCallback with a fresh SearchMusic, and results reach
        // SearchSongCallback, which keeps str for highlighting and the log.
        OkHttpUtils.postString()
                .content(MusicSheetApi.encode(new Gson().toJson(new SearchMusicRequestInfo(str, "2", page, 20))))
                .url(ApiUrls.getMusicUrl() + "/sportMusic/2.0/search/music/listbykey")
                .tag(context)
                .addHeader("Authorization", MusicSheetApi.encode(AuthHeaderBuilder.buildAuthHeader(context, SongCatalog.userToken)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MusicRequestCallback(musicApi, music, callback));
    }

    @Override
    public final void initAdapter() {
        // searchType 2 gets the plain adapter; any other value also passes albumId and addSongList
        // for album-add rows.
        if (searchType == 2) {
            songAdapter = new SearchResultAdapter((BaseActivity) getActivity(), albumType, searchSongs);
        } else {
            songAdapter = new SearchResultAdapter((BaseActivity) getActivity(), searchSongs, albumId, albumType, addSongList);
        }
        singerRecyclerView.setAdapter(songAdapter);
    }
}
