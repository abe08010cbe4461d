/*
 * Builds a non-cancelable dialog for sharing a book or a single chapter, without setting button
 * labels in code. The constructor inflates the layout first, so the later findViewById lookups in
 * setDesc and loadCover find their views.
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

public final class ShareBookMusicDialog extends BaseDialog {

    private TextView desc;
    private ImageView cover;

    private boolean chapterMode;

    public ShareBookMusicDialog(Context context, String title, BookInfo bookInfo, ChapterInfo chapterInfo, boolean chapterMode) {
        super(context);
        this.chapterMode = chapterMode;

        setContentView(R.layout.layout_share_book_music_dialog);
        setCancelable(false);
        showTitle(title);

        //课程单曲类型
        if (chapterMode){
            // In chapter mode the chapter name is the message and the book name is the
            // description. In book mode the book name is the message and the reader name is the
            // description. chapterInfo is touched only in chapter mode.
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

        setLeftClickListener(null);
        setRightClickListener(null);

    }

    /**
     * A URL that StringUtil.isEmpty rejects falls back to the default drawable. Any other URL goes
     * to the book-cover loader.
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
