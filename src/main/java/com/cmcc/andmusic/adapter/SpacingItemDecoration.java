/*
 * Adds bottom spacing under RecyclerView items, after setSpacingAndSpanCount has supplied the gap
 * and the span count. With a span count of 1, every item gets the gap. With a larger count, only
 * positions that are nonzero multiples of spanCount − 1 get it. With the default 0 values, no
 * offset is ever added.
 */
package com.cmcc.andmusic.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于RecyclerView分隔条分割上下item
 */

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    /**
     * Must be called before layout. Both values start at 0, and a spanCount below 1 adds no
     * spacing at all.
     */
    public final void setSpacingAndSpanCount(int space, int count) {
        spacing = space;
        spanCount = count;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (1 == spanCount) {
            outRect.bottom = spacing;
        } else if (1 < spanCount) {
            // With spanCount 3 the divisor is 2, so positions 2, 4, 6 and so on get the gap. With
            // spanCount 2, every position except 0 gets it. Only the bottom edge is set, and it is
            // never lowered.
            int pos = parent.getChildAdapterPosition(view);
            if (0 != pos && pos % (spanCount - 1) == 0 && outRect.bottom<spacing) {
                outRect.bottom = spacing;
            }
        }
    }
}
