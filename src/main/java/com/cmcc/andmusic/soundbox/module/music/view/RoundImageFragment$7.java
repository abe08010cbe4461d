/*
 * Resolves the chapter details for a track and, on success, opens the recent-conversation screen
 * to share it as a book chapter. The fragment and track are captured at construction. The fetched
 * chapter is stored on the fragment, so later code there sees it. Any failure only shows a toast.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetChapterDetailAck;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;

import okhttp3.Call;

public final class RoundImageFragment$7 extends MyCallback<BaseAckMsg<GetChapterDetailAck>> {
    final RoundImageFragment fragment;
    final MusicModel model;

    public RoundImageFragment$7(RoundImageFragment fragment, MusicModel model) {
        super();
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onResult(int code, BaseAckMsg<GetChapterDetailAck> data, int position) {
        BaseAckMsg baseAckMsg = (BaseAckMsg) data;
        // A code of 1 is the only success value. Any other code falls through to the share-failed
        // toast.
        if (code == 1) {
            GetChapterDetailAck detailAck = (GetChapterDetailAck) baseAckMsg.getData();
            fragment.chapterInfo = detailAck.getChapterInfo();
            BookInfo bookInfo = MusicConverter.musicToBookInfo(model, fragment.chapterInfo);

            // The shared chapter mixes both sources. Content id and name come from the fetched
            // chapter. Chapter id, name, picture and URL come from the captured track.
            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setContentId(fragment.chapterInfo.getContentId());
            chapterInfo.setContentName(fragment.chapterInfo.getContentName());
            chapterInfo.setChapterId(model.getMusicId());
            chapterInfo.setChapterName(model.getMusicName());
            chapterInfo.setChapterPicUrl(model.getMusicPic());
            chapterInfo.setChapterUrl(model.getMusicUrl());
            RecentConversationActivity.startForBook(fragment.getActivity(), bookInfo, chapterInfo, true);
        } else {
            ToastUtils.show("分享失败");
        }
    }

    @Override
    public final void onErrors(Call call, Exception e, int position) {
        ToastUtils.show("网络异常，分享失败");
    }
}
