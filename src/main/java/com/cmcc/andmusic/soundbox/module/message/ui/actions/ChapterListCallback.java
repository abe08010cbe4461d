/*
 * Receives the chapter list for a book and starts album playback with it. The content id, singer,
 * album name and the music id to begin with are all fixed at construction. On success the chapters
 * become MusicModel entries and PlayNewAlbumActivity is started from the handler's activity.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;

import java.util.List;

import okhttp3.Call;

final class ChapterListCallback extends MyCallback<BaseAckMsg<GetContentChapterListAck>> {
    final MessageActionHandler actionHandler;
    final String contentId;
    final String singer;
    final String albumName;
    final String musicId;

    ChapterListCallback(MessageActionHandler actionHandler, String contentId, String singer, String albumName, String musicId) {
        this.actionHandler = actionHandler;
        this.contentId = contentId;
        this.singer = singer;
        this.albumName = albumName;
        this.musicId = musicId;
    }

    public final void onResult(int code, BaseAckMsg<GetContentChapterListAck> response, int typeId) {
        BaseAckMsg<GetContentChapterListAck> ack = (BaseAckMsg) response;
        // Only code 1 is handled. Any other code, and any network error, end silently with no UI
        // feedback.
        if (code == 1) {
            // getData() is used without a null check, so a success reply is expected to carry a
            // chapter list.
            List<MusicModel> chapters = MusicConverter.chaptersToMusics(this.contentId, this.singer, this.albumName, ack.getData().getChapterList());
            // The starting track carries only its id, singer and a source of 2, which is enough
            // for the player to find it in the chapter list.
            MusicModel currentMusic = new MusicModel();
            currentMusic.setMusicId(this.musicId);
            currentMusic.setSinger(this.singer);
            currentMusic.setMusicSource(2);
            // The activity comes from the handler, so the handler must still hold a live
            // ConversationActivity when the reply arrives.
            PlayNewAlbumActivity.start(this.actionHandler.activity, this.contentId, chapters, currentMusic);
        }
    }

    public final void onErrors(Call call, Exception e, int id) {
    }
}
