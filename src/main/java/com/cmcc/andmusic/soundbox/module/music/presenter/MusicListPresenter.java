/*
 * Asks MusicHttpRequester to delete the recently played entries for a type and list, and only once
 * that succeeds shows the same list on the attached view.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.discover.MusicHttpRequester;
import com.cmcc.andmusic.soundbox.module.music.view2.MusicListView;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

import java.util.List;

public final class MusicListPresenter extends BasePresenter<MusicListView> {
    public MusicHttpRequester musicRepo;

    public MusicListPresenter() {
        musicRepo =  new MusicHttpRequester();
    }

    public final void loadMusic(final int type, final List<MusicModel> musicList) {
        // The callback captures musicList, so the view gets the object passed in as it stands
        // then; if success is never reported, nothing is shown.
        musicRepo.deleteLatestPlayed(type, musicList, new MusicHttpRequester.ActionCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.showMusic(musicList);
                }
            }
        });
    }
}
