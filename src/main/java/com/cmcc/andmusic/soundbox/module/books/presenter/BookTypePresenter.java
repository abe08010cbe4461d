/*
 * Supplies the book category screen from three sources: category rows stored in LitePal, the
 * remote category service behind CategoryIconMap, and a cached BookListByType in ModelCache. The
 * constructor normalises the stored category rows on an io thread. loadTypeList replaces them with
 * the server's list and then fetches book lists for the hot categories. loadBooksByType shows the
 * cached category books and falls back to loadTypeList on error. typeList and bookTypes are shared
 * fields that these paths reassign, some from background threads.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.cache.ModelCache;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.model.CategoryIconMap;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfoAck;
import com.cmcc.andmusic.soundbox.module.books.bean.BookListByType;
import com.cmcc.andmusic.soundbox.module.books.bean.BooksTypeDetails;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypeListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.GetTypesBookListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;
import com.cmcc.andmusic.soundbox.module.books.view.BookTypeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class BookTypePresenter extends BasePresenter<BookTypeView> {
    public List<TypeListItemInfo> typeList = new ArrayList<>();
    public List<BooksTypeDetails> bookTypes = new ArrayList<>();
    CategoryIconMap typeRepository = new CategoryIconMap();

    /**
     * Prepares typeList from local storage on an io thread. The subscriber ignores the emission,
     * so the only effects are the reassigned field and any table deletion.
     */
    public BookTypePresenter(){
           Observable.create(new ObservableOnSubscribe<List<TypeListItemInfo>>() {
               @Override
               public void subscribe(ObservableEmitter<List<TypeListItemInfo>> e) throws Exception {
                   typeList = DataSupport.findAll(TypeListItemInfo.class);
                   // More than 10 stored rows wipes the table and the list, which then falls
                   // through to the placeholder branch below. Exactly 10 rows are kept unchanged
                   // with no extra tag.
                   if(typeList != null &&typeList.size()>10 ){
                       DataSupport.deleteAll(TypeListItemInfo.class);
                       typeList.clear();
                   }
                   //若类型小于10，添加“更多”标签
                   if(typeList != null&&!typeList.isEmpty() && typeList.size()<10) {
                       TypeListItemInfo moreType = new TypeListItemInfo();
                       moreType.setTypeid("更多分类");
                       moreType.setTypeName("更多分类");
                       moreType.setTypePic("");
                       typeList.add(moreType);
                   }
                   if(typeList == null || typeList.isEmpty()){
                       // An empty list becomes 10 placeholder rows with ids "0" to "9" and empty
                       // names and pictures.
                       for (int i = 0; i < 10; i++) {
                           TypeListItemInfo info = new TypeListItemInfo();
                           info.setTypeid(String.valueOf(i));
                           info.setTypeName("");
                           info.setTypePic("");
                           typeList.add(info);
                       }
                   }
                   e.onNext(typeList);
               }
           }).
           subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
           subscribe(new Consumer<List<TypeListItemInfo>>() {
               @Override
               public void accept(List<TypeListItemInfo> typeListItemInfos) throws Exception {

               }
           });
    }

    /**
     *  获取书籍类型列表
     */
    public  void loadTypeList(){
        // Recreates the repository if the field was cleared.
        if(typeRepository == null) {
            typeRepository = new CategoryIconMap();
        }
        typeRepository.getTypeList(this, new CategoryIconMap.ObjectListener() {
            @Override
            public void onSuccess(Object result) {
                final GetTypeListAck ack = (GetTypeListAck) result;
                   // The stored table is replaced with the server list on an io thread before the
                   // view is updated on the main thread, so the next constructor run reads this
                   // list.
                   Observable.create(new ObservableOnSubscribe<List<TypeListItemInfo>>() {
                       @Override
                       public void subscribe(ObservableEmitter<List<TypeListItemInfo>> e) throws Exception {
                           DataSupport.deleteAll(TypeListItemInfo.class);
                           typeList = ack.getList();
                           DataSupport.saveAll(typeList);
                           e.onNext(typeList);
                           e.onComplete();
                       }
                   }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new BaseCallback<List<TypeListItemInfo>>() {
                           @Override
                           public void onSuccess(List<TypeListItemInfo> tList) {
                               //获取分类总数
                               ack.getSum();
                               //页面刷新分类列表
                               if (view != null) {
                                   // Shows the server list, then asks for book lists of the hot
                                   // categories.
                                   view.showTypeList(ack.getList());
                               }
                               //获取热门分类列表
                             getHotTypes(ack.getHotList());
                           }

                           @Override
                           public void onError(int code, String msg) {

                           }
                       });
                }

            @Override
            public void onError(int code) {
                if (view != null) {
                    // Failure codes from both the type list and hot category requests go to
                    // showPageTotal.
                    view.showPageTotal(code);
                }
            }
         });
    }

    /**
     *获取热门类型列表
     * @param hotList 热门类型列表
     */
    private void getHotTypes(final List<TypeListItemInfo> hotList) {
        // A null or empty hot list makes no request.
        if (hotList != null && !hotList.isEmpty()) {
            int hotListSize = hotList.size();
            String[] typeNames = new String[hotListSize];
            for (int i = 0; i < hotListSize; i++) {
                typeNames[i] = hotList.get(i).getTypeName();
            }
            CategoryIconMap.ObjectCallback booksCallback = new CategoryIconMap.ObjectCallback() {
                @Override
                public void onSuccess(Object object) {
                    GetTypesBookListAck listAck = (GetTypesBookListAck) object;
                    if (listAck != null && listAck.getList() != null) {
                        bookTypes.clear();
                        // Pairs the i-th response entry with the i-th hot category to take its
                        // picture, so the response must list categories in the same order as the
                        // names sent and no more of them.
                        for (int i = 0; i < listAck.getList().size(); i++) {
                            BookInfoAck typeListItemInfo = listAck.getList().get(i);
                            BooksTypeDetails details = new BooksTypeDetails();
                            details.setTypeName(typeListItemInfo.getTypeName());
                            details.setTypePic((hotList.get(i)).getTypePic());
                            details.setContentList(typeListItemInfo.getContentList());
                            bookTypes.add(details);
                        }
                        //将书籍分类保存到缓存
                        BookListByType lastType = new BookListByType();
                        lastType.setList(bookTypes);
                        // Caches the merged list so loadBooksByType can show it without a network
                        // request.
                        ModelCache.saveModel(lastType);

                        if(view != null){
                            view.showTypeDetails(bookTypes);
                        }
                    }
                }

                @Override
                public void onError(int code){
                    if (view != null) {
                        view.showPageTotal(code);
                    }
                }
            };
            typeRepository.getTypesBookList(this,typeNames,booksCallback);
        }
    }

    /**
     * 从缓存读取书籍分类
     */
    public  void loadBooksByType(){
          // With no subscribeOn, the cache read runs on the calling thread; the result is
          // delivered on the main thread.
          Observable.create(new ObservableOnSubscribe<BookListByType>() {
              @Override
              public void subscribe(ObservableEmitter<BookListByType> e) throws Exception {
                  BookListByType lastType = ModelCache.loadModel(BookListByType.class);
                  e.onNext(lastType);
                  e.onComplete();
              }
          }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new BaseCallback<BookListByType>() {
                      @Override
                      public void onSuccess(BookListByType lastType) {
                            //如果有缓存,显示缓存
                            if (lastType != null&&!lastType.getList().isEmpty()) {
                                bookTypes.clear();
                                bookTypes = lastType.getList();
                                if(view != null){
                                    view.showTypeDetails(bookTypes);
                                }
                            }
                      }

                      // Any error while reading the cache falls back to a full reload through
                      // loadTypeList.
                      @Override
                      public void onError(int code, String msg) {
                          //读取缓存失败，重新获取
                          loadTypeList();
                      }
                  });
    }
}
