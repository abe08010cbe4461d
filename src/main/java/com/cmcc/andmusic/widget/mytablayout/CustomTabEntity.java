/*
 * Supplies CommonTabLayout with each tab's title and its selected and unselected icon resources.
 */
package com.cmcc.andmusic.widget.mytablayout;

/**
 * One tab of a {@link CommonTabLayout}: its title and its icons when selected and not (0 for none).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
