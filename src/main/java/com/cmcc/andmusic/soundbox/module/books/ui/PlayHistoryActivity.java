/*
 * Shows the sheet play history with pull-to-refresh and paging through SheetPlayLogPresenter,
 * which reports back through showHistory and showHistoryEmpty. onCreate first shows records stored
 * on the device. Each onResume then goes back to page 0, requests it, and posts a request for the
 * latest play count. pageIndex, sheetPlayInfos and hasMore are shared by the refresh listener, the
 * scroll listener and the callbacks. The listener moves pageIndex, showHistory appends pages and
 * sets hasMore from the server's sum, and showHistoryEmpty steps back a failed page. Pull-up works
 * only while hasMore is true and the list can't scroll further down.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.presenter.LatestPlayNumCallback;
import com.cmcc.andmusic.soundbox.module.books.presenter.SheetPlayLogPresenter;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.SheetPlayLogAdapter;
import com.cmcc.andmusic.soundbox.module.books.view.PlayHistoryView;
import com.cmcc.andmusic.soundbox.module.http.bean.GetPlayHistoryAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicPlayHistoryActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提供播放列表展示，并且支持pull-to-refresh刷新功能
 */
public class PlayHistoryActivity extends BaseMusicActivity<PlayHistoryView, SheetPlayLogPresenter> implements PlayHistoryView {
    @Bind(R.id.recent_play_count)
    TextView mRecentPlayCount;
    @Bind(R.id.state_tv)
    TextView mStateTv;
    @Bind(R.id.pull_icon)
    ImageView mPullIcon;
    @Bind(R.id.refreshing_icon)
    ImageView mRefreshingIcon;
    @Bind(R.id.state_iv)
    ImageView mStateIv;
    @Bind(R.id.head_view)
    RelativeLayout mHeadView;
    @Bind(R.id.sheet_play_recyclerView)
    RecyclerView mSheetPlayRecyclerView;
    @Bind(R.id.pull_LinearLayout)
    PullableLinearLayout mPullLinearLayout;
    @Bind(R.id.pullup_icon)
    ImageView mPullupIcon;
    @Bind(R.id.loading_icon)
    ImageView mLoadingIcon;
    @Bind(R.id.loadstate_tv)
    TextView mLoadstateTv;
    @Bind(R.id.loadstate_iv)
    ImageView mLoadstateIv;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout mRefreshView;
    @Bind(R.id.recent_play_layout)
    LinearLayout musicRecentLayout;

    /**
     * Zero-based index of the page last asked for. onLoadMore advances it, refresh and onResume
     * reset it to 0, and showHistoryEmpty steps it back on failure.
     */
    int pageIndex = 0;
    /**
     * Pages collected from the server so far. It is cleared on page 0 so a refresh doesn't repeat
     * entries.
     */
    List<SheetPlayInfo> sheetPlayInfos = new ArrayList<>();
    private SheetPlayLogAdapter playLogAdapter;
    /**
     * True while the server's sum is larger than the number of items shown; pull-up depends on it.
     */
    boolean hasMore = false;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);
        // Must come after setContentView, because the views are looked up in the content set just
        // above. Every @Bind field is null until this runs.
        ButterKnife.bind(this);
        initTitleBar();
        lockBottomControl();
        toolbarTitle.setText("最近播放");
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout rl) {
                pageIndex = 0;
                sheetPlayInfos.clear();
                presenterHolder.getPresenter().loadPlayLog(pageIndex);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout rl) {
                // Moves ahead before the result is known. If page 2 fails, showHistoryEmpty puts
                // pageIndex back to 1, so the next pull-up asks for page 2 again.
                pageIndex++;
                presenterHolder.getPresenter().loadPlayLog(pageIndex);
            }
        });
        playLogAdapter = new SheetPlayLogAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSheetPlayRecyclerView.setLayoutManager(layoutManager);
        mSheetPlayRecyclerView.setAdapter(playLogAdapter);
        // Pull-down stays off until the first scroll event works out the list's position.
        mPullLinearLayout.pullDownEnabled = false;
        mSheetPlayRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View view = layoutManager.findViewByPosition(0);
                if (view!=null && view.getTop() >= 0) {
                    mPullLinearLayout.pullDownEnabled = true;
                } else {
                    mPullLinearLayout.pullDownEnabled = false;
                }
                // Pull-down is allowed only when the list can't scroll up any more (direction -1),
                // that is, when it is at the very top.
                mPullLinearLayout.pullDownEnabled = !ViewCompat.canScrollVertically(recyclerView, -1);
                // True when the list can't scroll further down (direction 1), meaning it is at the
                // bottom. Pull-up also needs hasMore.
                boolean canScrollDown=!ViewCompat.canScrollVertically(recyclerView,1);
                mPullLinearLayout.pullUpEnabled = hasMore && canScrollDown;
            }
        });
        musicRecentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayHistoryActivity.start(PlayHistoryActivity.this);
            }
        });
        //先显示本地存储数据
        List<SheetPlayInfo> sheetPlayInfos= SheetPlayInfo.findAll(SheetPlayInfo.class);
        // These stored records are kept apart from the sheetPlayInfos field. showHistory later
        // gives the field's list to the adapter instead.
        playLogAdapter.setItems(sheetPlayInfos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads page 0 under a progress dialog. showHistory or
        // showHistoryEmpty closes the dialog.
        pageIndex = 0;
        showProgressDialogWithText("加载中");
        presenterHolder.getPresenter().loadPlayLog(pageIndex);
        SheetPlayLogPresenter presenter = presenterHolder.getPresenter();
        LatestPlayNumCallback callback = new LatestPlayNumCallback(presenter);
        // The session params from AppUtil form the POST body, and the reply goes to a
        // LatestPlayNumCallback built around the presenter.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/getLatestPlayNum"))).params(params).build()
                .execute(callback);
    }

    @Override
    public final SheetPlayLogPresenter createPresenter() {
        return new SheetPlayLogPresenter();
    }

    @Override
    public void showHistory(GetPlayHistoryAck getPlayHistoryAck) {
        dismissProgressDialog();
        // The success path passes 0 to refreshFinish and loadMoreFinish, and showHistoryEmpty
        // passes 1.
        mRefreshView.refreshFinish(0);
        if(getPlayHistoryAck!=null) {
            // Page 0 replaces the list and later pages are appended to it.
            if (pageIndex == 0) sheetPlayInfos.clear();
            sheetPlayInfos.addAll(getPlayHistoryAck.getList());
            playLogAdapter.setItems(sheetPlayInfos);
            // Example: a sum of 45 with 40 items shown keeps hasMore true, and pull-up turns on
            // now only if the list already can't scroll down; otherwise the scroll listener turns
            // it on later. A sum of 40 with 40 shown sets hasMore to false.
            if (getPlayHistoryAck.getSum() > (playLogAdapter.getItems().size())) {
                hasMore = true;
                mPullLinearLayout.pullUpEnabled = hasMore&&!ViewCompat.canScrollVertically(mSheetPlayRecyclerView,1);
            } else {
                hasMore = false;
                mPullLinearLayout.pullUpEnabled = false;
            }
            mRefreshView.loadMoreFinish(0);
        }
    }

    @Override
    public void showHistoryEmpty() {
        dismissProgressDialog();
        // Undoes the increment from onLoadMore and never goes below 0.
        if (pageIndex > 0) pageIndex--;
        // If nothing is on screen, falls back to the records stored on the device.
        if(playLogAdapter.getItems().size()<=0) {
            List<SheetPlayInfo> sheetPlayInfos = SheetPlayInfo.findAll(SheetPlayInfo.class);
            playLogAdapter.setItems(sheetPlayInfos);
        }
        // Any exception from finishing the indicators is swallowed so the toast is still shown.
        try {
            mRefreshView.refreshFinish(1);
            mRefreshView.loadMoreFinish(1);
        }catch (Exception e) {}
        ToastUtils.show("网络异常");

    }

    @Override
    public void showPlayCount(int sum) {
        // The count is followed by a unit character.
        mRecentPlayCount.setText(sum+"首");
    }
}
