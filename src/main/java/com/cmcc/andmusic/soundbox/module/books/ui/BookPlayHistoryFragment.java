/*
 * Shows the audiobook play history list in a fragment backed by SheetPlayPresenter, which reports
 * results back through the SheetPlayView methods below. onCreateView builds the list and the
 * pull-refresh layout, hides that layout until the first result, and starts the first load.
 * Pulling down reloads the list, and pushing up asks for further pages only while the presenter's
 * noMoreData flag is false. emptyText is the placeholder for the loading, empty and error states.
 * It is removed from the view tree and set to null once a non-empty result arrives, so later empty
 * or error callbacks leave the shown list alone.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.books.presenter.SheetPlayPresenter;
import com.cmcc.andmusic.soundbox.module.books.presenter.SheetPlayPresenter$2;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.BookPlayLogAdapter;
import com.cmcc.andmusic.soundbox.module.books.view.SheetPlayView;
import com.cmcc.andmusic.soundbox.module.http.SheetPlayLogRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;
import com.cmcc.andmusic.soundbox.module.message.ui.SuperSwipeRefreshLayout;

import java.util.List;

/**
 * 听书播放记录
 */
public final class BookPlayHistoryFragment extends BaseMvpFragment<SheetPlayView, SheetPlayPresenter> implements SheetPlayView {

    /**
     * Null after the first non-empty result; showLoadError and showEmpty check for null before
     * touching it.
     */
    private TextView emptyText;
    private RecyclerView recyclerView;
    SuperSwipeRefreshLayout refreshLayout;
    private BookPlayLogAdapter adapter;
    private ViewGroup rootView;

    @Override
    public final SheetPlayPresenter createPresenter() {
        return new SheetPlayPresenter();
    }

    public static BookPlayHistoryFragment newInstance() {
        BookPlayHistoryFragment fragment = new BookPlayHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container plays no part in how the root's layout
        // params are resolved.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_album_history, null);
        emptyText = (TextView) rootView.findViewById(R.id.tv_dataloading);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recent_play_re);
        refreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.pull_swipeRefreshLayout);
        adapter = new BookPlayLogAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Kept hidden until showSheetPlays runs, so during the first load the user sees only the
        // placeholder.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setHeaderViewBackgroundColor(0xFFFFFFFF);
        refreshLayout.setHeaderView(refreshLayout.getDefaulHeader());
        refreshLayout.setFooterView(refreshLayout.getDefaulFooter());
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes true here, while the initial load and the retry tap pass
                // false.
                presenterHolder.getPresenter().loadSheetPlays("1", true);
                // Turns push-up loading back on, since showNoMore disables it, and restores the
                // default footer.
                refreshLayout.setLoadMoreEnabled(true);
                refreshLayout.setFooterView(refreshLayout.getDefaulFooter());
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                SheetPlayPresenter presenter=presenterHolder.getPresenter();
                // Does nothing once the presenter has flagged that there is no more data.
                // Otherwise it calls the page request directly, with presenter.pageNo multiplied
                // by 20 and a callback bound to the presenter, instead of going through
                // loadSheetPlays.
                if (!presenter.noMoreData) SheetPlayLogRequests.getSheetPlayLogByPage("1", presenter.pageNo *20, new SheetPlayPresenter$2(presenter));
            }
        });
        // The result comes back through showSheetPlays, showEmpty or showLoadError.
        presenterHolder.getPresenter().loadSheetPlays("1", false);
        return rootView;
    }
    /**
     * 展示播放记录
     */
    @Override
    public final void showSheetPlays(List<SheetPlayInfo> sheetPlayInfos) {
        // Makes the layout visible on the first result and stops both the refresh and load-more
        // indicators.
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        // An empty list leaves the adapter's current items in place and only updates the
        // placeholder, if it still exists.
        if (sheetPlayInfos.isEmpty()) {
            showEmpty();
        } else {
            if (emptyText != null) {
                emptyText.setOnClickListener(null);
                // Removing the placeholder can't be undone, because nothing in this class adds it
                // back.
                rootView.removeView(emptyText);
                emptyText = null;
            }
            adapter.setItems(sheetPlayInfos);
        }
    }

    /**
     * 展示加载失败
     */
    @Override
    public final void showLoadError() {
        refreshLayout.setRefreshing(false);
        // After data has been shown the placeholder is gone, so a failed reload only stops the
        // refresh indicator.
        if (emptyText != null) {
            emptyText.setText("网络出现了点问题\n点击重新加载");
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap retries with the same arguments as the first load in onCreateView.
                    emptyText.setText("正在加载");
                    presenterHolder.getPresenter().loadSheetPlays("1", false);
                }
            });
        }
    }

    @Override
    public final void showEmpty() {
        refreshLayout.setRefreshing(false);
        if (emptyText != null) {
            emptyText.setText("暂时还没有记录");
            emptyText.setOnClickListener(null);
        }
    }

    @Override
    public final void showNoMore() {
        // Push-up stays disabled until the next pull refresh turns it back on.
        refreshLayout.setLoadMore(false);
        refreshLayout.setLoadMoreEnabled(false);
    }
}
