package com.cmcc.andmusic.soundbox.module.books.view;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;

import java.util.List;

/**
 * Contract for a screen that lists music models and play history and reports history errors with a
 * flag and message.
 */
@SuppressWarnings("All")
public interface MusicHistoryView extends MvpView {


    /**
     * Show music list.
     *
     * @param musicModels the music list
     */
    void showMusicList(List<MusicModel> musicModels);


    /**
     * Show play history.
     *
     * @param result the result
     */
    void showPlayHistory(PlayHistory result);


    /**
     * Show history error.
     *
     * @param flag    the flag
     * @param message the message
     */
    void showHistoryError(int flag, String message);
}
