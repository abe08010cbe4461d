/*
 * Receives a result code with its parsed value, or a failure.
 */
package com.cmcc.andmusic.common.httpmodule.callback;

public interface ResultCallback<T> {
    void onResultCode(int recode,T t);
    void onFailure();
}
