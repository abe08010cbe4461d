/*
 * Stand-in for LitePal's SaveExecutor (org.litepal), which no registry serves: the listener of an async save,
 * told on the main thread.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private volatile SaveCallback callback;

    public void listen(SaveCallback callback) {
        this.callback = callback;
    }

    public SaveCallback getListener() {
        return callback;
    }
}
