/*
 * Wires the four views of a book play-log row into a BookPlayLogAdapter.SheetPlayLogViewHolder
 * through ButterKnife. bind looks up each id in the source view and stores the cast result in the
 * matching holder field. unbind clears those same fields, so the holder stops referencing the
 * row's views.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class BookPlayLogAdapter$SheetPlayLogViewHolder$$ViewBinder<musicAdapter extends BookPlayLogAdapter.SheetPlayLogViewHolder> implements ButterKnife.ViewBinder<musicAdapter> {
    public BookPlayLogAdapter$SheetPlayLogViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, musicAdapter target, Object source) {
        // Each field goes through findRequiredView and then castView. The quoted field name is the
        // label ButterKnife uses in its exception if the id is missing or the view has another
        // type.
        target.mItemSheetPlayLogPic = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_sheet_play_log_pic, "field 'mItemSheetPlayLogPic'"), R.id.item_sheet_play_log_pic, "field 'mItemSheetPlayLogPic'"));
        target.mItemSheetPlayName = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_sheet_play_name, "field 'mItemSheetPlayName'"), R.id.item_sheet_play_name, "field 'mItemSheetPlayName'"));
        target.mRecentPlayCount = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.recent_play_count, "field 'mRecentPlayCount'"), R.id.recent_play_count, "field 'mRecentPlayCount'"));
        target.mItemPlayTime = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_sheet_play_time, "field 'mItemPlayTime'"), R.id.item_sheet_play_time, "field 'mItemPlayTime'"));
    }

    @Override
    public void unbind(musicAdapter target) {
        // Nulls exactly the four fields that bind assigned, pairing with it on the same target.
        target.mItemSheetPlayLogPic = null;
        target.mItemSheetPlayName = null;
        target.mRecentPlayCount = null;

        target.mItemPlayTime = null;
    }
}
