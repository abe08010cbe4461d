/*
 * Contract through which the presenter hands the built item list to the screen.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

import java.util.List;

public interface SkillView extends MvpView {
    void showSkills(List<ItemModel> skills);
}
