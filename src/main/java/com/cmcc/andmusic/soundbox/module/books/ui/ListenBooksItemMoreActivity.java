/*
 * Shows a paged list of audiobooks in one of two modes: one category's books by type name, or,
 * when opened from the listen-books home page, the user's own book list, which falls back to a
 * recommendation list when it comes back empty. loadBooks picks the request from isHomeListenBook,
 * and its callbacks append each page to books, update hasMore and the page counter, and hand the
 * list to the adapter. The scroll listener opens pull-up only at the bottom while hasMore holds.
 * Pull-to-refresh and a ShowEvent reset the counters and clear books before reloading. Every
 * request ends by driving errorView through showLoadState.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.ShowEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BookListInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.RecoBookListInfo;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.SearchBookAck;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BookListAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenBooksItemMoreActivity extends BaseMusicActivity {
    private RecyclerView booksRecycler;
    PullableRelativeLayout pullLayout;
    private TextView errorView;

    /**
     * Sent as the category parameter of the type request, and also used as the toolbar title in
     * both modes.
     */
    private String typeName;
    public boolean isHomeListenBook;
    /**
     * The type-list page is 1-based, while recoPageIndex for the home list starts at 0; both
     * resets restore these exact starting values.
     */
    private int pageNumber = 1;
    private int recoPageIndex = 0;
    /**
     * The adapter is built on this same list, so pages added by the callbacks reach it through
     * adapter.setBooks.
     */
    List<BookInfo> books = new ArrayList<>();
    /**
     * Filled only by the recommendation fallback; books stays untouched and empty in that case.
     */
    List<BookInfo> recoBooks = new ArrayList<>();
    BookListAdapter adapter;
    /**
     * Written by each successful response and read by the scroll listener to decide whether
     * pull-up may open.
     */
    public boolean hasMore;
    /**
     * Null until the first pull gesture, so every callback checks it before finishing refresh or
     * load-more.
     */
    public PullToRefreshLayout refreshLayout;

    /**
     * Leaves out isHomeListenBook, so onCreate reads its default false and the activity runs in
     * category mode.
     */
    public static void launch(Context context, String typeName) {
        Intent intent = new Intent(context, ListenBooksItemMoreActivity.class);
        intent.putExtra("typeName", typeName);
        context.startActivity(intent);
    }

    public static void launchFromHome(Context context, String typeName) {
        Intent intent = new Intent(context, ListenBooksItemMoreActivity.class);
        intent.putExtra("typeName", typeName);
        intent.putExtra("isHomeListenBook", true);//是听书首页更多进入
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_books_item_more);
        setToolBarVisible(true);
        // Without an intent, typeName stays null and the category mode is used.
        if (getIntent() != null) {
            typeName = getIntent().getStringExtra("typeName");
            isHomeListenBook = getIntent().getBooleanExtra("isHomeListenBook", false);
        }
        // The guard avoids a second registration; reloadBooks then gets ShowEvent posts on the
        // main thread until onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTitleBar();
        booksRecycler = (RecyclerView) findViewById(R.id.books_item);
        pullLayout = (PullableRelativeLayout) findViewById(R.id.books_rl);
        errorView = (TextView) findViewById(R.id.load_error);
        final PullToRefreshLayout refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Saved so the asynchronous callbacks can end the gesture that started this load.
                refreshLayout = pullToRefreshLayout;
                recoPageIndex = 0;
                pageNumber = 1;
                books.clear();
                loadBooks();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up is enabled only while hasMore; loadBooks asks for the next page.
                refreshLayout = pullToRefreshLayout;
                loadBooks();
            }
        });
        lockBottomControl();
        // toolbarTitle comes from the base activity.
        toolbarTitle.setText(typeName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        booksRecycler.setLayoutManager(layoutManager);
        booksRecycler.setFocusable(false);
        adapter = new BookListAdapter(this,books );
        booksRecycler.setAdapter(adapter);
        booksRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll step; the bottom test makes load-more reachable only at
                // the list end, and only while the last response reported more data.
                if (isScrolledToBottom(recyclerView)) {
                    pullLayout.pullUpEnabled = hasMore;
                } else {//会执行多次
                    pullLayout.pullUpEnabled = false;
                }
            }
        });
        // The first request goes out before itemClickListener is set, which is harmless because
        // the response arrives asynchronously.
        loadBooks();

        adapter.itemClickListener = new BookListAdapter.OnBookClickListener() {
            @Override
            public void onItemClick(View view, BookInfo book) {
                // In home mode a recommendation fallback leaves books empty, so taps on
                // recommended items take the five-argument call and only the user's own books pass
                // the extra true flag.
                if(!books.isEmpty() && isHomeListenBook){
                    BooksDetailActivity.startDetail(ListenBooksItemMoreActivity.this, book.getContentId(), book.getContentName(), book.getContentPicUrl(), view,true);
                }else{
                    BooksDetailActivity.startDetail(ListenBooksItemMoreActivity.this, book.getContentId(), book.getContentName(), book.getContentPicUrl(), view);
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadBooks(ShowEvent showEvent) {
        recoPageIndex = 0;
        pageNumber = 1;
        // A ShowEvent resets both page indexes and clears books before reloading.
        books.clear();
        loadBooks();
    }

    /**
     * Pull-up stays disabled until a response arrives, so a second load-more cannot start while
     * one is in flight.
     */
    final void loadBooks() {
        // 1: loading
        showLoadState(1);
        pullLayout.pullUpEnabled = false;
        if(isHomeListenBook){
            BookRequests.getMyBookList(this, recoPageIndex, new MyCallback<BaseAckMsg<BookListInfo>>() {
                @Override
                public void onResult(int result, BaseAckMsg<BookListInfo> o, int tag) {
                    BaseAckMsg bookListInfoBaseAckMsg = (BaseAckMsg) o;
                    // Only result 1 counts as success here; success finishes the gesture with 0
                    // and the failure paths pass 1.
                    if (result == 1) {
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(0);
                            refreshLayout.loadMoreFinish(0);
                        }
                        if (bookListInfoBaseAckMsg != null) {
                            // A null payload or an empty list, on any page, switches to the
                            // recommendation request and returns before showLoadState(0); that
                            // request updates the load state itself.
                            if (bookListInfoBaseAckMsg.getData() == null
                                    || ((BookListInfo) bookListInfoBaseAckMsg.getData()).getList().isEmpty()) {//没有数据，加载推荐数据
                                pullLayout.pullUpEnabled = false;
                                requestRecommendBook();
                                return;
                            }
                            // Pages are counted as 20 items: with sum 45, index 0 gives 20 < 45
                            // and index 1 gives 40 < 45, so both advance, while index 2 gives 60 <
                            // 45, false, and the index stays at 2.
                            hasMore = (recoPageIndex + 1) * 20 < ((BookListInfo) bookListInfoBaseAckMsg.getData()).getSum();
                            if (hasMore) {
                                // The index only advances when more data exists. When hasMore is
                                // false, the index stays on the last page.
                                recoPageIndex++;
                            }
                            // Each successful page is appended to books. Pull-to-refresh clears
                            // the list and resets the index before loading.
                            books.addAll(((BookListInfo) bookListInfoBaseAckMsg.getData()).getList());
                            adapter.setBooks(books, false);
                        } else {
                            // 3: no data
                            showLoadState(3);
                            return;
                        }
                    } else {
                        // A failed result shows the server message as a toast, then falls through
                        // to showLoadState(0), which removes errorView just as success does.
                        showToast(bookListInfoBaseAckMsg.getMsg());
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(1);
                            refreshLayout.loadMoreFinish(1);
                        }
                    }
                    showLoadState(0);
                }

                @Override
                public void onErrors(Call call, Exception e, int tag) {
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(1);
                        refreshLayout.loadMoreFinish(1);
                    }
                    // errorView is not removed here, so it shows the network-error text with a
                    // tap-to-retry handler if it still exists.
                    showLoadState(2);
                }
            });
        }else{
            BookRequests.getTypeBookList(this, typeName, pageNumber, new MyCallback<BaseAckMsg<SearchBookAck>>() {
                @Override
                public void onResult(int result, BaseAckMsg<SearchBookAck> o, int tag) {
                    BaseAckMsg searchContentAckMsg = (BaseAckMsg) o;
                    if (result == 1) {
                        if (searchContentAckMsg != null) {
                            if (refreshLayout != null) {
                                refreshLayout.refreshFinish(0);
                                refreshLayout.loadMoreFinish(0);
                            }
                            // With pageTotal 3, page 1 moves to 2 and page 2 moves to 3; at page
                            // 3, 3 < 3 is false and the next load-more would ask for page 3 again,
                            // but pull-up stays closed because hasMore is false.
                            hasMore = pageNumber < ((SearchBookAck) searchContentAckMsg.getData()).getPageTotal();
                            if (hasMore) {
                                pageNumber++;
                            }
                            // An empty page leaves both books and the adapter unchanged.
                            if (((SearchBookAck) searchContentAckMsg.getData()).getContentList().size() > 0) {
                                books.addAll(((SearchBookAck) searchContentAckMsg.getData()).getContentList());
                                adapter.setBooks(books, false);
                            }
                        }
                    } else {
                        // Unlike the home branch, the type branch finishes the gesture only when
                        // the message is not null, and then still ends in showLoadState(0).
                        showToast(searchContentAckMsg.getMsg());
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(1);
                            refreshLayout.loadMoreFinish(1);
                        }
                    }
                    showLoadState(0);
                }

                @Override
                public void onErrors(Call call, Exception e, int tag) {
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(1);
                        refreshLayout.loadMoreFinish(1);
                    }
                    showLoadState(2);
                }
            });
        }
    }

    private void requestRecommendBook() {
        // The request carries the session parameters plus the device equipment id and no page
        // number, so the whole recommendation set comes in one response.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        // Tagging the request with this activity lets OkHttpUtils find it by tag.
        OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/bookSearch/getRecoBookList"))
                .tag(this).params(params).build().execute(new MyCallback<BaseAckMsg<RecoBookListInfo>>() {
                    @Override
                    public void onResult(int result, BaseAckMsg<RecoBookListInfo> o, int tag) {
                        BaseAckMsg recoAckMsg = (BaseAckMsg) o;
                        // A failed result or a null message skips the adapter update, but
                        // showLoadState(0) still runs.
                        if (result == 1 && recoAckMsg != null) {
                            recoBooks.clear();
                            recoBooks.addAll(((RecoBookListInfo) recoAckMsg.getData()).getContentList());
                            // The true flag marks this as the recommendation set. recoBooks is
                            // cleared first, so a repeat fallback replaces the recommendations.
                            adapter.setBooks(recoBooks, true);
                        }
                        showLoadState(0);
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int tag) {
                        // The network-error state installs a retry that calls loadBooks, which
                        // asks for the user's list again before any renewed fallback.
                        showLoadState(2);
                    }
                });
    }

    /**
     * The list is at the bottom once the visible extent plus the scroll offset reaches the total
     * range: extent 800 and offset 1200 against range 2000 gives 2000 >= 2000, true. A null view
     * counts as not at the bottom.
     */
    protected static boolean isScrolledToBottom(RecyclerView recyclerView) {
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }

    // 0: complete, 1: loading, 2: network error, 3: no data, 4: server error
    final void showLoadState(int state) {
        // Unknown state values fall to default and change nothing.
        switch (state) {
            case 1:
                if (errorView != null) {
                    // The loading state clears any retry handler, so taps during a request do
                    // nothing.
                    errorView.setText("努力加载中...");
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setOnClickListener(null);
                }
                break;
            case 0:
                if (pullLayout != null && errorView != null) {
                    // Completion removes errorView from the layout and nulls the field. Every
                    // later showLoadState call finds it null and does nothing, so loading, no-data
                    // and network-error text is not shown again for this activity.
                    pullLayout.removeView(errorView);
                    errorView = null;
                }
                break;
            case 3:
                if (errorView != null) {
                    errorView.setText("暂无数据");
                    errorView.setOnClickListener(null);
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (errorView != null) {
                    // Only the network-error state installs a click listener. Tapping it retries
                    // through loadBooks. The other states set the listener to
                    // null, so an earlier retry handler does not remain.
                    errorView.setText("网络已断开\n点击屏幕刷新重试");
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //重试
                            loadBooks();
                        }
                    });
                }
                break;
            case 4:
                if (errorView != null) {
                    // State 4 is not passed by any call in this class.
                    errorView.setText("服务器故障");
                    errorView.setOnClickListener(null);
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreate, so no ShowEvent reaches this activity
        // after it is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
