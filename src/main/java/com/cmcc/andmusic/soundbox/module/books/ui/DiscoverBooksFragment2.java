/*
 * Shows the book discovery grid and passes BooksDiscoverPresenter results into it. On its first
 * call, fetchData builds the adapter, grid and listeners, starts a cached type-list load through
 * LocalTypeListSource and CachedListCallback, and then asks the presenter for types. The presenter
 * reports back through the BookListView methods. showBookList replaces the items and resets the
 * footer. appendBookList and showMoreBooks go through showBooks, which adds a footer once, and the
 * error and empty callbacks end the refresh animation. netErrorTv serves as loading, no-data and
 * retry text until a non-empty list removes it from the layout for good.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.books.presenter.CachedListCallback;
import com.cmcc.andmusic.soundbox.module.books.presenter.LocalTypeListSource;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.BookTypeItemFactory;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder.BookItemDecoration;
import com.cmcc.andmusic.soundbox.module.books.view.BookListView;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Fragment showing book categories and books in a 15-column grid; setup is deferred to fetchData
 * and runs once, guarded by isInitialized.
 */
public class DiscoverBooksFragment2 extends BaseMvpFragment implements BookListView {
    /**
     * This flag is true once showBooks has added the footer view. showBookList clears it after
     * giving the adapter a null footer, so the next showBooks call adds a new one.
     */
    private boolean footerAdded;
    /**
     * Created in fetchData and null until then, which is why showBooks and showBookList check it.
     * The span lookup and the click handler also read it.
     */
    PerfectRecyclerAdapter listPerfectRecyclerAdapter;
    @Bind(R.id.refresh_view_books)
    PullToRefreshLayout mPullToRefreshLayout;
    @Bind(R.id.network_error_tv)
    TextView netErrorTv;
    @Bind(R.id.pullable_recycleview)
    PullableRecyclerView pullableRecycleView;
    private ViewGroup rootView;

    // Gives the refresh listener in DiscoverBooksFragment2$1 access to the private loader.
    static void access$1100(DiscoverBooksFragment2 fragment, boolean refresh) {
        fragment.loadData(refresh);
    }

    /**
     * fetchData and loadData cast presenterHolder.getPresenter() back to BooksDiscoverPresenter,
     * so the presenter returned here must keep that type.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new com.cmcc.andmusic.soundbox.module.books.presenter.BooksDiscoverPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params come only from the layout root; rootView is
        // kept so fetchData can bind views and showBooks can remove the error text.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_discover_books, null);
        this.isViewCreated = true;
        return this.rootView;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void fetchData() {
        super.fetchData();
        if (!this.isInitialized) {
            // Views are bound here rather than in onCreateView, so the bound fields stay null
            // until fetchData has run.
            ButterKnife.bind(this, this.rootView);
            // The loading text is preset but hidden (8 is View.GONE) until a no-data or -911
            // result shows it.
            this.netErrorTv.setText("努力加载中...");
            this.netErrorTv.setVisibility(8);
            this.listPerfectRecyclerAdapter = new PerfectRecyclerAdapter(getActivity(), new BookTypeItemFactory());
            // A span count of 15 is a common multiple of the 3 and 5 spans used in
            // DiscoverBooksFragment2$3, so those cells fill rows evenly.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 15);
            gridLayoutManager.setSpanSizeLookup(new DiscoverBooksFragment2$3(this, gridLayoutManager));
            this.pullableRecycleView.setLayoutManager(gridLayoutManager);
            this.pullableRecycleView.setFocusable(false);
            this.pullableRecycleView.setAdapter(this.listPerfectRecyclerAdapter);
            this.pullableRecycleView.setHasFixedSize(true);
            // This enables pull-down refresh on the list, and setPullDownEnabled can change it
            // later.
            this.pullableRecycleView.pullDownEnabled = true;
            this.pullableRecycleView.addItemDecoration(new BookItemDecoration());
            this.mPullToRefreshLayout.setOnRefreshListener(new DiscoverBooksFragment2$1(this));
            if (this.listPerfectRecyclerAdapter != null) {
                this.listPerfectRecyclerAdapter.onItemClickListener = new DiscoverBooksFragment2$2(this);
            }
            com.cmcc.andmusic.soundbox.module.books.presenter.BooksDiscoverPresenter mPresenter = (com.cmcc.andmusic.soundbox.module.books.presenter.BooksDiscoverPresenter) this.presenterHolder.getPresenter();
            // Results are delivered to CachedListCallback on the Android main thread, which is the
            // last observeOn in the chain. The network load in loadData starts right after,
            // without waiting for the cached result.
            Observable.create(new LocalTypeListSource(mPresenter)).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CachedListCallback(mPresenter));
            loadData(false);
            // Setting the flag only after all setup means any later fetchData call skips the whole
            // block.
            this.isInitialized = true;
        }
    }

    @Override
    public final void onHidden() {
        super.onHidden();
        // Glide.get returns the app-wide instance, so this clears all of Glide's in-memory images
        // each time the fragment is hidden, not only this fragment's images.
        Glide.get(getContext()).clearMemory();
    }

    /**
     * Forwards to the presenter's loadTypes. refresh is true for pull-to-refresh and false for the
     * first load and for the retry tap.
     */
    private void loadData(boolean refresh) {
        ((com.cmcc.andmusic.soundbox.module.books.presenter.BooksDiscoverPresenter) this.presenterHolder.getPresenter()).loadTypes(refresh);
    }

    /**
     * Does nothing while the list view is unbound, which is the case before fetchData has run.
     */
    public final void setPullDownEnabled(boolean enabled) {
        if (this.pullableRecycleView != null) {
            this.pullableRecycleView.pullDownEnabled = enabled;
        }
    }

    /**
     * Adds the footer on first use, makes the list visible and replaces the adapter's items; a
     * null list keeps the current items. Only a non-empty list removes the error text, after which
     * it stays gone.
     */
    private void showBooks(List<ItemModel> itemModels) {
        if (this.listPerfectRecyclerAdapter != null) {
            if (!this.footerAdded) {
                View footerView = getLayoutInflater().inflate(R.layout.layout_discover_books_footer, (ViewGroup) null);
                // The footer is full width (-1 is MATCH_PARENT) and 60dp tall, with 10dp of bottom
                // padding.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, DensityUtil.dipToPx(getContext(), 60.0F));
                footerView.setPadding(0, 0, 0, DensityUtil.dipToPx(getContext(), 10.0F));
                footerView.setLayoutParams(params);
                this.listPerfectRecyclerAdapter.addFooterView(footerView);
                this.footerAdded = true;
            }
            // 0 is View.VISIBLE.
            if (this.pullableRecycleView != null && this.pullableRecycleView.getVisibility() != 0) {
                this.pullableRecycleView.setVisibility(0);
            }
            if (itemModels != null) {
                this.listPerfectRecyclerAdapter.setItems(itemModels);
            }
        }
        // This step runs even when the adapter is null, so a non-empty list still removes the
        // error text.
        if (itemModels == null || itemModels.size() <= 0) {
            return;
        }
        if (this.netErrorTv != null) {
            this.rootView.removeView(this.netErrorTv);
            this.netErrorTv = null;
        }
    }

    @Override // com.cmcc.andmusic.soundbox.module.books.view.BookListView
    public final void showBookList(List<ItemModel> items) {
        // Any non-empty list counts as a category list; an empty one shows the no-data text
        // instead.
        if (items.size() > 0) {
            if (this.netErrorTv != null) {
                this.rootView.removeView(this.netErrorTv);
                this.netErrorTv = null;
            }
            if (this.listPerfectRecyclerAdapter != null) {
                if (this.pullableRecycleView != null) {
                    this.pullableRecycleView.setVisibility(0);
                }
                // Passing a null footer and clearing footerAdded means the next showBooks call
                // inflates and adds a footer again.
                this.listPerfectRecyclerAdapter.addFooterView((View) null);
                this.footerAdded = false;
                this.listPerfectRecyclerAdapter.setItems(items);
            }
        } else if (this.netErrorTv != null) {
            this.netErrorTv.setVisibility(0);
            this.netErrorTv.setText("没有数据!~(T o T)~");
        }
        // The refresh ends with code 0 on both branches. items must not be null, because size() is
        // called on it directly.
        this.mPullToRefreshLayout.refreshFinish(0);
    }

    @Override // com.cmcc.andmusic.soundbox.module.books.view.BookListView
    public final void appendBookList(List<ItemModel> items) {
        this.mPullToRefreshLayout.refreshFinish(0);
        showBooks(items);
    }

    @Override // com.cmcc.andmusic.soundbox.module.books.view.BookListView
    public final void showMoreBooks(List<ItemModel> items) {
        showBooks(items);
    }

    @Override // com.cmcc.andmusic.soundbox.module.books.view.BookListView
    public final void showBookError() {
        // An error ends the refresh with code 0, the same code a successful list uses, while the
        // empty and progress callbacks use 1.
        this.mPullToRefreshLayout.refreshFinish(0);
    }

    @Override // com.cmcc.andmusic.soundbox.module.books.view.BookListView
    public final void showBookEmpty() {
        this.mPullToRefreshLayout.refreshFinish(1);
    }

    @Override // com.cmcc.andmusic.soundbox.module.books.view.BookListView
    public final void showBookProgress(int errCode) {
        // The refresh always ends with code 1. Only errCode -911 also shows the retry text, and
        // only while netErrorTv still exists.
        this.mPullToRefreshLayout.refreshFinish(1);
        if (-911 == errCode && this.netErrorTv != null) {
            this.netErrorTv.setText("网络不佳，请刷新重试");
            this.netErrorTv.setVisibility(0);
            // A tap retries the first load, restores the loading text and removes this listener,
            // so further taps start no more loads until the next -911 sets the listener again.
            this.netErrorTv.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    DiscoverBooksFragment2.this.loadData(false);
                    DiscoverBooksFragment2.this.netErrorTv.setText("努力加载中...");
                    DiscoverBooksFragment2.this.netErrorTv.setOnClickListener(null);
                }
            });
        }
    }
}
