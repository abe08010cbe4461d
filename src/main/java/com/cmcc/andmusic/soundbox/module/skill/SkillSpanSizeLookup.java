/*
 * Gives each grid position its span out of the four set by DeviceSkillFragmentFactory. Header,
 * footer and empty-view rows fill the row, and data items are spanned by itemType.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import android.support.v7.widget.GridLayoutManager;

import com.cmcc.andmusic.common.list.ItemModel;

final class SkillSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final DeviceSkillFragmentFactory fragment;

    SkillSpanSizeLookup(DeviceSkillFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {

        if (this.fragment.adapter.hasHeaderView() && position == 0) return 4;
        else if (this.fragment.adapter.hasFooterView() && position == this.fragment.adapter.getItemCount() - 1)
            return 4;
        else if (this.fragment.adapter.hasEmptyView() && position == 0) return 4;

        // 获取类型
        int dataPosition = this.fragment.adapter.hasHeaderView() ? (position - 1) : position;
        ItemModel item = (ItemModel) this.fragment.adapter.getItems().get(dataPosition);
        switch (item.itemType) {
            case 1:
                return 4;
            case 3:
                return 4;
            // Type 2 and unknown types take one column, so four share a row; types 1, 3 and 4 take
            // the full row.
            case 2:
                return 1;
            case 4:
                return 4;
            default:
                return 1;
        }
    }
}
