/*
 * Shows the discover-music page as a three-column grid with pull-to-refresh. onCreateView only
 * inflates the layout; the first fetchData call binds the views, wires the adapter, span lookup,
 * refresh and click handlers, and then subscribes to DiscoverMusicModel on an io thread with a
 * CardsCallback tied to the HomePresenter. The HomeView methods below take the results: showCards
 * replaces the list, showHotSongs appends to it and adds an attribution footer once, and showError
 * ends the refresh and shows a network toast. Pull-to-refresh and taps on the error row reload the
 * page through the presenter's loadHome.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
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
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder.BookItemDecoration;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$1;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$2;
import com.cmcc.andmusic.soundbox.module.music.presenter.HomePresenter;
import com.cmcc.andmusic.soundbox.module.music.presenter.CardsCallback;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.AlbumAdapterViewFactory;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableRecyclerView;
import com.cmcc.andmusic.soundbox.module.music.view2.HomeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DiscoverMusicFragment extends BaseMvpFragment implements HomeView {

    @Bind(R.id.pullable_recycleview)
    PullableRecyclerView pullableRecycleView;

    @Bind(R.id.refresh_view_books)
    PullToRefreshLayout mPullToRefreshLayout;

    @Bind(R.id.network_error_tv)
    TextView netErrorTv;

    /**
     * Null until the first fetchData call. DiscoverSpanSizeLookup and the show methods read it, so
     * they depend on fetchData having run.
     */
    PerfectRecyclerAdapter adapter;
    private ViewGroup rootView;
    /**
     * Set once the footer has been added; no code here resets it, so later showHotSongs calls skip
     * the footer.
     */
    private boolean footerAdded;

    @Override
    public final BasePresenter createPresenter() {
        // fetchData and the click and refresh handlers cast the presenter to HomePresenter, so
        // this must keep returning one.
        return new HomePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; view binding is deferred to fetchData, so the bound fields stay null until
        // the first lazy load.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_discover_books, null);
        this.isViewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs the first load once; isInitialized keeps later calls from rebinding views or
     * resubscribing.
     */
    @Override
    public final void fetchData() {
        super.fetchData();
        if (!isInitialized) {
            // Binds against rootView, so onCreateView must already have run.
            ButterKnife.bind(this, rootView);

            netErrorTv.setText("努力加载中...");
            // The loading text is set here but hidden.
            netErrorTv.setVisibility(View.GONE);

            adapter = new PerfectRecyclerAdapter(getActivity(), new AlbumAdapterViewFactory());
            // The grid has three spans per row; DiscoverSpanSizeLookup decides which rows take the
            // full width and which take a single cell.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            manager.setSpanSizeLookup(new DiscoverSpanSizeLookup(this, manager));
            pullableRecycleView.setLayoutManager(manager);
            pullableRecycleView.setFocusable(false);
            pullableRecycleView.setAdapter(adapter);
            pullableRecycleView.setHasFixedSize(true);
            // Pull-down starts enabled; setPullable can switch it off and back on later.
            pullableRecycleView.pullDownEnabled = true;
            pullableRecycleView.addItemDecoration(new BookItemDecoration());

            mPullToRefreshLayout.setOnRefreshListener(new RefreshCallback(this));

            if (adapter != null) {
                // Item clicks open sheets or retry the load; clicks on views inside a row handle
                // play-all.
                adapter.onItemClickListener = new ItemClickHandler(this);
                adapter.onItemViewClickListener = new ItemViewClickHandler(this);
            }

            // 在 io 线程加载首页数据，结果回到主线程处理
            HomePresenter presenter = (HomePresenter) presenterHolder.getPresenter();
            Context context = getContext();
            // Reads the presenter's repository directly, so presenterHolder must already hold the
            // presenter.
            DiscoverMusicModel model = presenter.repository;
            CardsCallback observer = new CardsCallback(presenter, context);
            // DiscoverMusicModel$1 wraps the CardsCallback built above, which links the result to
            // this presenter and context.
            Observable.create(new DiscoverMusicModel$2(model)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DiscoverMusicModel$1(model, observer));
            // Set last, so later fetchData calls only run super.fetchData().
            isInitialized = true;
        }
    }

    public final void clearImageCache() {
        // Clears Glide's in-memory cache for this context; the disk cache is left as it is.
        Glide.get(getContext()).clearMemory();
    }

    /**
     * Does nothing before fetchData has bound the list view.
     */
    public final void setPullable(boolean pullable) {
        if (pullableRecycleView != null) {
            pullableRecycleView.pullDownEnabled = pullable;
        }
    }


    @Override
    public final void showCards(List<ItemModel> items) {
        if (pullableRecycleView != null) {
            pullableRecycleView.setVisibility(View.VISIBLE);
        }
        // Replaces every item in the adapter, so the adapter must already exist from fetchData.
        adapter.setItems(items);
    }

    @Override
    public final void showHotSongs(List<ItemModel> items) {
        // Ends any pull-to-refresh with result 0, as opposed to the 1 that showError passes.
        mPullToRefreshLayout.refreshFinish(0);

        // Appends rather than replaces, so hot songs come after the items set by showCards.
        adapter.addItems(items);
        if (!footerAdded) {
            View footer = getLayoutInflater().inflate(R.layout.layout_discover_books_footer, null);
            // The footer is full width and 60dp tall with 10dp bottom padding, converted through
            // DensityUtil.dipToPx.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(getContext(), 60.0F));
            footer.setPadding(0, 0, 0, DensityUtil.dipToPx(getContext(), 10.0F));
            footer.setLayoutParams(params);
            ((TextView) footer.findViewById(R.id.guan_zhong_life)).setText("音乐资源来自咪咕音乐");
            // Once the footer exists, DiscoverSpanSizeLookup gives the last position a full row.
            adapter.addFooterView(footer);
            footerAdded = true;
        }
    }


    @Override
    public final void showError() {
        // Ends the refresh with result 1 so another load can start.
        mPullToRefreshLayout.refreshFinish(1);
        // Rebinds the current items without changing them.
        adapter.notifyDataSetChanged();
        ToastUtils.show("网络错误,请检查网络");
    }

}
