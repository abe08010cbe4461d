/*
 * Keeps the player's state as one LitePal row: playlist, playing music id, play mode, play flag
 * and pause position. Each setter changes a field only when the value differs and then calls
 * update, which goes through save: all MusicPlayStatus rows are deleted, the saved state is
 * cleared, and this object is inserted again. Playlist entries are held as PlayListMusicModel and
 * converted to and from MusicModel through PlayListStore. The playing entry is found by musicId
 * alone, because PlayListMusicModel.equals compares only that field.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

import com.cmcc.andmusic.soundbox.module.PlayListStore;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class MusicPlayStatus extends DataSupport {

    private List<PlayListMusicModel> playList = new ArrayList<>();
    private String playingMusicId;
    private int playMode;
    private boolean isPlay;
    private int pausePosition;// 暂停时音乐播放的位置
    @Column(unique = true)
    private int id;

    @Override
    public synchronized int update(long id) {
        return super.update(id);
    }

    public String getPlayingMusicId() {
        return playingMusicId;
    }

    public void setPlayingMusicId(String playingMusicId) {
        if (!playingMusicId.equals(this.playingMusicId)) {
            this.playingMusicId = playingMusicId;
            update();
        }
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        if (this.isPlay != isPlay) {
            this.isPlay = isPlay;
            update();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlayMode() {
        // Zero is the int default and means no mode has been set, so REPEAT_ALL's code is returned
        // and kept in memory without being saved.
        if (playMode == 0) {
            playMode = PlayMode.REPEAT_ALL.getCode();
        }
        return playMode;
    }

    public void setPlayMode(int playMode) {
        if (this.playMode != playMode) {
            this.playMode = playMode;
            setToDefault("playMode");
            update();
        }
    }

    public int getPausePosition() {
        return pausePosition;
    }

    public synchronized void setPausePosition(int pausePosition) {
        if (this.pausePosition != pausePosition) {
            if (pausePosition == 0) setToDefault("pausePosition");
            this.pausePosition = pausePosition;
            update();
        }
    }

    public void updataPlayingMusicInfo(MusicModel musicModel) {
        if (musicModel != null) {
            PlayListMusicModel playingMusic = getPlayingMusic();
            // Runs only when an entry matching playingMusicId is in the list; otherwise the passed
            // model is ignored.
            if (playingMusic != null) {
                playingMusic.setSinger(musicModel.getSinger());
                // getMusicUrl returns the StringUtil.toHttpUrl form, so the playing entry receives
                // the converted URL rather than the raw one.
                playingMusic.setMusicUrl(musicModel.getMusicUrl());
                playingMusic.setMusicPic(musicModel.getMusicPic());
                PlayListStore.addMusicToPlayList(this, musicModel);
            }
        }
    }

    public List<PlayListMusicModel> getConvertPlayList() {
        return playList;
    }

    public void setConvertPlayList(List<PlayListMusicModel> playList) {
        if (playList != null && !playList.isEmpty()) {
            this.playList.clear();
            this.playList.addAll(playList);
            removeDuplicateWithOrder(playList);
        }
    }

    public List<MusicModel> getPlayList() {
        List<MusicModel> musicModels = new ArrayList<>();
        for (PlayListMusicModel model : playList) {
            musicModels.add(PlayListStore.toMusicModel(model));
        }
        return musicModels;
    }

    public void setPlayList(List<MusicModel> playList) {
        this.playList.clear();
        List<PlayListMusicModel> converted = new ArrayList<>();
        for (MusicModel model : playList) {
            converted.add(PlayListStore.toPlayListModel(model));
        }
        this.playList.addAll(converted);
        removeDuplicateWithOrder(playList);
    }

    public synchronized void replacePlayList(List<MusicModel> playList) {
        if (playList != null && !playList.isEmpty()) {
            // Setting the playing id first makes the head of the new list the playing song;
            // setPlayingMusicId saves on its own when the id changes, and update saves again after
            // the list is stored.
            setPlayingMusicId(playList.get(0).getMusicId());
            setPlayList(playList);
            PlayListStore.savePlayList(getConvertPlayList());
            update();
        }
    }

    /**
     * Unlike replacePlayList, this leaves the playing id as it is and does not call update.
     */
    public synchronized void updatePlayList(List<MusicModel> playList) {
        if (playList != null && !playList.isEmpty()) {
            setPlayList(playList);
            PlayListStore.savePlayList(getConvertPlayList());
        }
    }


    public synchronized void updateConvertPlayList(List<PlayListMusicModel> playList) {
        if (playList != null && !playList.isEmpty()) {
            setConvertPlayList(playList);
            PlayListStore.savePlayList(playList);
        }
    }

    public synchronized void addMusicToPlayList(MusicModel musicModel) {
        if (musicModel != null) {
            PlayListMusicModel playListMusicModel = PlayListStore.toPlayListModel(musicModel);
            playListMusicModel.saveItem();
            // Added at index 0, so the newest song heads the list; its row is written with
            // saveItem before the status itself is saved.
            playList.add(0, playListMusicModel);
            update();
        }

    }

    @Override
    public synchronized boolean save() {
        boolean result = false;
        try {
            // Deleting every existing row and then clearing the saved state makes super.save
            // insert a fresh row instead of updating one.
            deleteAll(MusicPlayStatus.class);
            clearSavedState();
            result = super.save();
        } catch (Exception e) {
            // Any exception is reported to Bugly's CrashReport, and the method then returns false.
            CrashReport.postCatchedException(e);
        }

        return result;
    }

    public synchronized boolean update() {
        return save();
    }

    // remove duplicate
    public void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object obj : list) {
            if (set.add(obj)) {
                newList.add(obj);
            }
        }
        list.clear();
        list.addAll(newList);
        System.out.println(" remove duplicate " + list);
    }


    public PlayListMusicModel getPlayingMusic() {
        PlayListMusicModel model = new PlayListMusicModel();
        model.setMusicId(playingMusicId);
        PlayListMusicModel result = null;
        // The probe carries only musicId, which is all that PlayListMusicModel.equals compares;
        // the result is null when no entry has that id.
        if (playList.contains(model)) {
            int index = playList.indexOf(model);
            result = playList.get(index);
        }
        return result;
    }


    public MusicModel getPlayingMusicModel() {
        return PlayListStore.toMusicModel(getPlayingMusic());
    }
}
