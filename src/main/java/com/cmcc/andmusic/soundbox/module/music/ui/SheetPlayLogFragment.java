/*
 * Shows the recently played song sheets using MVP: PlayHistoryPresenter loads the data and calls
 * back through the PlayHistoryView methods implemented here. onCreateView builds the views and
 * then requests the first load with "0" and false. Pull-to-refresh reloads with true, and pushing
 * at the bottom loads more. A loading text acts as a placeholder until the first non-empty result;
 * it is then removed from the container and set to null, which is why the other callbacks check it
 * for null. The refresh layout stays hidden until showPlayHistory runs.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;
import com.cmcc.andmusic.soundbox.module.message.ui.SuperSwipeRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.presenter.PlayHistoryPresenter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.MusicSheetPlayLogAdapter;
import com.cmcc.andmusic.soundbox.module.music.view2.PlayHistoryView;

import java.util.List;

/**
 * 歌单最近播放
 */
@SuppressLint("ValidFragment")
public class SheetPlayLogFragment extends BaseMvpFragment<PlayHistoryView, PlayHistoryPresenter>
        implements PlayHistoryView {
    SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MusicSheetPlayLogAdapter adapter;
    private TextView loadingText;
    /**
     * Keeps the inflated root so the loading text can be removed from it later.
     */
    private ViewGroup container;

    @Override
    public PlayHistoryPresenter createPresenter() {
        return new PlayHistoryPresenter();
    }

    public static SheetPlayLogFragment newInstance() {
        SheetPlayLogFragment fragment = new SheetPlayLogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        container = (ViewGroup) inflater.inflate(R.layout.fragment_album_history, null);
        initView(container);
        // The load is requested only after initView, because the callbacks use the views created
        // there.
        presenterHolder.getPresenter().loadPlayHistory("0", false);
        return container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        loadingText = (TextView) view.findViewById(R.id.tv_dataloading);
        recyclerView = (RecyclerView) view.findViewById(R.id.recent_play_re);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.pull_swipeRefreshLayout);
        adapter = new MusicSheetPlayLogAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Hidden until showPlayHistory first makes it visible; until then only the loading text
        // shows.
        refreshLayout.setVisibility(View.GONE);
        // 刷新监听。
        refreshLayout.setHeaderViewBackgroundColor(Color.WHITE);
        refreshLayout.setHeaderView(refreshLayout.getDefaulHeader());
        refreshLayout.setFooterView(refreshLayout.getDefaulFooter());
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                presenterHolder.getPresenter().loadPlayHistory("0", true);
                // Turns load-more back on in case showNoMore turned it off, and resets the footer
                // for the new list.
                refreshLayout.setLoadMoreEnabled(true);
                refreshLayout.setFooterView(refreshLayout.getDefaulFooter());//刷新的时候重置底部的view
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The same "0" argument as the initial load is passed when loading the next batch.
                presenterHolder.getPresenter().loadMore("0");
            }
        });
    }

    @Override
    public void showError() {
        // Once the placeholder has been removed after data arrived, an error only stops the
        // refresh spinner. Otherwise the placeholder becomes a retry button that repeats the
        // initial load.
        refreshLayout.setRefreshing(false);
        if (loadingText != null) {
            loadingText.setText("网络出现了点问题\n点击重新加载");
            loadingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingText.setText("正在加载...");
                    presenterHolder.getPresenter().loadPlayHistory("0", false);
                }
            });
        }
    }

    @Override
    public void showPlayHistory(List<SheetPlayInfo> models) {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        // An empty result leaves the adapter's current items untouched.
        if (models.isEmpty()) {
            showEmpty();
        } else {
            if (loadingText != null) {
                loadingText.setOnClickListener(null);
                // Removed directly from the container and set to null so that showError and
                // showEmpty skip it from then on.
                container.removeView(loadingText);
                loadingText = null;
            }
            // Replaces the adapter's items with the new list.
            adapter.setItems(models);
        }
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        if (loadingText != null) {
            loadingText.setText("暂时还没有记录");
            loadingText.setOnClickListener(null);
        }
    }

    @Override
    public void showNoMore() {
        // Stops and disables push loading until a pull refresh turns it back on.
        refreshLayout.setLoadMore(false);
        refreshLayout.setLoadMoreEnabled(false);
    }
}
