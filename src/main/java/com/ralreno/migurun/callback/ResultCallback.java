/*
 * Single-method callback that is handed one result whose type is bounded by Result.
 */
package com.ralreno.migurun.callback;

import com.ralreno.migurun.bean.Result;

public interface ResultCallback<T extends Result> {
    public void onResult(T result);
}
