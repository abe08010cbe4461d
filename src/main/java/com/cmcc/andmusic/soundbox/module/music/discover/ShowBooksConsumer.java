/*
 * Passes the book list from BookListFunction's map to the view along with its key. Keys are
 * checked in the order "1", "2", "3". A failure map {"1": []} gives showBooks an empty list and
 * "1", and a map with none of these keys hands on null under "3".
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.music.view2.SheetView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class ShowBooksConsumer implements Consumer{

    private final SheetView mView;
    private final SoundBoxMusicLoader mLoader;

    public ShowBooksConsumer(SoundBoxMusicLoader loader, SheetView view) {
        mLoader = loader;
        mView = view;
    }

    @Override
    public void accept(Object o) throws Exception {
      Map<String ,List<BookInfo>> map = (Map<String, List<BookInfo>>) o;

        if (map.containsKey("1")) {
            mView.showBooks(map.get("1"), "1");
        } else if (map.containsKey("2")) {
            mView.showBooks(map.get("2"), "2");
        }else{
            mView.showBooks(map.get("3"), "3");
        }
    }
}
