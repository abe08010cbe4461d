package com.cmcc.andmusic.soundbox.module.music.ui;

import android.support.v7.widget.GridLayoutManager;

import com.cmcc.andmusic.common.list.ItemModel;

/**
 * Gives the header, footer, empty view and most item types the full row (3 spans); type 2 and
 * unknown types take one cell, so three sheets fit per row.
 */
final class DiscoverSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final DiscoverMusicFragment fragment;
    final GridLayoutManager manager;

    DiscoverSpanSizeLookup(DiscoverMusicFragment fragment, GridLayoutManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public final int getSpanSize(int position) {
        int value;
        if (fragment.adapter.hasHeaderView() && position == 0) {
            value = manager.getSpanCount();
        } else if (fragment.adapter.hasFooterView() && position == fragment.adapter.getItemCount() - 1) {
            value = manager.getSpanCount();
        } else if (fragment.adapter.hasEmptyView() && position == 0) {
            value = manager.getSpanCount();
        } else {
            // Adapter positions include the header, so one is subtracted to index the item list.
            // With a header, position 4 reads item 3.
            int itemIndex = fragment.adapter.hasHeaderView() ? position - 1 : position;
            switch (((ItemModel) fragment.adapter.getItems().get(itemIndex)).itemType) {
                case 1:
                    value = manager.getSpanCount();
                    break;
                case 2:
                    value = 1;
                    break;

                case 3:
                    value = manager.getSpanCount();
                    break;

                case 4:
                    value = manager.getSpanCount();
                    break;

                case 5:
                    value = manager.getSpanCount();
                    break;
                case 15:
                    value = manager.getSpanCount();
                    break;
                default:
                    value = 1;
                    break;
            }
        }

        return value;
    }
}
