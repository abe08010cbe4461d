/*
 * Stand-in for LitePal's SaveCallback (org.litepal), which no registry serves.
 */
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
