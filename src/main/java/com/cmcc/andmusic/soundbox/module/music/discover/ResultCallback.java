/*
 * Generic listener with one success value or a parameterless failure.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure();
}
