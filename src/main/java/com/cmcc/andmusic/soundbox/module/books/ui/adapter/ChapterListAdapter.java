/*
 * Lists the chapters of one book's content detail, numbering rows across pages and giving each row
 * a play action and a share action. The constructor only seeds the rows. setDetail supplies the
 * GetContentDetailAck that both click handlers read, so it must run before any row is tapped.
 * setDetail also replaces the items and the page offset used in numbering, then refreshes the
 * list. A row tap turns the whole detail into a play queue that starts at the tapped chapter. A
 * share tap turns the detail into a BookInfo and opens a conversation picker with that chapter.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

public final class ChapterListAdapter extends HeaderFooterAdapter {
    Activity activity;
    /**
     * Zero-based page number. setDetail clamps negative pages to 0, so the first row number is
     * never below 1.
     */
    private int pageIndex = 0;
    /**
     * Null until setDetail runs, and both click handlers dereference it.
     */
    GetContentDetailAck contentDetail;

    public ChapterListAdapter(Activity activity, List<ChapterInfo> mls) {
        this.activity = activity;
        this.items = mls;
    }

    public void setDetail(GetContentDetailAck detail, int page) {
        if (page < 0) {
            pageIndex = 0;
        } else {
            pageIndex = page;
        }
        // The detail's chapter list replaces whatever list the constructor was given.
        this.items = detail.getChapterList();
        this.contentDetail = detail;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not anything taken from the chapter.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {

        return new ChapterViewHolder(LayoutInflater.from(activity).inflate(R.layout.lv_item_book_detail, parent, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        final ChapterInfo chapter = (ChapterInfo) item;
        // Null chapters and foreign holders are skipped. For example, position 4 on page 2 shows
        // 2*20+4+1 = 45. Background, icon and text color are reset on every bind, so a recycled
        // row always looks the same.
        if (holder instanceof ChapterViewHolder && chapter != null) {
            // chapters are paged 20 per page, numbering starts at 1
            ((ChapterViewHolder) holder).indexText.setText(((pageIndex * 20) + position + 1) + "");
            ((ChapterViewHolder) holder).nameText.setText(chapter.getChapterName());
            ((ChapterViewHolder) holder).chapterLayout.setBackgroundResource(R.drawable.sel_white_layout);
            ((ChapterViewHolder) holder).chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the network is unavailable the tap does nothing.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Every chapter of the detail becomes the play queue, and the tapped
                        // chapter is converted separately to serve as the starting track.
                        List<MusicModel> mData = MusicConverter.detailToMusics(contentDetail);
                        MusicModel musicModel = MusicConverter.chapterToMusic(contentDetail, chapter);
                        PlayNewAlbumActivity.start(activity, contentDetail.getContentId(), mData, musicModel);
                    }
                }
            });
            ((ChapterViewHolder) holder).shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A rapid second tap returns here, so the share screen is not opened twice.
                    if (StatusBarHelper.isFastDoubleClick()) {
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        BookInfo toBook = MusicConverter.detailToBookInfo(contentDetail);
                        // This is the same object as the list item, so filling in a missing
                        // content id or name below also changes the stored chapter.
                        ChapterInfo chapterInfo = chapter;
                        if (StringUtil.isEmpty(chapterInfo.getContentId())) {
                            chapterInfo.setContentId(contentDetail.getContentId());
                        }
                        if (StringUtil.isEmpty(chapterInfo.getContentName())) {
                            chapterInfo.setContentName(contentDetail.getContentName());
                        }
                        RecentConversationActivity.startForBook(activity, toBook, chapterInfo, true);
                    }
                }
            });
            ((ChapterViewHolder) holder).shareImage.setImageResource(R.drawable.icon_share);
            ((ChapterViewHolder) holder).nameText.setTextColor(activity.getResources().getColor(R.color.text_black1));

        }

    }

    /**
     * Finds its four views once by id. Any id absent from the inflated layout leaves that field
     * null.
     */
    public final static class ChapterViewHolder extends HeaderFooterViewHolder {
        LinearLayout chapterLayout;
        TextView indexText;
        TextView nameText;
        ImageView shareImage;

        public ChapterViewHolder(View view) {
            super(view);
            this.chapterLayout = (LinearLayout) view.findViewById(R.id.chapter_layout);
            this.indexText = (TextView) view.findViewById(R.id.item_chapter_index);
            this.nameText = (TextView) view.findViewById(R.id.item_chapter_name);
            this.shareImage = (ImageView) view.findViewById(R.id.item_chapter_share_action);
        }
    }
}
