/*
 * Single-method callback run after a confirm action, as in DialogHelper.showOfflineDialog.
 */
package com.cmcc.andmusic.dialog;

/**
 * 确认回调接口
 */
public interface ConfirmCallback {
    void onConfirm();
}
