/*
 * Handles clicks on child views inside type-3 skill rows; other item types are ignored. A click on
 * item_skill_title_text01 reloads skills through the presenter. Any other child click rebuilds the
 * provider's displayItems in place from header items and extra items, falling back to shortcut
 * defaults. It then pushes the list straight to the view without a new load.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillDetailData;

import java.util.List;

final class ItemChildClickListener implements PerfectRecyclerAdapter.OnItemViewClickListener {

    final DeviceSkillFragmentFactory fragment;

    ItemChildClickListener(DeviceSkillFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemViewClick(View view, ItemModel itemModel) {
        switch (itemModel.itemType) {
            case 3:
                if (view.getId() == R.id.item_skill_title_text01) {
                    fragment.presenterHolder.getPresenter().loadSkills();
                    return;
                }
                SkillPresenter presenter = fragment.presenterHolder.getPresenter();
                // 从新刷新列表
                SkillListProvider dataProvider = presenter.provider;
                // displayItems is reused, so it is cleared first to keep repeated clicks from
                // duplicating rows.
                dataProvider.displayItems.clear();
                // Cached header items are used when present; otherwise buildHeaderItems supplies
                // them.
                if (!dataProvider.headerItems.isEmpty())
                    dataProvider.displayItems.addAll(dataProvider.headerItems);
                else
                    dataProvider.displayItems.addAll(dataProvider.buildHeaderItems());
                List<ItemModel> items = null;
                if (!dataProvider.extraItems.isEmpty()) {
                    items = dataProvider.extraItems;
                } else {
                    // 默认项
                    items = dataProvider.extraItems;
                    items.clear();
                    // The four shortcut arrays are parallel and bounded by shortcutTitles.length,
                    // so each of the others needs at least that many entries. For example, three
                    // titles give three type-4 rows with layout item_skill_detail.
                    for (int i = 0; i < dataProvider.shortcutTitles.length; i++) {
                        SkillDetailData detailData = new SkillDetailData();
                        detailData.iconUrl = dataProvider.shortcutIcons[i];
                        detailData.url = dataProvider.shortcutUrls[i];
                        detailData.title = dataProvider.shortcutTitles[i];
                        detailData.content = dataProvider.shortcutVoiceCommands[i];

                        ItemModel itemModel1 = new ItemModel();
                        itemModel1.data = detailData;
                        itemModel1.layoutResId = R.layout.item_skill_detail;
                        itemModel1.itemType = 4;

                        items.add(itemModel1);
                    }
                }
                dataProvider.displayItems.addAll(items);
                items = dataProvider.displayItems;
                ((SkillView) presenter.view).showSkills(items);
                break;
        }
    }
}
