/*
 * Renders the section header as two tabs with underlines and tracks which tab is selected. bind
 * sets the first tab's text from the item string and the second to a fixed label. It repaints both
 * tabs from selectedIndex, so a rebound holder keeps its selection, and it installs click
 * listeners. Each click is first passed to the adapter through dispatchViewClick and only then
 * changes the local selection. The styling only sets colors and underline visibility; it does not
 * change the list content.
 */
package com.cmcc.andmusic.soundbox.module.skill.item;

import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;

public final class SkillTitleViewHolder extends BaseViewHolder<String> {
    private TextView latestTab;
    private TextView hotTab;
    private TextView latestUnderline;
    private TextView hotUnderline;
    /**
     * Held per holder instance, so a new holder always starts on the first tab.
     */
    private int selectedIndex = 0;//0:theLatest;1:hot

    public SkillTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        latestTab = (TextView) itemView.findViewById(R.id.item_skill_title_text01);
        hotTab = (TextView) itemView.findViewById(R.id.item_skill_title_text02);
        latestUnderline = (TextView) itemView.findViewById(R.id.item_skill_title_text_selecttab01);
        hotUnderline = (TextView) itemView.findViewById(R.id.item_skill_title_text_selecttab02);
    }

    @Override
    public <V extends BaseViewHolder<String>> void bind(final PerfectRecyclerAdapter adapter,
                                                        final V vh, final ItemModel<String> item, final int position) {
        final SkillTitleViewHolder holder = (SkillTitleViewHolder) vh;
        holder.latestTab.setText(item.data);
        holder.hotTab.setText("热门技能");
        // The click is dispatched even when this tab is already selected; only the restyling is
        // skipped.
        holder.latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.dispatchViewClick(view, item);
                if (selectedIndex == 1) {
                    selectedIndex = 0;
                    holder.latestTab.setTextColor(holder.latestTab.getResources().getColor(R.color.gray0));
                    holder.hotTab.setTextColor(holder.latestTab.getResources().getColor(R.color.color_aaaaaa));
                    holder.latestUnderline.setVisibility(View.VISIBLE);
                    holder.hotUnderline.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Repaints from the stored index on every bind, so recycling does not leave stale colors.
        if (selectedIndex == 0) {
            holder.latestTab.setTextColor(holder.latestTab.getResources().getColor(R.color.gray0));
            holder.hotTab.setTextColor(holder.latestTab.getResources().getColor(R.color.color_aaaaaa));
            holder.latestUnderline.setVisibility(View.VISIBLE);
            holder.hotUnderline.setVisibility(View.INVISIBLE);
        } else {
            holder.latestTab.setTextColor(holder.latestTab.getResources().getColor(R.color.color_aaaaaa));
            holder.hotTab.setTextColor(holder.latestTab.getResources().getColor(R.color.gray0));
            holder.latestUnderline.setVisibility(View.INVISIBLE);
            holder.hotUnderline.setVisibility(View.VISIBLE);
        }
        holder.hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.dispatchViewClick(view, item);
                // Moves from index 0 to 1 only; a second click on this tab dispatches again but
                // restyles nothing.
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                    holder.latestTab.setTextColor(holder.latestTab.getResources().getColor(R.color.color_aaaaaa));
                    holder.hotTab.setTextColor(holder.latestTab.getResources().getColor(R.color.gray0));
                    holder.latestUnderline.setVisibility(View.INVISIBLE);
                    holder.hotUnderline.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
