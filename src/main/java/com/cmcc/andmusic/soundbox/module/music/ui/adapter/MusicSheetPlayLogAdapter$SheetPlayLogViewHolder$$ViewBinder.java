/*
 * ButterKnife binder for the sheet play-log row holder. bind finds each of the five row views by
 * id in source, casts it to the field's type and stores it on the target. unbind clears the same
 * five fields.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class MusicSheetPlayLogAdapter$SheetPlayLogViewHolder$$ViewBinder<T extends MusicSheetPlayLogAdapter.SheetPlayLogViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is missing from the row
        // layout.
        view = finder.findRequiredView(source, R.id.item_sheet_play_log_pic, "field 'mItemSheetPlayLogPic'");
        target.mItemSheetPlayLogPic = finder.castView(view, R.id.item_sheet_play_log_pic, "field 'mItemSheetPlayLogPic'");
        view = finder.findRequiredView(source, R.id.item_sheet_play_name, "field 'mItemSheetPlayName'");
        target.mItemSheetPlayName = finder.castView(view, R.id.item_sheet_play_name, "field 'mItemSheetPlayName'");
        view = finder.findRequiredView(source, R.id.recent_play_count, "field 'mRecentPlayCount'");
        target.mRecentPlayCount = finder.castView(view, R.id.recent_play_count, "field 'mRecentPlayCount'");
        view = finder.findRequiredView(source, R.id.item_sheet_type, "field 'mItemSheetType'");
        target.mItemSheetType = finder.castView(view, R.id.item_sheet_type, "field 'mItemSheetType'");
        view = finder.findRequiredView(source, R.id.item_sheet_play_time, "field 'mItemPlayTime'");
        target.mItemPlayTime = finder.castView(view, R.id.item_sheet_play_time, "field 'mItemPlayTime'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases references to the row's views once the holder is unbound.
        target.mItemSheetPlayLogPic = null;
        target.mItemSheetPlayName = null;
        target.mRecentPlayCount = null;
        target.mItemSheetType = null;
        target.mItemPlayTime = null;
    }
}
