/*
 * Keeps the set of collected music ids in a LitePal table and mirrors changes into the current
 * sound box's in-memory music list. setCollected writes or removes one id and updates the list.
 * syncSheetCollections replaces the whole table from a sheet. checkCollected reads the table to
 * set a model's collect flag.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.CollectMusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class MusicCollectHelper {
    public static void setCollected(boolean collected, MusicModel music) {
        // Un-collecting deletes every row with this id, so an id saved more than once has all its
        // rows removed together.
        if (!collected) {
            DataSupport.deleteAll(CollectMusicModel.class, "musicId=?", music.getMusicId());
        } else {
            CollectMusicModel model = new CollectMusicModel();
            model.setMusicId(music.getMusicId());
            model.save();
        }

        // The in-memory list is touched only when a sound box is selected and its state is loaded;
        // otherwise only the table changes.
        if (BaseApplication.getInstance().currentSoundBox != null) {
            SoundBoxStateInfo soundBoxStateInfo = BaseApplication.getInstance().soundBoxStateInfo;
            if (soundBoxStateInfo != null) {
                List<MusicModel> nowMusicList = soundBoxStateInfo.getMusicList();
                for (int i = 0; i < nowMusicList.size(); i++) {
                    MusicModel model = nowMusicList.get(i);
                    // With nothing playing, this breaks on the first pass, so no flag changes, but
                    // the list is still written back below.
                    if (soundBoxStateInfo.getNowPlaying() == null)
                        break;
                    if (music.getMusicId().equals(model.getMusicId())) {
                        model.setCollectFlag(collected);
                        nowMusicList.set(i, model);
                        break;
                    }
                }
                soundBoxStateInfo.setMusicList(nowMusicList);
                BaseApplication.getInstance().setSoundBoxStateInfo(soundBoxStateInfo);
            }
        }
    }

    public static void syncSheetCollections(SheetInfo sheetInfo) {
        if (sheetInfo != null) {
            List<MusicModel> musics = sheetInfo.getList();
            if (musics != null && !musics.isEmpty()) {
                List<CollectMusicModel> collectMusicModels = new ArrayList<>();
                CollectMusicModel model;
                for (MusicModel music : musics) {
                    model = new CollectMusicModel();
                    model.setMusicId(music.getMusicId());
                    collectMusicModels.add(model);
                }

                // Deleting and then saving makes the table equal to the sheet's ids. A null or
                // empty sheet list skips both steps and keeps the old rows.
                DataSupport.deleteAll(CollectMusicModel.class);
                DataSupport.saveAll(collectMusicModels);
            }
        }
    }

    public static MusicModel checkCollected(MusicModel music) {
        if (music == null)
            return null;
        // Resetting first clears a stale true flag. The same object is returned after a linear
        // scan of every stored row.
        music.setCollectFlag(false);
        List<CollectMusicModel> all = DataSupport.findAll(CollectMusicModel.class);
        if (all != null && !all.isEmpty()) {
            for (CollectMusicModel collectMusic : all) {
                if (music.getMusicId().equals(collectMusic.getMusicId())) {
                    music.setCollectFlag(true);
                    break;
                }
            }
        }

        return music;
    }
}
