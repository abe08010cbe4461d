/*
 * Content of one latest-skill row: icon URL, link, title, text.
 */
package com.cmcc.andmusic.soundbox.module.skill.item;

public final class SkillDetailData {
    public String iconUrl;
    public String url;
    public String title;
    public String content;
}
