/*
 * Handles the reply to the delete-all request. On success it wipes the stored SearchWords records,
 * empties the fragment's in-memory history list and hands that list back to the adapter. Otherwise
 * it shows the server message.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.SearchWords;

import okhttp3.Call;

final class DeleteHistoryCallback extends MyCallback<BaseAckMsg<Object>> {
    private final HotSearchFragment fragment;

    DeleteHistoryCallback(HotSearchFragment t) {
        fragment = t;
    }

    @Override
    public void onResult(int what, BaseAckMsg<Object> obj, int position) {
        BaseAckMsg baseAckMsg = (BaseAckMsg) obj;
        if (what == 1) {
            // Local records are removed only after what is 1, so a rejected request keeps the
            // local history.
            SearchWords.deleteAll(SearchWords.class);
            fragment.searchWords.clear();
            fragment.historyAdapter.setSearchWords(fragment.searchWords);
        } else {
            HotSearchFragment.toast(baseAckMsg.getMsg());
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

    }
}
