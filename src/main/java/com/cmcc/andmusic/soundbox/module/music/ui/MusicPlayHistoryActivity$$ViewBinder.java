/*
 * Fills the view fields of a MusicPlayHistoryActivity from its layout, and clears them again. bind
 * looks up each view by resource id through the ButterKnife Finder, casts it to the field's type
 * and assigns it. unbind sets the same ten fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

/**
 * 最近播放
 * @param <T>
 */
public class MusicPlayHistoryActivity$$ViewBinder<T extends MusicPlayHistoryActivity> implements
		ButterKnife.ViewBinder<T> {
	/**
	 * Each pair of calls finds the view under source, then casts it. The quoted field name is the
	 * text the Finder uses in its error message when a required view is absent or has the wrong
	 * type.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails at once if the layout lacks this id, so every id bound here must
		// exist in the activity's layout.
		view = finder.findRequiredView(source, R.id.share_code_title, "field 'mShareCodeTitle'");
		target.mShareCodeTitle = finder.castView(view, R.id.share_code_title, "field 'mShareCodeTitle'");
		view = finder.findRequiredView(source, R.id.recent_play_re, "field 'mRecentPlayRe'");
		target.mRecentPlayRe = finder.castView(view, R.id.recent_play_re, "field 'mRecentPlayRe'");
		view = finder.findRequiredView(source, R.id.history_delete, "field 'mHistoryDelete'");
		target.mHistoryDelete = finder.castView(view, R.id.history_delete, "field 'mHistoryDelete'");
		view = finder.findRequiredView(source, R.id.history_add_to_sheet, "field 'mHistoryAddToSheet'");
		target.mHistoryAddToSheet = finder.castView(view, R.id.history_add_to_sheet, "field 'mHistoryAddToSheet'");
		view = finder.findRequiredView(source, R.id.bottom_lay, "field 'bottomLayout'");
		target.bottomLayout = finder.castView(view, R.id.bottom_lay, "field 'bottomLayout'");
		view = finder.findRequiredView(source, R.id.delete_img, "field 'mDeleteImg'");
		target.mDeleteImg = finder.castView(view, R.id.delete_img, "field 'mDeleteImg'");
		view = finder.findRequiredView(source, R.id.delete_txt, "field 'mDeleteTxt'");
		target.mDeleteTxt = finder.castView(view, R.id.delete_txt, "field 'mDeleteTxt'");
		view = finder.findRequiredView(source, R.id.add_album_img, "field 'mAddAlbumImg'");
		target.mAddAlbumImg = finder.castView(view, R.id.add_album_img, "field 'mAddAlbumImg'");
		view = finder.findRequiredView(source, R.id.add_album_txt, "field 'mAddAlbumTxt'");
		target.mAddAlbumTxt = finder.castView(view, R.id.add_album_txt, "field 'mAddAlbumTxt'");
		view = finder.findRequiredView(source, R.id.music_his_header, "field 'headerLayout'");
		target.headerLayout = finder.castView(view, R.id.music_his_header, "field 'headerLayout'");
	}

	/**
	 * Runs through ButterKnife.unbind from the activity's onDestroy. It drops the references so
	 * the destroyed views are not held by the activity.
	 */
	@Override
	public void unbind(T target) {
		target.mShareCodeTitle = null;
		target.mRecentPlayRe = null;
		target.mHistoryDelete = null;
		target.mHistoryAddToSheet = null;
		target.bottomLayout = null;
		target.mDeleteImg = null;
		target.mDeleteTxt = null;
		target.mAddAlbumImg = null;
		target.mAddAlbumTxt = null;
		target.headerLayout = null;
	}
}
