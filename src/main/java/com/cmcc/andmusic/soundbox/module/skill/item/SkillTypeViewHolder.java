/*
 * Shows one skill category cell with an icon and a name. bind only acts when given a
 * SkillTypeViewHolder, and falls back to a fixed music icon when iconRes is 0.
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

public final class SkillTypeViewHolder extends BaseViewHolder<SkillTypeData> {
    private ImageView icon;
    private TextView nameView;

    public SkillTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        // These ids must exist in the grid type layout, or bind throws on null views.
        icon = (ImageView) itemView.findViewById(R.id.books_type_img_cover);
        nameView = (TextView) itemView.findViewById(R.id.books_type_tv_name);
    }

    @Override
    public <V extends BaseViewHolder<SkillTypeData>> void bind(PerfectRecyclerAdapter perfectRecyclerAdapter,
                                                               V v, final ItemModel<SkillTypeData> model, final int position) {
        // Any other holder type is left untouched.
        if (v instanceof SkillTypeViewHolder) {
            final SkillTypeViewHolder holder = (SkillTypeViewHolder) v;
            // 0 is the int default, meaning no icon was set, so the music icon stands in.
            if (model.data.iconRes == 0) {
                ImageLoader.loadResource(holder.icon, R.drawable.ic_skill_music_normal);
            } else {
                ImageLoader.loadResource(holder.icon, model.data.iconRes);
            }
            holder.nameView.setText(model.data.name);
        }
    }
}
