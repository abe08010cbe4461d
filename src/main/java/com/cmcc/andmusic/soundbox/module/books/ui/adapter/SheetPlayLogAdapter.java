/*
 * Shows a mixed play history of music sheets and books, each row bound from a SheetPlayInfo. Rows
 * inflate item_sheet_play_log and bind five views through ButterKnife. bindItem picks a subtitle,
 * type icon and placeholder cover by type. It then adds a remote cover, a formatted play time, and
 * a click that routes to the book or album detail screen. The constructor's Activity is used for
 * inflation and as the launch context.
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

public final class SheetPlayLogAdapter extends HeaderFooterAdapter {
    Activity activity;


    public SheetPlayLogAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {

        return new SheetPlayLogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_sheet_play_log,
                                                                                parent, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        final SheetPlayInfo info = (SheetPlayInfo) item;
        if (holder instanceof SheetPlayLogViewHolder) {
            final SheetPlayLogViewHolder ho = (SheetPlayLogViewHolder) holder;
            // A null item leaves the recycled holder's earlier content as it was.
            if (info != null) {
                ho.mItemSheetPlayName.setText(info.getSheetName());

                // Type 0 shows the unit count with the 首 suffix, so 12 becomes 12首. Type 1 shows
                // the anchor's name. Any other type changes none of these three views.
                if (info.getType() == 0) {
                    ho.mRecentPlayCount.setText(info.getUnitNum() + "首");
                    ho.mItemSheetType.setImageResource(R.drawable.music_ico);
                    ho.mItemSheetPlayLogPic.setImageResource(R.drawable.music_default);
                } else if (info.getType() == 1) {

                    ho.mRecentPlayCount.setText("主播名称:" + info.getAuthor());
                    ho.mItemSheetType.setImageResource(R.drawable.book_ico);
                    ho.mItemSheetPlayLogPic.setImageResource(R.drawable.asset_bookcover_108_108_ico_normal_2x);

                }
                // Runs after the placeholder, so the remote cover replaces it. The URL goes
                // through replaceXWithM and then toHttpsUrl.
                if (!StringUtil.isEmpty(info.getSheetPic())) {
                    ImageLoader.loadMusicDefault(ho.mItemSheetPlayLogPic,
                                                 StringUtil.toHttpsUrl(StringUtil.replaceXWithM(info.getSheetPic())));
                }
                // Long.valueOf throws NumberFormatException on a non-numeric play time. The value
                // is formatted as yyyy-MM-dd HH:mm:ss and then passed to TimeFormatter.
                if (!StringUtil.isEmpty(info.getPlayTime())) {
                    ho.mItemPlayTime.setText(TimeFormatter.formatTime(DateUtils.formatTime(Long.valueOf(info.getPlayTime()), "yyyy-MM-dd HH:mm:ss")));
                }
                ho.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Type 1 opens the book detail; type 0 and every other type open the album
                        // detail. For albums, source 0 is sent as 1 and any other source as 5.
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

    /**
     * Its fields are filled by the matching ViewBinder when the constructor calls
     * ButterKnife.bind. ButterKnife needs these fields to be non-private.
     */
    public static class SheetPlayLogViewHolder extends HeaderFooterViewHolder {


        @Bind(R.id.item_sheet_play_log_pic)
        ImageView mItemSheetPlayLogPic;
        @Bind(R.id.item_sheet_type)
        ImageView mItemSheetType;
        @Bind(R.id.item_sheet_play_name)
        TextView mItemSheetPlayName;
        @Bind(R.id.recent_play_count)
        TextView mRecentPlayCount;
        @Bind(R.id.item_sheet_play_time)
        TextView mItemPlayTime;



        public SheetPlayLogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
