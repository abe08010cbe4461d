/*
 * Presenter that asks SkillListProvider for the skill list and passes the result to the attached
 * SkillView.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;

import java.util.List;

public final class SkillPresenter extends BasePresenter<SkillView> {

    SkillListProvider provider = new SkillListProvider();

    public SkillPresenter() {
    }

    /**
     * Builds the list on the calling thread; the inherited view field must be set before this is
     * called, or it throws.
     */
    public final void loadSkills() {
        final List<ItemModel> items = provider.buildSkillList();
        view.showSkills(items);
    }

}
