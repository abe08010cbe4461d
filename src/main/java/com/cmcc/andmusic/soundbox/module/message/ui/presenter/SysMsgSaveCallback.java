/*
 * Listener for the asynchronous save of the system conversation; it keeps a reference to its
 * SystemSessionFunction and ignores whether the save succeeded.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.presenter;

import org.litepal.crud.callback.SaveCallback;

final class SysMsgSaveCallback implements SaveCallback {
    final SystemSessionFunction function;

    SysMsgSaveCallback(final SystemSessionFunction function) {
        this.function = function;
    }

    @Override
    public final void onFinish(final boolean b) {
    }
}
