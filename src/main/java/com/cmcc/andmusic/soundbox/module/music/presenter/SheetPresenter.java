/*
 * Loads the "my home" page for the sheet view and reads saved sheets and books from the local
 * database. loadMyHome runs one request through stages. Home data is mapped to sheets and shown.
 * Further data is then fetched, mapped to books and shown. Device info is fetched and queried
 * last, and the result goes to a final callback, with each view update observed on the main
 * thread. getLocalSheets and getLocalBooks each emit one list read on an IO thread.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.http.apiservice.SheetApiService;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.soundbox.module.music.discover.BookListFunction;
import com.cmcc.andmusic.soundbox.module.music.discover.DeviceQueryCallback;
import com.cmcc.andmusic.soundbox.module.music.discover.FetchDeviceInfoFunction;
import com.cmcc.andmusic.soundbox.module.music.discover.LingXiListFunction;
import com.cmcc.andmusic.soundbox.module.music.discover.QueryDeviceFunction;
import com.cmcc.andmusic.soundbox.module.music.discover.SheetListFunction;
import com.cmcc.andmusic.soundbox.module.music.discover.ShowBooksConsumer;
import com.cmcc.andmusic.soundbox.module.music.discover.ShowSheetsConsumer;
import com.cmcc.andmusic.soundbox.module.music.discover.SoundBoxMusicLoader;
import com.cmcc.andmusic.soundbox.module.music.view2.SheetView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描述:我的首页
 */

public final class SheetPresenter extends BasePresenter<SheetView> {
    public SoundBoxMusicLoader sheetRepo;

    public SheetPresenter() {
        sheetRepo = new SoundBoxMusicLoader();
    }

    public final void loadMyHome() {
        SoundBoxMusicLoader loader = this.sheetRepo;
        // The view is read once here, so every stage gets the view attached at call time, even if
        // it changes later.
        SheetView sheetView = this.view;
        // Session parameters from the application context go with the home data request.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        // Stages run in order: sheets are shown before the books fetch starts, and books before
        // the device fetch; an error at any stage skips the stages after it.
        HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(SheetApiService.class)
                .getMyHomeData(params).map(new SheetListFunction(loader)).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new ShowSheetsConsumer(loader, sheetView)).subscribeOn(Schedulers.io())
                .flatMap(new LingXiListFunction(loader)).map(new BookListFunction(loader))
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new ShowBooksConsumer(loader, sheetView))
                .subscribeOn(Schedulers.io()).flatMap(new FetchDeviceInfoFunction(loader)).map(new QueryDeviceFunction(loader))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DeviceQueryCallback(loader, sheetView));
    }

    public final Observable<List<Sheet>> getLocalSheets() {
        return Observable.create(new ObservableOnSubscribe<List<Sheet>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Sheet>> emitter) throws Exception {
                // Emits one list of every stored Sheet row, read on the IO thread set below.
                emitter.onNext(DataSupport.findAll(Sheet.class));
            }
        }).subscribeOn(Schedulers.io());
    }

    public final Observable<List<BookInfo>> getLocalBooks() {
        return Observable.create(new ObservableOnSubscribe<List<BookInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookInfo>> emitter) throws Exception {
                // Same as getLocalSheets, but for BookInfo rows.
                emitter.onNext(DataSupport.findAll(BookInfo.class));
            }
        }).subscribeOn(Schedulers.io());
    }
}
