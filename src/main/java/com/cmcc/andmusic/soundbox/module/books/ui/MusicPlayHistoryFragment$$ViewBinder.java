/*
 * Connects the history screen's layout to the fragment's view fields and later clears them again.
 * bind looks up each required view by its id within source, casts it to the field's widget type
 * and stores it on target. A view that is missing from the layout makes findRequiredView fail, and
 * the quoted field name in the description identifies which field was affected. unbind sets every
 * field that bind filled back to null, so it must run only after bind and once the views are no
 * longer used.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class MusicPlayHistoryFragment$$ViewBinder<T extends MusicPlayHistoryFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs while the fragment creates its view, before any of these fields are read, because the
     * fragment's later code uses them without null checks.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecentPlayRe = (RecyclerView) finder.castView(
                (View) finder.findRequiredView(source, R.id.recent_play_re, "field 'mRecentPlayRe'"),
                R.id.recent_play_re, "field 'mRecentPlayRe'");

        target.mHistoryDelete = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.history_delete, "field 'mHistoryDelete'"),
                R.id.history_delete, "field 'mHistoryDelete'");

        target.mHistoryAddToSheet = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.history_add_to_sheet, "field " +
                        "'mHistoryAddToSheet'"),
                R.id.history_add_to_sheet, "field 'mHistoryAddToSheet'");
        // The bottom action bar that holds the delete and add-to-sheet buttons; the fragment shows
        // it only in edit mode.
        target.bottomLayout = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.bottom_lay, "field "
                        + "'bottomLayout'"),
                R.id.bottom_lay, "field 'bottomLayout'");
        target.mDeleteImg = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.delete_img, "field 'mDeleteImg'"),
                R.id.delete_img, "field 'mDeleteImg'");
        target.mDeleteTxt = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.delete_txt, "field 'mDeleteTxt'"),
                R.id.delete_txt, "field 'mDeleteTxt'");
        target.mAddAlbumImg = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.add_album_img, "field 'mAddAlbumImg'"),
                R.id.add_album_img, "field 'mAddAlbumImg'");
        target.mAddAlbumTxt = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.add_album_txt, "field 'mAddAlbumTxt'"),
                R.id.add_album_txt, "field 'mAddAlbumTxt'");
        // The header container, whose child views the fragment replaces whenever it switches
        // between the normal header and the select-all header.
        target.headerLayout = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.music_his_header, "field 'headerLayout'"),
                R.id.music_his_header, "field 'headerLayout'");
        // The loading text is the only field the fragment later removes from the layout and nulls
        // on its own, so it can already be null before unbind runs.
        target.mLoadingTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_dataloading, "field 'mLoadingTv'"),
                R.id.tv_dataloading, "field 'mLoadingTv'");
    }

    /**
     * Drops the view references so the fragment does not keep the destroyed view hierarchy
     * reachable.
     */
    @Override
    public void unbind(T target) {
        target.mRecentPlayRe = null;
        target.mHistoryDelete = null;
        target.mHistoryAddToSheet = null;
        target.bottomLayout = null;
        target.mDeleteImg = null;
        target.mDeleteTxt = null;
        target.mAddAlbumImg = null;
        target.mAddAlbumTxt = null;
        target.headerLayout = null;
        target.mLoadingTv = null;
    }
}
