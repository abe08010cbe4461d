/*
 * Stand-in for the carousel layout manager library (com.leochuan), which no registry serves; field and method
 * names are the ones the app calls. Items sit in one line (field a: RecyclerView.HORIZONTAL or VERTICAL), their
 * centres one interval apart (the item's size less the item space), and shrink towards the scale in field b as
 * they move from the centre of the list; the one nearest the centre is drawn on top. Scrolling moves the line.
 */
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    /** Orientation, RecyclerView.HORIZONTAL or VERTICAL. */
    public int a = RecyclerView.HORIZONTAL;
    /** Scale of the items furthest from the centre. */
    public float b = 0.8f;
    private final int itemSpace;
    private int interval;
    private float offset;

    public CarouselLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    /** Called once by the app after construction; lays the items out afresh. */
    public void K() {
        removeAllViews();
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return a == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return a == RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        int itemSize = a == RecyclerView.VERTICAL ? getDecoratedMeasuredHeight(first) : getDecoratedMeasuredWidth(first);
        interval = Math.max(1, itemSize - itemSpace);
        offset = Math.min(offset, maxOffset(state.getItemCount()));
        layoutItems(recycler, state.getItemCount());
    }

    private float maxOffset(int itemCount) {
        return Math.max(0, (itemCount - 1) * interval);
    }

    private void layoutItems(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        final boolean vertical = a == RecyclerView.VERTICAL;
        int extent = vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        int half = extent / 2;
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            float pos = i * interval - offset;
            if (Math.abs(pos) <= half + interval * 2) {
                visible.add(i);
            }
        }
        // the item nearest the centre is added last, so it is drawn over its neighbours
        Collections.sort(visible, new Comparator<Integer>() {
            @Override
            public int compare(Integer l, Integer r) {
                return Float.compare(Math.abs(r * interval - offset), Math.abs(l * interval - offset));
            }
        });
        for (int i : visible) {
            float pos = i * interval - offset;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            int left;
            int top;
            if (vertical) {
                left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
                top = Math.round(getPaddingTop() + half + pos - h / 2f);
            } else {
                left = Math.round(getPaddingLeft() + half + pos - w / 2f);
                top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
            }
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            float scale = Math.max(b, 1 - (1 - b) * Math.abs(pos) / interval);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        float target = Math.max(0, Math.min(maxOffset(state.getItemCount()), offset + delta));
        int consumed = Math.round(target - offset);
        offset = target;
        layoutItems(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return a == RecyclerView.HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return a == RecyclerView.VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position * interval;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int distance = Math.round(position * interval - offset);
        if (a == RecyclerView.VERTICAL) {
            recyclerView.smoothScrollBy(0, distance);
        } else {
            recyclerView.smoothScrollBy(distance, 0);
        }
    }

    /** Distance from the current scroll to the centre of the nearest item. */
    int distanceToNearest() {
        if (interval == 0) {
            return 0;
        }
        return Math.round(Math.round(offset / interval) * interval - offset);
    }
}
