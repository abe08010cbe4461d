/*
 * Shows the skill list. onCreateView builds a four-column PullableRecyclerView with a header row
 * holding a title and a search icon. It wires click, scroll, span and refresh listeners, each
 * holding this fragment, and lazyLoad asks the SkillPresenter for skills once. showSkills ends the
 * refresh and hands item models to the PerfectRecyclerAdapter. The package-private fields adapter,
 * titleBar, searchButton and titleShown are the state the listener classes read and change.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableRecyclerView;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.List;

/*
 * 技能列表Fragment
 *
 */

public final class DeviceSkillFragmentFactory
        extends BaseMvpFragment<SkillView, SkillPresenter>
        implements SkillView {

    PerfectRecyclerAdapter adapter;
    TitleBar titleBar;
    View searchButton;
    /**
     * Becomes true when ScrollListener first attaches searchButton to the title bar, and the shown
     * code never resets it.
     */
    boolean titleShown;

    private PullToRefreshLayout refreshLayout;
    private PullableRecyclerView recyclerView;
    private ViewGroup container;

    public static DeviceSkillFragmentFactory newInstance() {
        DeviceSkillFragmentFactory fragment = new DeviceSkillFragmentFactory();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SkillPresenter createPresenter() {
        return new SkillPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.container = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_skill_g4, null);

        // Must run before the listener setup below, which dereferences recyclerView and
        // refreshLayout.
        initViews(this.container);

        recyclerView.addOnScrollListener(new ScrollListener(this));

        // add header view
        adapter = new PerfectRecyclerAdapter(getActivity(), new SkillViewHolderFactory());
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(params);

        // The header's search icon is a 20dp square with a 30dp end margin, placed right of the
        // title.
        ImageView searchView = new ImageView(getContext());
        searchView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        searchView.setImageResource(R.drawable.ic_home_search);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(getContext(), 20), DensityUtil.dipToPx(getContext(), 20));
        searchParams.setMarginEnd(DensityUtil.dipToPx(getContext(), 30));
        searchParams.gravity = Gravity.CENTER;

        TextView titleTextView = new TextView(getContext());
        titleTextView.setText("技能");
        titleTextView.setTextColor(Color.argb(255, 33, 33, 33));
        // TextView.setTextSize(float) takes scaled pixels, so this is 34sp.
        titleTextView.setTextSize(34);
        titleTextView.setPadding(DensityUtil.dipToPx(getContext(), 30), 0, 0, 0);
        // Zero width with weight 1 lets the title take all the width the search icon leaves.
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParam.weight = 1;

        searchView.setOnClickListener(new TitleSearchClickListener(this));

        layout.addView(titleTextView, 0, titleParam);
        layout.addView(searchView, 1, searchParams);
        adapter.addHeaderView(layout);

        // Four spans per row; SkillSpanSizeLookup decides which items take all four.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new SkillSpanSizeLookup(this));
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        adapter.onItemClickListener = new ItemClickListener(this);
        adapter.onItemViewClickListener = new ItemChildClickListener(this);

        // A second search icon, meant for the title bar. It is not added to any layout here;
        // ScrollListener adds it when the header scrolls away.
        ImageView resp = new ImageView(getContext());
        resp.setImageResource(R.drawable.ic_home_search);
        resp.setOnClickListener(new SearchClickListener(this));
        this.searchButton = resp;

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        getArguments();

        isViewCreated = true;

        return this.container;
    }


    /**
     * Shared by lazyLoad and RefreshListener's pull-down.
     */
    final void loadData() {
        presenterHolder.getPresenter().loadSkills();
    }

    void initViews(ViewGroup container) {
        titleBar = (TitleBar) container.findViewById(R.id.fragment_skill_title_bar);
        refreshLayout = (PullToRefreshLayout) container.findViewById(R.id.refresh_view_skii);
        recyclerView = (PullableRecyclerView) container.findViewById(R.id.pullable_recycleview);
        // A static flag, so pull-up is switched off for every PullableRecyclerView, not only this
        // one.
        PullableRecyclerView.globalPullUpEnabled = false;
        PullableRecyclerView.isAtBottom(recyclerView);
        recyclerView.pullDownEnabled = false;
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Clears Glide's in-memory cache each time this fragment is hidden, so its images load
        // again when shown.
        Glide.get(getContext()).clearMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void lazyLoad() {
        // The isInitialized guard means lazy loading fetches skills only once; later reloads come
        // from pull-to-refresh.
        if (!isInitialized) {
            loadData();
            isInitialized = true;
        }
    }

    @Override
    public void showSkills(List<ItemModel> items) {
        // Ends the refresh state first, even when items is null or the adapter is not built yet.
        refreshLayout.refreshFinish(0);
        if (adapter != null && items != null)
            adapter.setItems(items);
    }


}
