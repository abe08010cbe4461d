/*
 * Shows one latest-skill row: a rounded icon loaded from a URL, a title and a line of text. Views
 * are looked up once in initView, and bind fills them from SkillDetailData.
 */
package com.cmcc.andmusic.soundbox.module.skill.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;

public final class SkillDetailViewHolder extends BaseViewHolder<SkillDetailData> {
    private TextView titleView;
    private TextView contentView;
    private ImageView icon;

    public SkillDetailViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        // These ids must exist in the detail item layout, or the fields stay null and bind throws.
        icon = (ImageView) itemView.findViewById(R.id.item_skil_detail_icon);
        titleView = (TextView) itemView.findViewById(R.id.item_skill_detatil_title);
        contentView = (TextView) itemView.findViewById(R.id.item_skill_detatil_context);
    }

    @Override
    public <V extends BaseViewHolder<SkillDetailData>> void bind(PerfectRecyclerAdapter adapter,
                                                                 V vh, final ItemModel<SkillDetailData> baseModel, final int position) {
        // The views are read from the passed holder rather than from this one.
        SkillDetailViewHolder holder = (SkillDetailViewHolder) vh;
        // The same drawable is passed for both placeholder arguments.
        ImageLoader.loadRoundedSized(holder.icon, baseModel.data.iconUrl, R.drawable.view_pager_default, R.drawable.view_pager_default);
        holder.titleView.setText(baseModel.data.title);
        // The content text comes from detailButtonTexts in SkillListProvider.
        holder.contentView.setText(baseModel.data.content);
    }
}
