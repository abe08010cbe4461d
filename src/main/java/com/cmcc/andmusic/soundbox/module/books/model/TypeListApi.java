package com.cmcc.andmusic.soundbox.module.books.model;

import com.cmcc.andmusic.soundbox.module.http.BookRequests;

public final class TypeListApi {

    /**
     * All categories and the hot ones (/musesapp/lingxi/getTypeList); the answer is also saved.
     */
    public void getBookTypeList(Object tag, TypeListCallback callback) {
        BookRequests.getTypeList(tag, new TypeListFetchRequest(this, callback));
    }

    /**
     * The first books of each named category (/musesapp/lingxi/getTypesBookList); the answer is
     * also cached.
     */
    public void getNewedBookList(Object tag, String[] typeNames, BookListCallback callback) {
        BookRequests.getTypesBookList(tag, typeNames, new TypesBookListRequest(this, callback));
    }

    public interface TypeListCallback<T> {
        void onSuccess(T result);

        void onError(int ret);
    }

    /**
     * A failure code or a transport failure is reported as onError.
     */
    public interface BookListCallback<T> {
        void onSuccess(T result);

        void onError();
    }
}
