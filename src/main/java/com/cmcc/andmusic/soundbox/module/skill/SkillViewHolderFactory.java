/*
 * Maps each list item type to the view holder class that renders it. The four cases match the
 * itemType values 1 to 4 that SkillListProvider sets on banner, skill type, title and detail
 * items. Each call builds a new holder around the item view it is given.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import android.view.View;

import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ViewHolderFactory;
import com.cmcc.andmusic.soundbox.module.skill.item.BannerViewHolder;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillDetailViewHolder;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillTitleViewHolder;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillTypeViewHolder;

public final class SkillViewHolderFactory implements ViewHolderFactory {

    @Override
    public final BaseViewHolder createViewHolder(int viewType, View itemView) {
        BaseViewHolder viewHolder = null;
        // view types are the item types set in SkillListProvider
        switch (viewType) {
            case 1:
                viewHolder = new BannerViewHolder(itemView);
                break;
            case 2:
                viewHolder = new SkillTypeViewHolder(itemView);
                break;
            case 3:
                viewHolder = new SkillTitleViewHolder(itemView);
                break;
            case 4:
                viewHolder = new SkillDetailViewHolder(itemView);
                break;
            // Any other view type returns null, so a new itemType needs a case here before it can
            // be shown.
            default:
                break;
        }
        return viewHolder;
    }
}
