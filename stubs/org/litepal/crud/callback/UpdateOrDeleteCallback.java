/*
 * Stand-in for LitePal's UpdateOrDeleteCallback (org.litepal), which no registry serves.
 */
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
