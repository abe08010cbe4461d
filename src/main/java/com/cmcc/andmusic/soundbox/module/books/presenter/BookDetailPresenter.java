/*
 * Loads a book's detail and chapter lists from ChapterListApi and feeds them to a
 * ChapterDetailView, keeping the shared state that ChapterGridClickListener and playback read.
 * loadBookDetail stores the detail and builds the page grid once. It then checks the local LitePal
 * BookInfo table for a saved subscription and, when a play mark exists, loads the play list.
 * loadChapterList must run after detail is set because it reads its chapter count. playBook turns
 * playChapterList and the marked chapter into music models for the player screen, while
 * collectBook and cancelCollect update the collected flag through repository callbacks.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.ShowEvent;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.model.ChapterListApi;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterAllGridItem;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.books.view.ChapterDetailView;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class BookDetailPresenter extends BasePresenter<ChapterDetailView> {
     ChapterListApi repository = new ChapterListApi();
     /**
      * Whether the book counts as subscribed. Once true, later detail loads skip the local lookup;
      * the collect and cancel callbacks overwrite it.
      */
     public boolean collected;
     //详情中返回的章节列表
     public List<ChapterInfo> chapterList = new ArrayList<>();
     //播放用章节列表
     public List<ChapterInfo> playChapterList = new ArrayList<>();
    /**
     * First chapter of the most recent detail response; left unchanged when that response has no
     * chapters.
     */
    public ChapterInfo currentChapter;
    /**
     * Page selector entries: index 0 is the "全 部" entry covering all chapters, followed by
     * 20-chapter ranges. Built only on the first detail load and shared with
     * ChapterGridClickListener, which changes the click flags.
     */
    public List<ChapterAllGridItem> gridItems = new ArrayList<>();
    /**
     * Latest detail response; its chapter list is replaced in place whenever a page of chapters
     * arrives, so the view always reads the page loaded last.
     */
    public GetContentDetailAck detail;
    /**
     * Chapter id and name taken from the play mark; playBook uses them to choose the chapter to
     * start from.
     */
    public String chapterId;
    public String chapterName;

    /**
     * 获取书籍详情
     * @param contentId 书籍id
     * @param sourceId  书籍资源id
     */
    public  void loadBookDetail(final String contentId, final String sourceId){
        repository.loadDetail(this,contentId, sourceId, new ChapterListApi.ContentDetailCallback(){

            /**
             * 获取详情成功
             * @param result 请求结果
             */
            @Override
            public void onSuccess(final GetContentDetailAck result) {
                if(result!=null) {
                    chapterList = result.getChapterList();
                    detail = result;
                    if (chapterList != null&&!chapterList.isEmpty()) {
                        currentChapter = chapterList.get(0);
                    }
                    //第一次进来获取下章节列表分页显示
                    if (gridItems.isEmpty()) {
                        // The "全 部" entry asks for page 1 with the whole chapter count as page
                        // size, so one request returns every chapter.
                        ChapterAllGridItem allGridItem = new ChapterAllGridItem();
                        allGridItem.setName("全 部");
                        allGridItem.setPageNum(1);
                        allGridItem.setPageSize(detail.getChapterCount());
                        gridItems.add(allGridItem);
                        int gridCount = 0;
                        try {
                            // An unparsable count is logged and leaves gridCount at 0, which
                            // leaves only the "全 部" entry after the trim below.
                            gridCount = Integer.parseInt(detail.getChapterCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int pageSize = 20;
                        // With 45 chapters, pages is 2 and the loop adds "1~20", "21~40" and
                        // "41~45", the last end clamped to gridCount. The loop runs pages + 1
                        // times, so an exact multiple produces one empty range: 40 chapters add
                        // "41~40".
                        int pages = gridCount / pageSize;
                        for (int i = 0; i <= pages; i++) {
                            ChapterAllGridItem chapterGridItem = new ChapterAllGridItem();
                            int end = gridCount > (i + 1) * pageSize ? (i + 1) * pageSize : gridCount;
                            chapterGridItem.setName(i * pageSize + 1 + "~" + end);
                            chapterGridItem.setPageNum(i + 1);
                            chapterGridItem.setPageSize(pageSize + "");
                            gridItems.add(chapterGridItem);
                        }
                        // Removes that empty range when the count is an exact multiple of 20,
                        // including 0, where it removes the lone "1~0" item.
                        if (gridCount % pageSize == 0) {
                            gridItems.remove(gridItems.size() - 1);
                        }
                        //如果大于1页，将顶部分页显示设置为“1~20”
                        if (gridCount > 20 && view != null) {
                            // Index 1 is the first range, "1~20", which exists whenever gridCount
                            // is above 20.
                            view.showTitle(gridItems.get(1).getName());
                        }

                    }
                    //设置收藏状态
                    if (!collected) {
                        // Compares this book's content id with every locally saved BookInfo; a
                        // match sets collected and stops the scan. The view is then told the state
                        // through showMessage with code 1 and the inverted flag.
                        List<BookInfo> collectList = DataSupport.findAll(BookInfo.class);
                        if (collectList != null) {
                            for (int i = 0, size = collectList.size(); i < size; i++) {
                                if (collectList.get(i).getContentId().equals(result.getContentId())) {
                                    collected = true;
                                    break;
                                }
                            }
                        }
                        if (view != null) {
                            view.showMessage(1, "", !collected);
                        }
                    }
                    //存在PlayMark字段
                    if(!StringUtil.isEmpty(result.getPlayMark())) {
                        // The play mark is split on a literal '|', escaped because split takes a
                        // regex. The first part is the chapter id and the second the name. With
                        // fewer than two parts the index error is logged and chapterName keeps its
                        // earlier value. The play list is then fetched without starting playback.
                        String[] playMark = result.getPlayMark().split("\\|");
                        try {
                            chapterId = playMark[0];
                            chapterName = playMark[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //获取播放章节列表
                        loadChapterList(contentId, sourceId, false);
                    }
                    //章节数超过20时，选中“全部”并加载全部章节
                    int chapterCount;
                    try{
                        // A missing or unparsable count counts as 0, so the all-chapters load
                        // below is skipped.
                        chapterCount = Integer.parseInt(result.getChapterCount());
                    }catch (Exception e){
                        chapterCount = 0;
                    }
                    if(chapterCount > 20){
                        // Marks the "全 部" entry at initPosition 0 as selected and clears every
                        // other flag, then refills gridItems with the same items in the same
                        // order.
                        List<ChapterAllGridItem> newGridItems = new ArrayList<>();
                        final int initPosition = 0;
                        for (int i = 0; i < gridItems.size(); i++) {
                            if (initPosition == i) {
                                gridItems.get(i).setClick(true);
                            } else {
                                gridItems.get(i).setClick(false);
                            }
                            newGridItems.add(gridItems.get(i));
                        }
                        gridItems.clear();
                        gridItems.addAll(newGridItems);
                        // Loads all chapters as one page (page 1, size equal to the chapter count)
                        // and swaps them into detail. The view then shows them with the "全 部"
                        // entry selected, replacing the list shown by the display calls at the end
                        // of onSuccess.
                        repository.loadChapters(BookDetailPresenter.this, 1,result.getChapterCount(), contentId, sourceId, new ChapterListApi.ChapterListCallback() {
                            @Override
                            public void onSuccess(GetContentChapterListAck chapterList) {
                                if (chapterList != null) {
                                    List<ChapterInfo> cList = chapterList.getChapterList();
                                    detail.setChapterList(cList);
                                    if (view != null) {
                                        view.showChapterDetail(detail, initPosition);
                                        if(detail.getChapterList().size() > 20) {
                                            view.showTitle("全 部");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                if (view != null) {
                                    // Chapter load failures report -102 to the view, the same code
                                    // loadChapterList and ChapterGridClickListener use.
                                    view.showLoadingProgress(-102);
                                }
                            }
                        });
                    }
                }
                // Runs whether or not result was null, so the view gets whatever detail holds,
                // possibly from an earlier load, with position 0 selected.
                if (view != null) {
                    view.showContentDetail(detail);
                    view.showChapterDetail(detail, 0);
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    // Detail load failures report -100, distinct from the -102 used for chapter
                    // loads.
                    view.showLoadingProgress(-100);
                }
            }
        });
    }

    /**
     * 获取播放用章节列表
     * @param contentId  书籍id
     * @param sourceId 书籍资源id
     * @param playMusic  是否获取播放列表后开启播放
     */
    public  void loadChapterList(String contentId, String sourceId, final boolean playMusic) {
        // Requests page 1 sized to the detail's chapter count, so loadBookDetail must already have
        // set detail. The result is kept apart from chapterList and becomes the play queue.
        repository.loadChapters(this, 1, detail.getChapterCount(), contentId, sourceId, new ChapterListApi.ChapterListCallback() {
            @Override
            public void onSuccess(GetContentChapterListAck result) {
                if (result != null) {
                    playChapterList = result.getChapterList();
                    if (view != null) {
                        // Passes the play-mark chapter name to showError once the list arrives,
                        // then starts playback only when playMusic is true.
                        view.showError(chapterName);
                    }
                    if (playMusic) {
                        playBook();
                    }
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.showLoadingProgress(-102);
                }
            }
        });
    }

    /**
     * 播放书籍
     */
    public void playBook() {
        if (view != null) {
            // Builds the queue from playChapterList and uses a bare ChapterInfo carrying only the
            // play-mark id and name as the starting track, then opens the player screen for this
            // book. Nothing happens when view is null, since the activity comes from the view.
            List<MusicModel> musicModels = MusicConverter.chapterListToMusics(detail, playChapterList);
            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setChapterId(chapterId);
            chapterInfo.setChapterName(chapterName);
            MusicModel playMusic = MusicConverter.chapterToMusic(detail,chapterInfo);
            PlayNewAlbumActivity.start(view.getActivity(),detail.getContentId(),musicModels,playMusic);

        }
    }

    /**
     * 收藏书籍
     * @param booksSellDetail 书籍
     */
    public void collectBook(GetContentDetailAck booksSellDetail) {
        if (booksSellDetail != null) {
            repository.collectBook(this, booksSellDetail, new ChapterListApi.ResultCallback() {

                @Override
                public void onResult(int errorCode, String msg, boolean book) {
                    // Error code 1 counts as success: collected becomes the inverse of the
                    // callback flag and the show and online events are posted. The view hears the
                    // outcome for every code.
                    if (errorCode == 1) {
                        collected = !book;
                        new ShowEvent().post();
                        new OnlineEvent(true).post();
                        ToastUtils.show("订阅成功");
                    }
                    if (view != null) {
                        view.showMessage(errorCode, msg, book);
                    }
                }
            });
        }
    }

    /**
     * 取消收藏
     * @param contentId 书籍id
     */
    public  void cancelCollect(String contentId) {
        repository.cancelCollect(this,contentId, new ChapterListApi.ResultCallback() {

            @Override
            public void onResult(int errorCode, String msg, boolean fromUser) {
                // On code 1 collected is again set to the inverse of the callback flag; unlike
                // collectBook, only ShowEvent is posted.
                if (errorCode == 1) {
                    collected = !fromUser;
                    new ShowEvent().post();
                    ToastUtils.show("取消成功");
                }
                if (view != null) {
                    view.showMessage(errorCode, msg, fromUser);
                }
            }
        });
    }
}
