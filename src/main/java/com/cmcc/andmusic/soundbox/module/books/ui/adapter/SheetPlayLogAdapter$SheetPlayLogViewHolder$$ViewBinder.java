/*
 * Connects the five views of a play-history row to the fields of
 * SheetPlayLogAdapter.SheetPlayLogViewHolder through ButterKnife. The five views are a cover, a
 * type icon, a title, a subtitle and a play time. bind resolves each id in the source view and
 * stores the cast result. unbind sets the same five fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class SheetPlayLogAdapter$SheetPlayLogViewHolder$$ViewBinder<musicAdapter extends SheetPlayLogAdapter.SheetPlayLogViewHolder> implements ButterKnife.ViewBinder<musicAdapter> {
    public SheetPlayLogAdapter$SheetPlayLogViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, musicAdapter target, Object source) {
        // Each field uses findRequiredView and then castView. The quoted field name labels
        // ButterKnife's exception when the id is missing or the view has the wrong type.
        target.mItemSheetPlayLogPic = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_sheet_play_log_pic, "field 'mItemSheetPlayLogPic'"), R.id.item_sheet_play_log_pic, "field 'mItemSheetPlayLogPic'"));
        target.mItemSheetPlayName = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_sheet_play_name, "field 'mItemSheetPlayName'"), R.id.item_sheet_play_name, "field 'mItemSheetPlayName'"));
        target.mRecentPlayCount = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.recent_play_count, "field 'mRecentPlayCount'"), R.id.recent_play_count, "field 'mRecentPlayCount'"));
        // This type icon is the one field not present in the book play-log binder, so any row view
        // passed here must contain item_sheet_type.
        target.mItemSheetType = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_sheet_type, "field 'mItemSheetType'"), R.id.item_sheet_type, "field 'mItemSheetType'"));
        target.mItemPlayTime = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_sheet_play_time, "field 'mItemPlayTime'"), R.id.item_sheet_play_time, "field 'mItemPlayTime'"));
    }

    @Override
    public void unbind(musicAdapter target) {
        // Clears all five fields that bind set, releasing the holder's hold on the row's views.
        target.mItemSheetPlayLogPic = null;
        target.mItemSheetPlayName = null;
        target.mRecentPlayCount = null;
        target.mItemSheetType = null;
        target.mItemPlayTime = null;
    }
}
