/*
 * Carries the two counts of a contact sync reply; they come only from parsing, since there are no
 * setters.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

/**
 * Reply of the contact sync: how many contacts reached the speaker and how many did not.
 */
public class SyncContactListBean {

    private int successCount;
    private int failureCount;

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailureCount() {
        return failureCount;
    }
}
