/*
 * One skill category cell: name, icon resource and link.
 */
package com.cmcc.andmusic.soundbox.module.skill.item;

public final class SkillTypeData {
    public String name;
    public int iconRes;
    public String url;
}
