/*
 * Shows book play-history entries inside a HeaderFooterAdapter, each row with a cover, title,
 * anchor name and last play time. onCreateItemViewHolder inflates item_book_play_log, and the
 * holder constructor binds its views through ButterKnife. bindItem fills those views from a
 * SheetPlayInfo and sets a row click. The click opens a book detail or an album detail screen
 * depending on the entry's type. The Activity given to the constructor is used both to inflate
 * rows and to start those screens.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;
import com.cmcc.andmusic.soundbox.module.message.util.TimeFormatter;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.text.StringUtil;

public final class BookPlayLogAdapter extends HeaderFooterAdapter {
    /**
     * Set once by the constructor. It is the inflation context and the launch context, so it must
     * be non-null before the first row is created.
     */
    Activity activity;


    public BookPlayLogAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {

        return new SheetPlayLogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_book_play_log,
                                                                                parent, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        final SheetPlayInfo info = (SheetPlayInfo) item;
        // A holder of another type is left untouched, and a null item leaves the holder's earlier
        // content in place.
        if (holder instanceof SheetPlayLogViewHolder) {
            final SheetPlayLogViewHolder ho = (SheetPlayLogViewHolder) holder;
            if (info != null) {
                ho.mItemSheetPlayName.setText(info.getSheetName());
                ho.mRecentPlayCount.setText("主播:" + info.getAuthor());
                // The placeholder cover is set first, so a recycled row shows it rather than the
                // previous entry's image while the remote cover loads or when there is no picture.
                ho.mItemSheetPlayLogPic.setImageResource(R.drawable.asset_bookcover_200_300_ico_normal);
                if (!StringUtil.isEmpty(info.getSheetPic())) {
                    // The picture URL passes through replaceXWithM and then toHttpsUrl. It loads
                    // at 80x120, with the book placeholder used for both loading and error.
                    ImageLoader.loadWithSize(10, ho.mItemSheetPlayLogPic,
                                             StringUtil.toHttpsUrl(StringUtil.replaceXWithM(info.getSheetPic())),
                                             R.drawable.asset_bookcover_200_300_ico_normal,
                                             R.drawable.asset_bookcover_200_300_ico_normal, 80, 120);
                }
                // The play time is read with Long.valueOf, so a non-numeric string throws
                // NumberFormatException. The value is formatted as yyyy-MM-dd HH:mm:ss and then
                // handed to TimeFormatter.
                if (!StringUtil.isEmpty(info.getPlayTime())) {
                    ho.mItemPlayTime.setText(TimeFormatter.formatTime(DateUtils.formatTime(Long.valueOf(info.getPlayTime()), "yyyy-MM-dd HH:mm:ss")));
                }
                ho.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Type 1 opens the book detail; every other type opens the album detail.
                        // For albums, source 0 is passed as 1 and any other source as 5, so source
                        // 2 sends 5.
                        if (info.getType() == 1) {
                            BooksDetailActivity.startDetail(activity, info.getSheetId(), info.getSheetName(), info.getSheetPic(), ho.mItemSheetPlayLogPic);

                        } else {
                            AlbumDetailActivity.start(activity, info.getSheetId(), info.getSource() == 0 ? 1 : 5, info.getUnitNum(), info.getSheetName(), info.getSheetPic(), ho.mItemSheetPlayLogPic);
                        }
                    }
                });
            }
        }

    }

    public static class SheetPlayLogViewHolder extends HeaderFooterViewHolder {


        @Bind(R.id.item_sheet_play_name)
        TextView mItemSheetPlayName;
        @Bind(R.id.recent_play_count)
        TextView mRecentPlayCount;
        @Bind(R.id.item_sheet_play_log_pic)
        ImageView mItemSheetPlayLogPic;
        @Bind(R.id.item_sheet_play_time)
        TextView mItemPlayTime;



        public SheetPlayLogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
