/*
 * Keeps one process-wide unread count in an eagerly created singleton. showBadge updates the count
 * and a tab together, while setUnreadCount updates only the count.
 */
package com.cmcc.andmusic.soundbox.module.message.manager;

import com.cmcc.andmusic.widget.mytablayout.CommonTabLayout;

/**
 * Holds the number of unread messages: the home screen shows it on its message tab and the push
 * notification puts it on the launcher icon.
 */
public final class MessageBadgeManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final MessageBadgeManager INSTANCE = new MessageBadgeManager();

    /**
     * Public and also written by setUnreadCount; the conversation list stores its unread total
     * here.
     */
    public int unreadCount;

    private MessageBadgeManager() {
    }

    public static MessageBadgeManager getInstance() {
        return INSTANCE;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    /** Stores count as the unread number and shows it on the tab at position. */
    public void showBadge(CommonTabLayout tabLayout, int position, int count) {
        setUnreadCount(count);
        tabLayout.showMsg(position, count);
    }
}
