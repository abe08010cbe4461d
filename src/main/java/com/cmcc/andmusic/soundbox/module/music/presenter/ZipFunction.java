/*
 * Combines a sheet list and a book list into one map keyed by the classes Sheet and BookInfo, so a
 * single result carries both to a consumer such as ZipResultConsumer, which reads the same keys.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ZipFunction implements BiFunction {
    final SheetPresenter presenter;


    public ZipFunction(SheetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object sheetObject, Object bookObject) throws Exception {
        List<Sheet> sheetList = (List<Sheet>) sheetObject;
        List<BookInfo> bookList = (List<BookInfo>) bookObject;
        // A new map for each pair; either list may be null and is stored as it is.
        Map<Class, List> zipResults = new HashMap<>();
        zipResults.put(Sheet.class, sheetList);
        zipResults.put(BookInfo.class, bookList);
        return zipResults;
    }
}
