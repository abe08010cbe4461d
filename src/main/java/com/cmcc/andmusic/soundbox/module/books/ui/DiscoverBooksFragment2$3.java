/*
 * Tells the grid layout how many columns each adapter position spans. Header, footer and empty
 * view positions take the whole row. For list items, the header offset is removed first and the
 * span is chosen by itemType. In the fragment's 15-column grid, type 1 takes 3 columns, so five
 * fit in a row. Type 3 takes 5 columns, so three fit in a row. Type 2 takes the full row, and any
 * other type takes 1.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.support.v7.widget.GridLayoutManager;

import com.cmcc.andmusic.common.list.ItemModel;

final class DiscoverBooksFragment2$3 extends GridLayoutManager.SpanSizeLookup {
    final /* synthetic */ DiscoverBooksFragment2 fragment;
    final /* synthetic */ GridLayoutManager manager;

    DiscoverBooksFragment2$3(DiscoverBooksFragment2 discoverBooksFragment2, GridLayoutManager gridLayoutManager) {
        this.fragment = discoverBooksFragment2;
        this.manager = gridLayoutManager;
    }

    @Override // android.support.v7.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int position) {
        if (this.fragment.listPerfectRecyclerAdapter.hasHeaderView() && position == 0) {
            return this.manager.getSpanCount();
        }
        if (this.fragment.listPerfectRecyclerAdapter.hasFooterView() && position == this.fragment.listPerfectRecyclerAdapter.getItemCount() - 1) {
            return this.manager.getSpanCount();
        }
        if (this.fragment.listPerfectRecyclerAdapter.hasEmptyView() && position == 0) {
            return this.manager.getSpanCount();
        }
        if (this.fragment.listPerfectRecyclerAdapter.hasHeaderView()) {
            // With a header at position 0, adapter position 1 is item 0 of getItems(), so one is
            // subtracted before the lookup.
            position--;
        }
        switch (((ItemModel) this.fragment.listPerfectRecyclerAdapter.getItems().get(position)).itemType) {
            case 1:
                return 3;
            case 2:
                return this.manager.getSpanCount();
            case 3:
                return 5;
            default:
                return 1;
        }
    }
}
