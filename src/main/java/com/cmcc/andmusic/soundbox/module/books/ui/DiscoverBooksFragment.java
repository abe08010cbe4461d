/*
 * Book discovery tab that delays building its content until lazyLoad first runs. onCreateView
 * inflates only a stub layout and registers for EventBus. On its first call, lazyLoad inflates the
 * ViewStub, binds the views and wires two adapters to the presenter's typeList and bookTypes
 * lists. It then sets click and pull-to-refresh listeners and requests both data sets. The
 * presenter answers through showTypeList, showTypeDetails and showPageTotal, which fill the lists,
 * update the netErrorTv status label and end the refresh animation. onDestroyView undoes the
 * EventBus registration.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.event.BackEvent;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.books.bean.BooksTypeDetails;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;
import com.cmcc.andmusic.soundbox.module.books.presenter.BookTypePresenter;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.BookTypesAdapter;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.BooksAdapter;
import com.cmcc.andmusic.soundbox.module.books.view.BookTypeView;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实现了lazyLoad(),是其懒加载的实现.
 * 在showXXX()里回调网络数据到页面元素上.
 * 加载数据的请求在loadXXX()里.
 */

public class DiscoverBooksFragment extends BaseMvpFragment<BookTypeView, BookTypePresenter> implements BookTypeView {
    private BookTypesAdapter typeAdapter;

    /**
     * The bound fields are package-private so the view binder can assign them, and they stay null
     * until lazyLoad's first run calls ButterKnife.bind.
     */
    @Bind(R.id.discover_books_type_ry)
    RecyclerView booksTypeRecycler;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;
    @Bind(R.id.book_type_detail_allry)
    RecyclerView booksRecycleView;
    private BooksAdapter booksAdapter;
    @Bind(R.id.network_error_tv)
    TextView netErrorTv;
    @Bind(R.id.layout_app_name_tip)
    View bottomView;
    private View rootView;
    private ViewStub viewStub;
    private String[] defaultTypeNames = {"百家讲坛", "健康养生", "儿歌大全", "戏曲", "相声"};

    @Override
    public final BookTypePresenter createPresenter() {
        return new BookTypePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String tag = this.getClass().getSimpleName();
        rootView = inflater.inflate(R.layout.stub_book, null);
        viewStub = (ViewStub) rootView.findViewById(R.id.frag_book_view_stub);
        // The check avoids registering twice when the view is recreated, since EventBus rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        if (!isInitialized) {
            // Making the ViewStub visible inflates its layout, so the bind that follows can find
            // the required ids.
            viewStub.setVisibility(View.VISIBLE);
            ButterKnife.bind(this, rootView);
            // 初始化书籍列表Recycler
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            booksRecycleView.setLayoutManager(manager);
            booksRecycleView.setFocusable(false);
            booksAdapter = new BooksAdapter(getActivity(), presenterHolder.getPresenter().bookTypes);
            booksRecycleView.setAdapter(booksAdapter);

            netErrorTv.setText("努力加载中...");
            netErrorTv.setVisibility(View.VISIBLE);
            // The grid has five columns, so ten items fill two rows and position 9 is the last
            // cell of the second row.
            GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 5);
            booksTypeRecycler.setLayoutManager(manager1);
            booksTypeRecycler.setFocusable(false);
            typeAdapter = new BookTypesAdapter(getActivity(), presenterHolder.getPresenter().typeList);
            booksTypeRecycler.setAdapter(typeAdapter);

            // A pull refreshes only the type list; onLoadMore is left empty.
            mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                    loadBookTypes();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                }
            });

            if (typeAdapter != null) {
                // The synthetic "更多分类" item that showTypeList appends when fewer than ten types
                // arrive is recognised by its name; the nameless placeholder at position 9 shows
                // the "more" icon and opens the same page.
                typeAdapter.onItemClickListener = new HeaderFooterAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position, Object data) {
                        TypeListItemInfo selItem = (TypeListItemInfo) data;
                        // Taps are ignored while no network is available.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            if ("更多分类".equals(selItem.getTypeName()) || position == 9 && StringUtil.isEmpty(selItem.getTypeName())) {
                                BookMoreTypeActivity.start(getActivity()); //更多分类样式
                            } else {
                                // Any other item with an empty name does nothing when tapped.
                                if (!StringUtil.isEmpty(selItem.getTypeName())) {
                                    String selTypeName = selItem.getTypeName();
                                    ListenBooksItemMoreActivity.launch(getActivity(), selTypeName);
                                }
                            }
                        }
                    }
                };
            }

            // 页面无网络请求设置
            netErrorTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Tapping the status label retries only the type list and shows the loading
                    // text while it runs.
                    netErrorTv.setText("努力加载中...");
                    loadBookTypes();
                }
            });

            //执行加载数据动作
            loadBookList();
            loadBookTypes();
            isInitialized = true;
            loadBookList();
            mPullToRefreshLayout.autoRefresh();
        }
    }
    @Override
    public final void onHidden() {
        super.onHidden();
        // Clears Glide's memory cache whenever the tab is hidden.
        Glide.get(getContext()).clearMemory();
    }

    /**
     * An empty handler that receives BackEvent on the main thread; EventBus needs at least one
     * subscriber method for register to succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterHomeVisible(BackEvent backEvent) {
    }

    /**
     * Shared by the first load, pull-to-refresh and the status-label retry.
     */
    final void loadBookTypes() {
        presenterHolder.getPresenter().loadTypeList();
    }

    private void loadBookList() {
        presenterHolder.getPresenter().loadBooksByType();
    }
    @Override
    public final void showTypeList(List<TypeListItemInfo> typeItemInfo) {
        // Ends the refresh with 0 here, while showPageTotal passes 1.
        mPullToRefreshLayout.refreshFinish(0);
        //当返回的内容不满10个分类时特殊处理
        if (null != typeItemInfo && !typeItemInfo.isEmpty() && typeItemInfo.size() < 10) {
            TypeListItemInfo item = new TypeListItemInfo();
            item.setTypeid("更多分类");
            item.setTypeName("更多分类");
            typeItemInfo.add(item);
        }
        //有分类时显示
        if (null != typeItemInfo && !typeItemInfo.isEmpty()) {
            if (typeAdapter != null) {
                if (booksTypeRecycler != null) {
                    booksTypeRecycler.setVisibility(View.VISIBLE);
                }
                typeAdapter.setItems(typeItemInfo);
            }
        } else {
            // Reached for a null or empty result; the label keeps the visibility it already has.
            netErrorTv.setText("没有数据!~(T o T)~");
        }
    }
    @Override
    public final void showTypeDetails(List<BooksTypeDetails> typeBooks) {
        // Once books arrive, the status label is hidden and bottomView is shown.
        netErrorTv.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        booksAdapter.setItems(typeBooks);
    }
    @Override
    public final void showPageTotal(int total) {
        mPullToRefreshLayout.refreshFinish(1);
        // When total is -911, the error text is shown only if the presenter's bookTypes list is
        // still empty, so books already on screen stay visible.
        if (-911 == total) {
            if (presenterHolder.getPresenter().bookTypes.isEmpty()) {
                netErrorTv.setText("网络不佳，请刷新重试");
                netErrorTv.setVisibility(View.VISIBLE);
            }
        }
    }
}
