/*
 * Converts a playlist's song query response into a list of music entries tied to that playlist.
 * Only the response code "000000" produces entries. Any other code returns an empty list.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class DiscoverMusicModel$6 implements Function<QuerySheetMusicInfo, List> {
    final DiscoverMusicModel model;
    final MusicSheetInfo sheetInfo;

    public DiscoverMusicModel$6(DiscoverMusicModel model, MusicSheetInfo sheetInfo) {
        this.model = model;
        this.sheetInfo = sheetInfo;
    }

    @Override
    public List apply(QuerySheetMusicInfo querySheetMusicInfo) throws Exception {

        List musicList = new ArrayList<>();
        if ("000000".equals(querySheetMusicInfo.getResCode())) {
            List<MusicInfo> infos = querySheetMusicInfo.getMusicInfos();
            // Songs with an empty picture URL are skipped. For example, three songs where one
            // lacks a picture give two entries.
            for (MusicInfo musicInfo : infos) {
                if (!StringUtil.isEmpty(musicInfo.getPicUrl())) {
                    // Each entry carries the playlist id, title and song count. The count is
                    // parsed for every song, so a non-numeric count throws NumberFormatException
                    // and fails the whole mapping.
                    musicList.add(MusicConverter.fromMusicInfo(sheetInfo.getMusicSheetId(), sheetInfo.getTitle(), Integer.parseInt(sheetInfo.getMusicCount()), musicInfo));
                }
            }
        } else if ("-1".equals(querySheetMusicInfo.getResCode())) {


        }
        return musicList;
    }
}
