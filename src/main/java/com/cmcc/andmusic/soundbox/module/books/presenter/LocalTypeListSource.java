/*
 * Builds the discover list from local storage for an RxJava Observable. The type grid comes from
 * TypeListItemInfo rows stored through LitePal, and the book rows come from the
 * GetTypesBookListAck held in ModelCache. It uses the same builders as the network path, so type
 * cells come first. One list is emitted, and onComplete is not called.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.cache.ModelCache;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypesBookListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;
import com.cmcc.andmusic.common.list.ItemModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class LocalTypeListSource implements ObservableOnSubscribe<List<ItemModel>> {
    final BooksDiscoverPresenter presenter;

    public LocalTypeListSource(BooksDiscoverPresenter booksDiscoverPresenter) {
        presenter = booksDiscoverPresenter;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<ItemModel>> observableEmitter) throws Exception {
        List<TypeListItemInfo> typeList = DataSupport.findAll(TypeListItemInfo.class);
        // With more than ten stored types, the table is wiped and the list cleared, so the
        // placeholder branch below rebuilds the grid.
        if (typeList != null && typeList.size() > 10) {
            DataSupport.deleteAll(TypeListItemInfo.class);
            typeList.clear();
        }
        // Exactly nine stored types get the extra entry here, with an empty picture, making ten.
        // buildTypeItems then adds none of its own. Lists of one to eight types get
        // buildTypeItems' entry instead.
        if (typeList != null && typeList.size() == 9) {
            TypeListItemInfo info = new TypeListItemInfo();
            info.setTypeid("更多分类");
            info.setTypeName("更多分类");
            info.setTypePic("");
            typeList.add(info);
        }
        // Nothing cached: fill the grid with empty placeholder types
        if (typeList == null || typeList.isEmpty()) {
            if (null == typeList) {
                typeList = new ArrayList<>();
            }
            // Adds ten placeholders with ids "0" to "9" and empty names and pictures. Because the
            // size is 10, buildTypeItems adds no extra entry.
            int i = 0;
            while (i < 10) {
                TypeListItemInfo info2 = new TypeListItemInfo();
                info2.setTypeid(String.valueOf(i));
                info2.setTypeName("");
                info2.setTypePic("");
                typeList.add(info2);
                i++;
            }
        }
        GetTypesBookListAck ack = ModelCache.loadModel(GetTypesBookListAck.class);
        List list;
        // A missing cache entry or list yields no book rows, leaving only the type grid.
        if (ack == null || ack.getList() == null) {
            list = new ArrayList<>();
        } else {
            list = ack.getList();
        }

        List typeItemsList = BooksDiscoverPresenter.buildTypeItems(typeList);
        typeItemsList.addAll(BooksDiscoverPresenter.buildBookItems(list));
        observableEmitter.onNext(typeItemsList);
    }
}
