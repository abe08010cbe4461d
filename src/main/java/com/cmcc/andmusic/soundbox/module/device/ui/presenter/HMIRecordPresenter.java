/*
 * Pages interaction records from InteractiveRecordLoader, starting from nextMsgIndex. Each page is
 * converted on an io thread into HMIRecordBean objects in reverse order: answer tags are stripped,
 * times are formatted and the result JSON is parsed into card fields. The beans are then delivered
 * on the main thread to HMIRecordView. The conversion also moves nextMsgIndex below the page, so
 * the next loadRecords call continues where the last one stopped, and onNext judges reachedEnd
 * from the page size and that index. nextMsgIndex is written on the io thread and read on the main
 * thread.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.presenter;

import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.RegexUtils;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.device.bean.HMIRecordBean;
import com.cmcc.andmusic.soundbox.module.device.bean.InteractiveRecordBeanAck;
import com.cmcc.andmusic.soundbox.module.device.ui.interactive.InteractiveRecordLoader;
import com.cmcc.andmusic.soundbox.module.device.ui.view.HMIRecordView;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class HMIRecordPresenter extends BasePresenter<HMIRecordView> {
    /**
     * 记录是否加载过数据
     */
    boolean hasLoaded;
    /**
     * 记录日志是否到底
     */
    public boolean reachedEnd;
    /**
     * Only loadMessageList is called on it, with the next index and a Callback2.
     */
    private InteractiveRecordLoader repository;
    /**
     * Used only to judge the end of the log; it is not sent with the request.
     */
    private final int pageSize;

    {
        // Instance initializers run in textual order before any constructor body, which assigns
        // the final pageSize exactly once.
        repository = new InteractiveRecordLoader();
        pageSize = 20;
    }

    /*请求的“起始索引”*/
    int nextMsgIndex;

    private List<ItemModel> records;

    {
        // The first request sends index 0.
        nextMsgIndex = 0;
        records = new ArrayList<>();
    }

    public final void loadRecords() {
        // Each call sends the current nextMsgIndex; only data delivered through onData is
        // processed.
        this.repository.loadMessageList(nextMsgIndex, new Callback2<InteractiveRecordBeanAck>() {
            @Override
            public void onData(InteractiveRecordBeanAck data) {
                final List<InteractiveRecordBeanAck.InContentBean> contentList = data.getContentList();
                // Emits the page list once and completes, so map runs a single time per page on
                // the io thread.
                Observable.create(new ObservableOnSubscribe<List<InteractiveRecordBeanAck.InContentBean>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<InteractiveRecordBeanAck.InContentBean>> e) throws Exception {
                        e.onNext(contentList);
                        e.onComplete();
                    }
                }).map(new Function<List<InteractiveRecordBeanAck.InContentBean>, List<HMIRecordBean>>() {
                    @Override
                    public List<HMIRecordBean> apply(@NonNull List<InteractiveRecordBeanAck.InContentBean> inContentBeen) throws Exception {
                        List<HMIRecordBean> tempList = new ArrayList<>();
                        if (inContentBeen == null) {
                            tempList.addAll(new ArrayList<HMIRecordBean>());
                        } else {
                            int size = inContentBeen.size();
                            // 按倒序转换服务端返回的记录
                            for (int i = 0; i < size; i++) {
                                // Reads back to front: with 3 records, i = 0, 1, 2 takes elements
                                // 2, 1, 0.
                                InteractiveRecordBeanAck.InContentBean inContentBean = inContentBeen.get(size - i - 1);
                                HMIRecordBean recordBean = new HMIRecordBean();
                                // Answer text goes through stripTags; input text is kept as is.
                                recordBean.setAnswerText(stripTags(inContentBean.getAnswerText()));
                                recordBean.setInputAsrText(inContentBean.getInputAsrText());
                                recordBean.setMsgIndex(inContentBean.getMsgIndex());
                                recordBean.setMsgTime(DateUtils.formatDate(inContentBean.getMsgTime(), "MM/dd HH:mm"));
                                recordBean.setServiceCode(inContentBean.getServiceCode());
                                // getResult must be non-null because isEmpty is called on it; a
                                // non-empty result is parsed by Gson into InResult, which fills
                                // the picture and both titles.
                                if (!inContentBean.getResult().isEmpty()) {
                                    String result1 = inContentBean.getResult();
                                    Gson gson = new Gson();
                                    InteractiveRecordBeanAck.InResult result = gson.fromJson(result1, InteractiveRecordBeanAck.InResult.class);
                                    recordBean.setPicUrl(result.getPicUrl());
                                    recordBean.setSecondaryTitle(result.getSecondaryTitle());
                                    recordBean.setTitle(result.getTitle());
                                }
                                tempList.add(recordBean);
                                // On the last pass, get(i) is the input's last element, the first
                                // one converted; if its msgIndex is 21, nextMsgIndex becomes 20.
                                // An empty page leaves the index unchanged.
                                if (i == inContentBeen.size() - 1) {
                                    nextMsgIndex = inContentBeen.get(i).getMsgIndex() - 1;
                                }
                            }
                        }
                        return tempList;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<HMIRecordBean>>() {

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull List<HMIRecordBean> hmiRecordBeen) {
                                // A page short of pageSize, or one that reached the first record
                                // (index 1, the next index 0 would mean "from the newest"), is the last.
                                if (hmiRecordBeen == null || hmiRecordBeen.size() < pageSize || nextMsgIndex <= 0) {
                                    reachedEnd = true;
                                }
                                if (view != null) {
                                    // The view receives false with the first page and true
                                    // afterwards, since hasLoaded flips only after the call.
                                    view.showRecords(hasLoaded, hmiRecordBeen);
                                }
                                hasLoaded = true;
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Single-method callback that carries the loaded page back to loadRecords.
     */
    public interface Callback2<T> {
        void onData(T data);
    }

    /**
     * 去除xml标签
     */
    public static String stripTags(String content) {
        // As Java regexes, the greedy \[.*\] takes everything from the first '[' to the last ']',
        // so "[a]x[b]" goes whole; <.{0,11}> takes tags with up to 11 characters inside, closing
        // ones such as "</b>" included.
        String regxpForTag = "\\[.*\\]|\\<.{0,11}\\>";
        String regxpForHtml = "\\</.{0,11}\\>";
        // The first call passes no replacement argument. The second puts a space for what remains,
        // which is closing tags with 12 characters between '<' and '>', i.e. "</" plus 11
        // characters plus ">".
        String result = RegexUtils.replaceAll(content, regxpForTag);
        result = RegexUtils.replaceAll(result, regxpForHtml, " ");
        return result;
    }
}
