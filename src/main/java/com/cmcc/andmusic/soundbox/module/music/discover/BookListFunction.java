/*
 * Turns a book-list reply into a one-entry map for the discover page. On a recode of 1 the local
 * BookInfo table is replaced with the reply's list, and at most 20 books go under key "3". On any
 * other recode the server message is toasted and an empty list goes under key "1".
 * ShowBooksConsumer reads the key to choose what to show.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BookListInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class BookListFunction implements Function {

    private final SoundBoxMusicLoader mLoader;

    public BookListFunction(SoundBoxMusicLoader loader) {
        mLoader = loader;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseAckMsg<BookListInfo> ackMsg = (BaseAckMsg<BookListInfo>) o;
        Map<String ,List<BookInfo>> map = new HashMap<>();
        List<BookInfo> books = new ArrayList<>();
        List<BookInfo> bookInfos = new ArrayList<>();
        if (ackMsg.getRecode() == 1) {
            // The table is emptied before saving so it holds only this reply's books, and every
            // book is saved, not just the ones handed on.
            DataSupport.deleteAll(BookInfo.class);
            List<BookInfo> list = ackMsg.getData().getList();
            DataSupport.saveAll(list);

            // Only the first 20 books are handed on
            if (list.size() > 20) {
                bookInfos.clear();
                // With 35 books, indices 0 to 19 are copied and the loop breaks once the copy
                // holds 20.
                for (int i = 0; i < list.size(); i++) {
                    bookInfos.add(list.get(i));
                    if (bookInfos.size() == 20) {
                        break;
                    }
                }
                map.put("3", bookInfos);
            } else {
                map.put("3", list);
            }

        } else {
            ToastUtils.show(ackMsg.getMsg());
            map.put("1", books);
        }

        return map;
    }
}
