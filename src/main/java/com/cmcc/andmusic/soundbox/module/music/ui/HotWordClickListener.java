/*
 * Turns a tapped hot word into a SearchWords event carrying the word and its type (1 for hot
 * words, 2 for hot books). It posts the event on the default EventBus, and the search itself is
 * left to subscribers.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import com.cmcc.andmusic.soundbox.module.music.bean.HotWords;
import com.cmcc.andmusic.soundbox.module.music.bean.SearchWords;

import org.greenrobot.eventbus.EventBus;

final class HotWordClickListener implements View.OnClickListener {
    private final HotSearchFragment fragment;

    private final HotWords words;

    HotWordClickListener(HotSearchFragment t, HotWords u) {
        fragment = t;
        words = u;
    }

    @Override
    public void onClick(View v) {
        SearchWords temp = new SearchWords();
        temp.setSearchWord(words.getHotWord());
        temp.setHotWordType(words.getHotWordType());
        EventBus.getDefault().post(temp);
    }
}
