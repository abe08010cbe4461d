/*
 * Presenter for the book discover screen. It keeps one mixed row list in items: itemType 1 is a
 * type grid cell, 2 a type title, and 3 a book. loadTypes starts a type-list request with a
 * TypeListResultCallback. That callback, TypeListSource and BookListResultCallback then set
 * lastLoadTime, replace typeList and items, and append book rows. cacheLoaded is set by
 * CachedListCallback and read when the request fails. The two static builders are shared with
 * LocalTypeListSource, so cached and network lists have the same row layout.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import android.os.Handler;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.model.TypeListApi;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfoAck;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;
import com.cmcc.andmusic.soundbox.module.books.view.BookListView;

import java.util.ArrayList;
import java.util.List;

public final class BooksDiscoverPresenter extends BasePresenter<BookListView> {

    /**
     * Rows shown by the view. TypeListSource replaces the list wholesale, and
     * BookListResultCallback appends to it, so book rows follow the type cells.
     */
    public List<ItemModel> items;

    /**
     * Time in milliseconds of the last successful type-list answer. It stays 0 until then, so the
     * first loadTypes call passes the 20-second check.
     */
    long lastLoadTime;

    List<TypeListItemInfo> typeList;

    /**
     * Set once cached rows reach the view. While true, a failed type request does not show the
     * progress state.
     */
    boolean cacheLoaded;
    TypeListApi model;

    public BooksDiscoverPresenter() {
        items = new ArrayList<>();
        typeList = new ArrayList<>();
        lastLoadTime = 0L;
        model = new TypeListApi();
    }

    public final void loadTypes(boolean refresh) {
        // Reload from the server at most once every 20 seconds
        if (System.currentTimeMillis() - lastLoadTime > 20000L) {
            if (model == null) model = new TypeListApi();
            TypeListApi api = model;

            api.getBookTypeList(view, new TypeListResultCallback(this, refresh));
        } else if (!items.isEmpty()) {
            // Within the 20-second window, if rows are already shown, showBookError is called
            // after 1.2 seconds; with no rows, nothing happens. new Handler() binds to the calling
            // thread's Looper, so this must run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (view != null) {
                        view.showBookError();
                    }
                }
            }, 1200L);
        }

    }
    /**
     * Makes one grid cell per type, in list order; a null list returns an empty list with no extra
     * entry. Example: 7 types give 8 rows, the last being the literal-named extra entry; 10 or
     * more types give exactly one row each.
     */
    static List<ItemModel> buildTypeItems(List<TypeListItemInfo> list) {
        List<ItemModel> itemList = new ArrayList<ItemModel>();
        if (list == null) return itemList;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ItemModel item = new ItemModel();
            item.itemType = 1;
            item.layoutResId = R.layout.item_grid_bookstype;
            item.data = list.get(i);
            itemList.add(item);
        }
        // Fewer than ten types: append a "more categories" entry
        if (size < 10) {
            TypeListItemInfo info = new TypeListItemInfo();
            info.setTypeid("更多分类");
            info.setTypeName("更多分类");

            ItemModel item = new ItemModel();
            item.itemType = 1;
            item.layoutResId = R.layout.item_grid_bookstype;
            item.data = info;

            itemList.add(item);
        }
        return itemList;
    }

    /**
     * For each type, adds a title row carrying the type name, then one row per book. A type with a
     * null or empty content list adds no title either. Example: two types with 3 and 0 books give
     * 4 rows.
     */
    static List<ItemModel> buildBookItems(List<BookInfoAck> list) {
        List<ItemModel> itemList = new ArrayList<ItemModel>();
        if (null != list) {
            int ni, size = list.size();
            for (ni = 0; ni < size; ni++) {
                BookInfoAck info = list.get(ni);
                ItemModel item = new ItemModel();
                item.itemType = 2;
                item.layoutResId = R.layout.item_recycler_discover_book_title;
                item.data = info.getTypeName();

                List<BookInfo> mlist = info.getContentList();
                if (mlist == null || mlist.isEmpty()) {
                    continue;
                }

                itemList.add(item);
                int count = mlist.size();
                for (int mi = 0; mi < count; mi++) {
                    ItemModel mItem = new ItemModel();
                    mItem.itemType = 3;
                    mItem.layoutResId = R.layout.item_booklist_info;
                    mItem.data = mlist.get(mi);

                    itemList.add(mItem);
                }
            }
        }
        return itemList;
    }
}
