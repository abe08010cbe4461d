/*
 * Builds a non-cancelable dialog for sharing a book or one of its chapters. The constructor
 * inflates the layout, then fills the title, message, description and cover, and labels the two
 * buttons cancel and send. The private helpers look views up with findViewById, so they rely on
 * setContentView having run first in the constructor.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.text.StringUtil;

public final class ShareBookDialog extends BaseDialog {

    private TextView desc;
    private ImageView cover;

    private boolean chapterMode;

    public ShareBookDialog(Context context, String title, BookInfo bookInfo, ChapterInfo chapterInfo, boolean chapterMode) {
        super(context);
        this.chapterMode = chapterMode;

        setContentView(R.layout.layout_share_book_dialog);
        setCancelable(false);
        showTitle(title);

        //课程单曲类型
        if (chapterMode){
            // In chapter mode the chapter name is the message and the book name is the
            // description. chapterInfo is read only on this branch, so it is never dereferenced
            // when chapterMode is false.
            showMessage(chapterInfo.getChapterName());
            setDesc(bookInfo.getContentName());
            //加载图片
            loadCover(bookInfo.getContentPicUrl());
        }else {
            //课程类型
            showMessage(bookInfo.getContentName());
            setDesc(bookInfo.getReaderName());
            //加载图片
            loadCover(bookInfo.getContentPicUrl());
        }

        setLeftText(R.string.cancel);
        setRightText(R.string.btn_send);
        setLeftClickListener(null);
        setRightClickListener(null);

    }

    /**
     * Both branches pass the book's picture URL here. A URL that StringUtil.isEmpty rejects shows
     * the bundled default image instead of calling the loader.
     */
    private void loadCover(String coverUrl) {
        cover = (ImageView) findViewById(R.id.dialog_book_cover);
        if (!StringUtil.isEmpty(coverUrl)) {
            ImageLoader.loadBookCover(cover, coverUrl);
        } else {
            cover.setImageResource(R.drawable.music_default);
        }
    }

    private void setDesc(String totalChapter) {
        desc = (TextView) findViewById(R.id.dialog_desc);
        desc.setText(totalChapter);
    }

}
