/*
 * Opens WebViewActivity for a tapped row. Type 2 rows carry SkillTypeData and type 4 rows carry
 * SkillDetailData, and the url of that data is loaded; other types do nothing.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import android.view.View;

import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillDetailData;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillTypeData;

final class ItemClickListener implements PerfectRecyclerAdapter.OnItemClickCallback {

    final DeviceSkillFragmentFactory fragment;

    ItemClickListener(DeviceSkillFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public <T> void onItemClick(View view, int pos, ItemModel<T> item) {
        switch (item.itemType) {
            case 2:
                // The cast relies on itemType 2 always being paired with SkillTypeData, and the
                // cast for type 4 relies on SkillDetailData.
                SkillTypeData typeData = (SkillTypeData) item.data;
                WebViewActivity.start(view.getContext(), typeData.url);
                break;
            case 4:
                SkillDetailData detailData = (SkillDetailData) item.data;
                WebViewActivity.start(view.getContext(), detailData.url);
                break;
        }
    }
}
