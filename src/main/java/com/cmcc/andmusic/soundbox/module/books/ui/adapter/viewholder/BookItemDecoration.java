/*
 * Sets per-item offsets for a RecyclerView, choosing by adapter type, header presence and holder
 * type. It adds a fixed top gap before book-type rows and, in one case, side padding to music
 * rows.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.viewholder.MusicItemViewHolder;

public final class BookItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Top gap in pixels, applied at the end of getItemOffsets to every row that is not returned
	 * from earlier.
	 */
	private int spacing = 10;

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// With a header, position 0 gets top 0 and only BookTypeViewHolder rows reach the gap.
		// Without a header, MusicItemViewHolder rows get 35 px left and right instead of a gap.
		// With any other adapter, every row except position 0 gets the gap.
		if (parent.getAdapter() instanceof PerfectRecyclerAdapter) {
			if (((PerfectRecyclerAdapter) parent.getAdapter()).hasHeaderView()) {
				if (parent.getChildLayoutPosition(view) == 0) {
					outRect.top = 0;
					return;
				}
				if (!(parent.getChildViewHolder(view) instanceof BookTypeViewHolder)) {
					return;
				}
			} else {
				if (!(parent.getChildViewHolder(view) instanceof BookTypeViewHolder)) {
					if (parent.getChildViewHolder(view) instanceof MusicItemViewHolder) {
						outRect.left = 35;
						outRect.right = 35;
					}
					return;
				}
			}
		} else {
			if (parent.getChildLayoutPosition(view) == 0) {
				outRect.top = 0;
				return;
			}
		}
		outRect.top = spacing;
	}

}
