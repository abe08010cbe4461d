/*
 * Fills the hot-books flow layout from the reply to the request started in
 * HotSearchFragment.onCreateView. Both the result path and the error path stop the fragment's
 * loading animation first. On success with a non-empty list, each entry is tagged with hot-word
 * type 2 and drawn as a clickable TextView whose clicks go to HotWordClickListener. A non-success
 * code shows the server message as a toast, while a transport error only hides the spinner.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.GetHotWordsAck;
import com.cmcc.andmusic.soundbox.module.music.bean.HotWords;
import com.cmcc.andmusic.soundbox.module.music.view.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

final class HotBooksCallback extends MyCallback<BaseAckMsg<GetHotWordsAck>> {
    private final HotSearchFragment fragment;

    HotBooksCallback(HotSearchFragment t) {
        fragment = t;
    }

    @Override
    public void onResult(int what, BaseAckMsg<GetHotWordsAck> obj, int position) {
        final BaseAckMsg baseAckMsg = (BaseAckMsg) obj;
        fragment.hotBooksLoadingImg.clearAnimation();
        fragment.hotBooksLoadingImg.setVisibility(View.INVISIBLE);
        if (what == 1) {
            if (baseAckMsg.getData() != null) {
                GetHotWordsAck getTopSheetsAck = (GetHotWordsAck) baseAckMsg.getData();
                if (getTopSheetsAck.getList() != null && !getTopSheetsAck.getList().isEmpty()) {
                    // The reply may arrive after the fragment is detached; getActivity() and
                    // getResources() below need it attached, so the list is dropped otherwise.
                    if (fragment.isAdded()) {
                        fragment.hotWordErrorView.setVisibility(View.GONE);
                        List<HotWords> temps = new ArrayList<>();
                        for (HotWords rankingItem : getTopSheetsAck.getList()) {
                            // Type 2 marks entries from this list; the hot-word loader in
                            // HotSearchFragment uses 1, and the click listener passes the type on.
                            rankingItem.setHotWordType(2);
                            temps.add(rankingItem);
                        }
                        MyFlowLayout flowLayout = fragment.hotBooksFlowLayout;
                        // Old chips are removed first, so a repeated load replaces the list
                        // instead of appending to it.
                        flowLayout.removeAllViews();
                        for (int i = 0; i < temps.size(); i++) {

                            TextView view = new TextView(fragment.getActivity());
                            HotWords hotWords = temps.get(i);
                            view.setText(hotWords.getHotWord());
                            view.setTextColor(fragment.getResources().getColor(R.color.text_color_black));
                            view.setTextSize(14);
                            view.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.hot_words_bg));
                            view.setTag(hotWords.getHotWord());
                            view.setOnClickListener(new HotWordClickListener(fragment, hotWords));
                            flowLayout.addView(view);
                        }
                    }
                }
            }
        } else {
            HotSearchFragment.toast(baseAckMsg.getMsg());
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {
        fragment.hotBooksLoadingImg.clearAnimation();
        fragment.hotBooksLoadingImg.setVisibility(View.INVISIBLE);
    }
}
