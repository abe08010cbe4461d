/*
 * Single banner entry: a drawable resource and its link.
 */
package com.cmcc.andmusic.soundbox.module.skill.item;

public final class SkillBanner {
    public int iconRes;
    public String url;
}
