/*
 * View for MusicListPresenter and HistoryCallback: it shows a music list once deletion succeeds,
 * and a fetched play history.
 */
package com.cmcc.andmusic.soundbox.module.music.view2;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;

import java.util.List;

public interface MusicListView extends MvpView {
    void showMusic(List<MusicModel> list);
    void showHistory(PlayHistory his);
}
