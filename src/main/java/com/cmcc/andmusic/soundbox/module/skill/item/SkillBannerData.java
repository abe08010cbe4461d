/*
 * Holds the whole banner list for one list item.
 */
package com.cmcc.andmusic.soundbox.module.skill.item;

import java.util.List;

public final class SkillBannerData {
    public List<SkillBanner> banners;

}
