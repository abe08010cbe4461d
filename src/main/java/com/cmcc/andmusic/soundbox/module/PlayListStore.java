/*
 * Persists the local play queue and play status through LitePal's DataSupport, and converts
 * between the in-memory MusicModel and the stored PlayListMusicModel. Every method that touches
 * the database is static synchronized, so they share the class lock and run one at a time.
 * loadPlayStatus rebuilds the status from the stored rows, addMusicToPlayList keeps one row per
 * musicId, and savePlayList replaces the whole table.
 */
package com.cmcc.andmusic.soundbox.module;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicPlayStatus;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayListMusicModel;

import java.util.List;

import org.litepal.crud.DataSupport;

public final class PlayListStore {

    /**
     * 加载播放状态
     */
    public static synchronized MusicPlayStatus loadPlayStatus() {
        MusicPlayStatus musicPlayStatus = DataSupport.findFirst(MusicPlayStatus.class);
        // With no stored status, a fresh default is returned and the stored playlist rows are not
        // read.
        if (musicPlayStatus == null) {
            return new MusicPlayStatus();
        }
        musicPlayStatus.setConvertPlayList(DataSupport.findAll(PlayListMusicModel.class));
        return musicPlayStatus;
    }

    /**
     * 添加音乐到播放列表
     */
    public static synchronized void addMusicToPlayList(MusicPlayStatus musicPlayStatus, MusicModel music) {
        PlayListMusicModel songModel = toPlayListModel(music);
        // Duplicates are detected by musicId. A new id is saved and appended to the in-memory
        // status; an existing id only has its row updated, and the in-memory list is left as it
        // is.
        if (DataSupport.where("musicId = ?", String.valueOf(songModel.getMusicId())).findFirst(PlayListMusicModel.class) == null) {
            songModel.saveItem();
            musicPlayStatus.addMusicToPlayList(music);
        } else {
            songModel.saveOrUpdate();
        }
    }

    /**
     * 保存播放列表
     */
    public static synchronized void savePlayList(List<PlayListMusicModel> models) {
        // A null or empty list leaves the stored playlist untouched rather than clearing it.
        // Otherwise the table is emptied and refilled, and exceptions from either step are
        // swallowed.
        if (models != null && !models.isEmpty())
            try {
                clearPlayList();
                DataSupport.saveAll(models);
            } catch (Exception ignored) {
            }
    }

    /**
     * 清空播放列表
     */
    private static synchronized int clearPlayList() {
        // Returns the number of rows deleted.
        return DataSupport.deleteAll(PlayListMusicModel.class);
    }

    /**
     * 从MusicModel中转换成PlayListMusicModel,用于存本地数据库
     */
    public static PlayListMusicModel toPlayListModel(MusicModel music) {
        // Copies the same twelve fields that toMusicModel copies back, so a round trip keeps
        // exactly these fields and leaves every other MusicModel field at its default.
        PlayListMusicModel playListModel = new PlayListMusicModel();
        playListModel.setMusicId(music.getMusicId());
        playListModel.setAlbumId(music.getAlbumId());
        playListModel.setAlbumName(music.getAlbumName());
        playListModel.setCollectFlag(music.getCollectFlag());
        playListModel.setMusicName(music.getMusicName());
        playListModel.setMusicPic(music.getMusicPic());
        playListModel.setSinger(music.getSinger());
        playListModel.setMemberId(music.getMemberId());
        playListModel.setMusicUrl(music.getMusicUrl());
        playListModel.setPlayLogId(music.getPlayLogId());
        playListModel.setMusicSource(music.getMusicSource());
        playListModel.setAlbumType(music.getAlbumType());
        return playListModel;
    }

    /**
     * 把本地的播放列表model转换成MusicModel对象
     */
    public static MusicModel toMusicModel(PlayListMusicModel playListModel) {
        // A null row gives a null model rather than an exception.
        if (playListModel == null) {
            return null;
        }
        MusicModel song = new MusicModel();
        song.setMusicId(playListModel.getMusicId());
        song.setAlbumId(playListModel.getAlbumId());
        song.setAlbumName(playListModel.getAlbumName());
        song.setCollectFlag(playListModel.getCollectFlag());
        song.setMusicName(playListModel.getMusicName());
        song.setMusicPic(playListModel.getMusicPic());
        song.setSinger(playListModel.getSinger());
        song.setMemberId(playListModel.getMemberId());
        song.setMusicUrl(playListModel.getMusicUrl());
        song.setPlayLogId(playListModel.getPlayLogId());
        song.setMusicSource(playListModel.getMusicSource());
        song.setAlbumType(playListModel.getAlbumType());
        return song;
    }
}
