/*
 * RecyclerView adapter for a history of played sheets, built on HeaderFooterAdapter. It inflates
 * one row layout per item, and bindItem fills each row from a SheetPlayInfo with name, song count,
 * cover and formatted play time. Tapping a row opens the book detail screen for type 1 and the
 * album detail screen for any other type.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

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
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.message.util.TimeFormatter;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.text.StringUtil;

public final class MusicSheetPlayLogAdapter extends HeaderFooterAdapter {
    Activity activity;

    public MusicSheetPlayLogAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflating with the parent but without attaching it gives the row the parent's layout
        // params.
        return new SheetPlayLogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_music_sheet_play_log, parent, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        // Item data must be SheetPlayInfo, or this cast throws. Null data leaves the row unbound.
        final SheetPlayInfo info = (SheetPlayInfo) data;
        if (holder instanceof SheetPlayLogViewHolder) {
            final SheetPlayLogViewHolder holder1 = (SheetPlayLogViewHolder) holder;
            if (info != null) {
                holder1.mItemSheetPlayName.setText(info.getSheetName());
                // The count gets the 首 suffix, so a unit count of 12 shows as "12首".
                holder1.mRecentPlayCount.setText(info.getUnitNum() + "首");
                // The default cover is set first so a recycled row does not keep the previous
                // row's image when this one has no picture.
                holder1.mItemSheetPlayLogPic.setImageResource(R.drawable.music_default);
                if (!StringUtil.isEmpty(info.getSheetPic())) {
                    // The picture URL goes through replaceXWithM and then toHttpsUrl before
                    // loading.
                    String newImgUrlSuffix = StringUtil.replaceXWithM(info.getSheetPic());
                    String httpsUrl = StringUtil.toHttpsUrl(newImgUrlSuffix);
                    ImageLoader.loadMusicDefault(holder1.mItemSheetPlayLogPic, httpsUrl);
                }
                if (!StringUtil.isEmpty(info.getPlayTime())) {
                    // playTime is parsed as a long, so a non-numeric value throws
                    // NumberFormatException. It is formatted to a full date string and then passed
                    // to TimeFormatter for display.
                    String date = DateUtils.formatTime(Long.valueOf(info.getPlayTime()), "yyyy-MM-dd HH:mm:ss");
                    holder1.mItemPlayTime.setText(TimeFormatter.formatTime(date));
                }
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures info and holder1, so it uses the data bound in
                        // this call.
                        if (info.getType() == 1) {
                            BooksDetailActivity.startDetail(activity, info.getSheetId(), info.getSheetName(), info.getSheetPic(), holder1.mItemSheetPlayLogPic);
                        } else {
                            // Source 0 is passed to the album screen as 1, and any other source as
                            // 5.
                            AlbumDetailActivity.start(activity, info.getSheetId(),
                                    info.getSource() == 0 ? 1 : 5,
                                    info.getUnitNum(),
                                    info.getSheetName(),
                                    info.getSheetPic(),
                                    holder1.mItemSheetPlayLogPic);
                        }
                    }
                });
            }
        }
    }

    /**
     * The five fields are filled by the generated ViewBinder when the constructor calls
     * ButterKnife.bind.
     */
    public static class SheetPlayLogViewHolder extends HeaderFooterViewHolder {
        @Bind(R.id.item_sheet_play_log_pic)
        ImageView mItemSheetPlayLogPic;
        @Bind(R.id.item_sheet_play_name)
        TextView mItemSheetPlayName;
        @Bind(R.id.recent_play_count)
        TextView mRecentPlayCount;
        @Bind(R.id.item_sheet_type)
        ImageView mItemSheetType;
        @Bind(R.id.item_sheet_play_time)
        TextView mItemPlayTime;

        public SheetPlayLogViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
