package com.cmcc.andmusic.soundbox.module.books.model;

public final class TypeListApi {

    public interface TypeListCallback<T> {
        void onSuccess(T result);

        void onError(int ret);
    }

    /**
     * Only success is reported, so failures give the caller no signal.
     */
    public interface BookListCallback<T> {
        void onSuccess(T result);
    }
}
