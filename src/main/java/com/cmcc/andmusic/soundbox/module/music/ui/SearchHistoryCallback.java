/*
 * Loads the server's recent-search log into the fragment's shared searchWords list and shows the
 * clear-all view when there is at least one entry. An empty or missing list leaves both the list
 * and the view untouched, and a transport error does nothing.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.GetSearchHistoryAck;
import com.cmcc.andmusic.soundbox.module.music.bean.SearchHistoryWords;
import com.cmcc.andmusic.soundbox.module.music.bean.SearchWords;

import java.util.List;

import okhttp3.Call;

final class SearchHistoryCallback extends MyCallback<BaseAckMsg<GetSearchHistoryAck>> {
    private final HotSearchFragment fragment;

    SearchHistoryCallback(HotSearchFragment t) {
        fragment = t;
    }

    @Override
    public void onResult(int what, BaseAckMsg<GetSearchHistoryAck> obj, int position) {
        BaseAckMsg baseAckMsg = (BaseAckMsg) obj;
        if (what == 1) {
            GetSearchHistoryAck searchHistoryAck = (GetSearchHistoryAck) baseAckMsg.getData();
            if (searchHistoryAck != null) {
                List<SearchHistoryWords> list = searchHistoryAck.getList();
                if (list != null && list.size() > 0) {
                    // Only a non-empty reply reveals delete-all; it starts hidden in onCreateView.
                    fragment.deleteAllView.setVisibility(View.VISIBLE);
                    int size = list.size();
                    // Cleared in place rather than reassigned, because historyAdapter and
                    // DeleteHistoryCallback work on this same list object.
                    fragment.searchWords.clear();
                    for (int i = 0; i < size; i++) {
                        SearchWords words = new SearchWords();
                        // Only seq and the word are copied; hotWordType is not set for history
                        // entries.
                        words.setSeq(list.get(i).getSeq());
                        words.setSearchWord(list.get(i).getSearchWord());
                        fragment.searchWords.add(words);
                    }
                    fragment.historyAdapter.setSearchWords(fragment.searchWords);
                }
            }
        } else {
            HotSearchFragment.toast(baseAckMsg.getMsg());
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

    }
}
