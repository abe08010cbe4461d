/*
 * Stand-in for LitePal's UpdateOrDeleteExecutor (org.litepal), which no registry serves: the listener of an
 * async update or delete, told on the main thread.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor {
    private volatile UpdateOrDeleteCallback callback;

    public void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
    }

    public UpdateOrDeleteCallback getListener() {
        return callback;
    }
}
