/*
 * Shows the music hall home page: a banner carousel, a three-column grid of at most six
 * recommended sheets, and the song list of one hot sheet. The first fetchData call binds the views
 * and builds the adapters. It then reads a cached sheet result, or queries the server through
 * fetchHomeData when no cache exists. Each result goes through parseMusicSheets, which splits the
 * sheets into banners, recommendations and a hot sheet. The hot sheet starts a second query in
 * onHotSheetLoaded. The three lists and the networkLoaded and hasLoaded flags are shared by these
 * callbacks. onCreateView must run before fetchData, and fetchData before showBanner.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.cache.ModelCache;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.event.BackEvent;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BannerPagerAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.PlayHistoryAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SheetListAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.view.MyNestedScrollView;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.AutoScrollViewPager;
import com.cmcc.andmusic.widget.FixedDurationScroller;
import com.cmcc.andmusic.widget.ViewPagerIndicator;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.callback.ResultCallback;
import com.ralreno.migurun.request.MusicApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicHallHomeFragment extends MvpFragment {
    /**
     * Number of banners shown, capped at six by showBanner. PageChangeListener takes page
     * positions modulo this value.
     */
    int bannerCount = 0;

    /**
     * Index of the current banner in 0 to bannerCount - 1. showBanner resets it to 0.
     */
    int bannerPosition = 0;

    @Bind(R.id.layout_app_name_tip)
    RelativeLayout appNameTipLayout;

    @Bind(R.id.recommend_song_ry)
    RecyclerView recommendSongRy;
    @Bind(R.id.hot_play_ry)
    RecyclerView hotPlayRy;

    private TextView recommendSongTip;
    TextView hotPlayTip;

    private PullToRefreshLayout refreshLayout;

    SheetListAdapter recommendSongAdapter;
    PlayHistoryAdapter hotPlayAdapter;

    List<MusicSheetInfo> bannerSheets = new ArrayList<>();
    /**
     * parseMusicSheets reassigns this field to a subList of at most six sheets. The callbacks pass
     * the current field to updateData after each parse.
     */
    List<MusicSheetInfo> recommendSheets = new ArrayList<>(6);
    /**
     * Filled by onHotSheetLoaded with songs that have a picture URL. The same list object goes to
     * the hot-play adapter and to the play-all click.
     */
    List<MusicModel> hotSongs = new ArrayList<>();

    /**
     * Set true once a cached or fresh sheet result reaches parsing. Together with hasLoaded it
     * decides whether fetchHomeData shows the loading text.
     */
    boolean networkLoaded = false;
    @Bind(R.id.play_all)
    TextView playAll;

    @Bind(R.id.scrollView)
    MyNestedScrollView scrollView;


    MusicApi musicApi = new MusicApi();
    /**
     * Set true when the network query delivers any result. After that, an error keeps the current
     * content instead of showing error text.
     */
    private boolean hasLoaded;
    private ViewStub viewStub;
    LinearLayout finderBanner;
    /**
     * 轮播图片
     */
    AutoScrollViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;

    private ViewPagerIndicator bannerIndicator;

    private TextView moreHotAlbum;

    /**
     * Returns null and leaves the three lists unchanged when the result or its sheet list is null.
     * Otherwise it clears them and sorts each non-null sheet by title: a title with the fixed
     * escaped marker goes to onHotSheetLoaded, one containing Banner goes to bannerSheets, and the
     * rest are kept in order.
     */
    private List parseMusicSheets(QueryMusicSheetInfo musicSheetInfo) {
        if (musicSheetInfo != null) {
            ArrayList<MusicSheetInfo> sheets = musicSheetInfo.getMusicSheetInfos();
            if (sheets != null) {
                bannerSheets.clear();
                recommendSheets.clear();
                hotSongs.clear();
                List<MusicSheetInfo> commonSheets = new ArrayList<>();
                for (MusicSheetInfo sheet : sheets) {
                    if (sheet != null) {
                        String title = sheet.getTitle();
                        // The hot-sheet check runs first. A title that contains both the marker
                        // and Banner is treated only as the hot sheet.
                        if (title.contains("\u70ed\u95e8\u6b4c\u5355")) {
                            onHotSheetLoaded(sheet);
                        } else if (title.contains("Banner")) {
                            bannerSheets.add(sheet);
                        } else {
                            commonSheets.add(sheet);
                        }
                    }
                }
                int size = commonSheets.size();
                // Caps the count at six. For example, 4 common sheets give 4 recommendations, and
                // 9 give the first 6.
                size = commonSheets.size() > 6 ? 6 : size;
                recommendSheets = commonSheets.subList(0, size);
                return recommendSheets;
            }
        }
        return null;
    }

    /**
     * Requests the songs of the hot sheet and keeps those with a picture URL as MusicModel entries
     * in hotSongs. It then updates the hot list on the main thread. A null sheet does nothing.
     */
    private void onHotSheetLoaded(final MusicSheetInfo sheet) {
        if (sheet != null) {
            Observable.create(new ObservableOnSubscribe<QuerySheetMusicInfo>() {
                @Override
                public void subscribe(final ObservableEmitter<QuerySheetMusicInfo> emitter) throws Exception {
                    musicApi.querySheetMusic(activity, sheet.getMusicSheetId(), new ResultCallback() {

                        @Override
                        public void onResult(Result result) {
                            QuerySheetMusicInfo querySheetMusicInfo = (QuerySheetMusicInfo) result;
                            // The API callback emits one item and completes, which turns the
                            // callback into a stream with a single value.
                            emitter.onNext(querySheetMusicInfo);
                            emitter.onComplete();
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).map(new Function<QuerySheetMusicInfo, List<MusicModel>>() {
                @Override
                public List<MusicModel> apply(QuerySheetMusicInfo querySheetMusicInfo) throws Exception {
                    hotSongs.clear();
                    List<MusicInfo> musicInfos = null;

                    // Only result code 000000 fills the list. Any other code, -1 included, leaves
                    // hotSongs empty, and the main-thread step then shows the poor-network text.
                    if ("000000".equals(querySheetMusicInfo.getResCode())) {
                        musicInfos = querySheetMusicInfo.getMusicInfos();
                        for (MusicInfo musicInfo : musicInfos) {
                            if (!StringUtil.isEmpty(musicInfo.getPicUrl())) {
                                // Every song carries the sheet's id, title and song count.
                                // getMusicCount is parsed with Integer.parseInt, so a non-numeric
                                // count throws NumberFormatException inside map and ends the
                                // stream with an error.
                                hotSongs.add(MusicConverter.fromMusicInfo(sheet.getMusicSheetId(), sheet.getTitle(), Integer.parseInt(sheet.getMusicCount()), musicInfo));
                            }
                        }
                    } else if ("-1".equals(querySheetMusicInfo.getResCode())) {

                    }

                    return hotSongs;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The callback can arrive after the fragment is removed or its view
                            // destroyed (ButterKnife has then unbound the views below).
                            if (isAdded() && isViewCreated) {
                                // An empty list shows the poor-network text. The list view's own
                                // visibility is left as it was.
                                if (hotSongs.size() > 0) {
                                    hotPlayTip.setVisibility(View.INVISIBLE);
                                    hotPlayRy.setVisibility(View.VISIBLE);
                                    // The adapter is given the same hotSongs object the fragment
                                    // fills, then told to redraw.
                                    hotPlayAdapter.musicList = hotSongs;
                                    hotPlayAdapter.notifyDataSetChanged();
                                } else {
                                    hotPlayTip.setVisibility(View.VISIBLE);
                                    hotPlayTip.setText(R.string.network_poor);
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
        }
    }

    /**
     * Copies the first six banners, resets the position and reattaches the adapter so the pager
     * starts at page 0. For example, 8 banners give 6 pages and bannerCount 6. With a single
     * banner, auto-scroll is stopped.
     */
    private void showBanner(List<MusicSheetInfo> bannerSheets) {
        bannerCount = bannerSheets.size();
        List<MusicSheetInfo> musicSheetInfos = new ArrayList<>();
        // at most six banners are shown
        for (int i = 0; i < bannerSheets.size(); i++) {
            if (i < 6) {
                musicSheetInfos.add(bannerSheets.get(i));
            }
        }
        if (bannerCount >= 6) {
            bannerCount = 6;
        }
        bannerPosition = 0;
        bannerAdapter.setItems(musicSheetInfos);
        bannerAdapter.notifyDataSetChanged();
        // setAdapter makes the pager rebuild its pages from the new items, and setCurrentItem(0)
        // then shows the first banner.
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(0);
        if (bannerCount > 1) {
            bannerPager.startAutoScroll();
        } else {
            bannerPager.stopAutoScroll();
        }
        updateIndicator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String id = getClass().getSimpleName();
        // isViewCreated is set here, before the views are bound in fetchData, so later checks on it
        // do not prove the ButterKnife fields exist.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_music_hall_home, null);
        // EventBus throws when the same subscriber is registered twice, so the check lets the view
        // be created again safely. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the stub is looked up here. fetchData inflates it, and its later lookups depend on
        // that.
        viewStub = (ViewStub) rootView.findViewById(R.id.frag_music_view_stub);
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The indicator exists only after fetchData. This call is reached only from showBanner and the
     * page listener, which both run after fetchData.
     */
    final void updateIndicator() {
        if (getActivity() != null) {
            bannerIndicator.setItemCount(bannerCount);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus, drops pending pager messages, then clears the bound fields
        // through ButterKnife.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (bannerPager != null) {
            bannerPager.addOnPageChangeListener(null);
            if (bannerPager.handler != null) {
                // A null argument removes every pending message and runnable on the pager's
                // handler, so no queued scroll step runs after the view is gone.
                bannerPager.handler.removeCallbacksAndMessages(null);
            }
        }
        ButterKnife.unbind(this);
    }

    @Override
    public final void fetchData() {
        super.fetchData();
        if (!isInitialized) {
            // A ViewStub inflates its layout when made visible. So this runs before the bind and
            // the findViewById calls below.
            viewStub.setVisibility(View.VISIBLE);
            ButterKnife.bind(this, rootView);
            recommendSongTip = (TextView) rootView.findViewById(R.id.recommend_song_tv);
            hotPlayTip = (TextView) rootView.findViewById(R.id.hot_play_tv);

            refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view_hall_home);
            refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                    MusicHallHomeFragment.this.fetchHomeData();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                }
            });

            // Three columns, so six recommended sheets fill two rows.
            GridLayoutManager grid = new GridLayoutManager(getActivity(), 3);
            recommendSongRy.setLayoutManager(grid);
            recommendSongRy.setFocusable(false);
            recommendSongAdapter = new SheetListAdapter(getActivity(), recommendSheets);
            recommendSongRy.setAdapter(recommendSongAdapter);

            // canScrollVertically returns false, so the hot list never scrolls by itself and
            // scrolling is left to its parents.
            LinearLayoutManager lineMgr = new LinearLayoutManager(getActivity()) {
                @Override
                public final boolean canScrollVertically() {
                    return false;
                }
            };
            lineMgr.setOrientation(OrientationHelper.VERTICAL);
            hotPlayRy.setLayoutManager(lineMgr);
            hotPlayRy.setFocusable(false);
            hotPlayAdapter = new PlayHistoryAdapter(getActivity(), hotSongs);
            hotPlayRy.setAdapter(hotPlayAdapter);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appNameTipLayout.getLayoutParams();
            // Sets a 60 dp height and 10 dp of bottom padding, converted to pixels for the device.
            // setLayoutParams applies the changed height.
            params.height = DensityUtil.dipToPx(getContext(), 60.0F);

            appNameTipLayout.setPadding(0, 0, 0, DensityUtil.dipToPx(getContext(), 10.0F));
            appNameTipLayout.setLayoutParams(params);

            //全部播放监听器
            playAll.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Plays the whole hot list starting from its first song. It does nothing while
                    // the list is empty.
                    if (!hotSongs.isEmpty()) {
                        PlayNewAlbumActivity.start(getActivity(), "", hotSongs, hotSongs.get(0));
                    }
                }
            });
            //轮播图
            finderBanner = (LinearLayout) rootView.findViewById(R.id.finder_banner);
            moreHotAlbum = (TextView) rootView.findViewById(R.id.more_hot_ablum);
            // The banner area stays hidden until a sheet result has been parsed. Both success
            // callbacks show it.
            finderBanner.setVisibility(View.GONE);
            bannerPager = (AutoScrollViewPager) rootView.findViewById(R.id.finder_view_pager);
            bannerIndicator = (ViewPagerIndicator) rootView.findViewById(R.id.finder_view_pager_indicator);
            FixedDurationScroller scroller = new FixedDurationScroller(activity, new DecelerateInterpolator());
            scroller.replaceViewPagerScroller(bannerPager);
            bannerIndicator.setViewPager(bannerPager);
            bannerAdapter = new BannerPagerAdapter(getActivity());
            bannerAdapter.infiniteLoop = true;
            moreHotAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HotAlbumActivity.start(getActivity());
                }
            });
            bannerPager.addOnPageChangeListener(new PageChangeListener());
            // Waits 3000 ms between automatic page changes.
            bannerPager.setInterval(3000L);
            bannerPager.stopAutoScroll();
            // The flag is set before the loads start. A later fetchData call skips this setup even
            // while those loads are still running.
            isInitialized = true;
            Observable.create(new ObservableOnSubscribe<QueryMusicSheetInfo>() {
                @Override
                public void subscribe(ObservableEmitter<QueryMusicSheetInfo> emitter) throws Exception {
                    // Reads the cache on an IO thread. A hit emits the cached result for parsing.
                    // A miss leaves networkLoaded false, runs the network query and completes
                    // without an item.
                    QueryMusicSheetInfo queryMusicSheetInfo = ModelCache.loadModel(QueryMusicSheetInfo.class);
                    if (queryMusicSheetInfo == null) {
                        networkLoaded = false;
                        // This runs on the background thread, and fetchHomeData moves its own view
                        // changes to the UI thread with runOnUiThread.
                        fetchHomeData();
                        emitter.onComplete();
                    } else {
                        emitter.onNext(queryMusicSheetInfo);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<QueryMusicSheetInfo, List>() {
                        @Override
                        public List apply(QueryMusicSheetInfo queryMusicSheetInfo) throws Exception {
                            networkLoaded = true;
                            return parseMusicSheets(queryMusicSheetInfo);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Shows the cached grid, banner area and carousel. Hot songs arrive
                            // separately, because parsing called onHotSheetLoaded.
                            recommendSongAdapter.updateData(recommendSheets, false);
                            finderBanner.setVisibility(View.VISIBLE);
                            showBanner(bannerSheets);
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
            refreshLayout.autoRefresh();
        }
        // Runs on every call, not only the first. It also runs when showBanner has stopped
        // scrolling for a single banner.
        bannerPager.startAutoScroll();
    }

    /**
     * 轮播器页面变化的监听器
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Keeps bannerPosition and the indicator in step with the pager. For example, page 13 with
         * 6 banners gives index 1. A count of 0 maps to 0, which avoids a modulo by zero.
         */
        public final void onPageSelected(int integer) {
            if (bannerCount > 0) {
                bannerPosition = integer % bannerCount;
            } else {
                bannerPosition = 0;
            }

            updateIndicator();
        }

        public final void onPageScrolled(int i, float v, int i1) {

        }

        public final void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isViewCreated) {
            if (bannerPager != null) {
                // Auto-scroll is paused on resume. fetchData restarts it.
                bannerPager.stopAutoScroll();
            }
        }
        // Glide's in-memory image cache is cleared on every resume, so images are loaded again
        // from its other caches or the network.
        Glide.get(getContext()).clearMemory();
    }

    /**
     * Queries all sheets from the server. It shows the loading text only while neither flag is
     * set. On success it caches, parses and refreshes the grid and banners. On error it ends the
     * refresh and shows poor-network text only when there is neither an earlier result nor a
     * cache.
     */
    public final void fetchHomeData() {
        if (!hasLoaded && !networkLoaded) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recommendSongTip.setVisibility(View.VISIBLE);
                        recommendSongTip.setText(R.string.obtain);
                        hotPlayTip.setVisibility(View.VISIBLE);
                        hotPlayTip.setText(R.string.obtain);
                    }
                });
            }
        }
        Observable.create(new ObservableOnSubscribe<QueryMusicSheetInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<QueryMusicSheetInfo> emitter) throws Exception {
                musicApi.queryMusicSheet(activity, "", "", new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        QueryMusicSheetInfo queryMusicSheetInfo = (QueryMusicSheetInfo) result;
                        // Set inside the API callback before parsing, so any delivered result
                        // counts as loaded, whatever its code.
                        hasLoaded = true;
                        emitter.onNext(queryMusicSheetInfo);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<QueryMusicSheetInfo, List>() {
                    @Override
                    public List apply(QueryMusicSheetInfo queryMusicSheetInfo) throws Exception {
                        // The cache is written before parsing. A later launch then reads this
                        // result in fetchData.
                        ModelCache.saveModel(queryMusicSheetInfo);
                        networkLoaded = true;
                        return parseMusicSheets(queryMusicSheetInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Returns when the fragment is not added, has no view or is detached, so
                        // the views below are not touched then.
                        if (!isAdded() || !isViewCreated || isDetached()) {
                            return;
                        }
                        // Passes 0 here, while the error path passes 1.
                        refreshLayout.refreshFinish(0);
                        recommendSongAdapter.updateData(recommendSheets, false);
                        finderBanner.setVisibility(View.VISIBLE);
                        // Only the recommend tip is hidden here. The hot tip changes when the hot
                        // songs arrive.
                        recommendSongTip.setVisibility(View.INVISIBLE);
                        showBanner(bannerSheets);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isAdded() || !isViewCreated || isDetached()) {
                            return;
                        }
                        refreshLayout.refreshFinish(1);
                        // When a result arrived earlier, the current content stays and no error
                        // text is shown.
                        if (hasLoaded) {
                            return;
                        }
                        // 缓存中没有内容，则显示错误界面
                        Object result = ModelCache.loadModel(QueryMusicSheetInfo.class);
                        if (result == null) {
                            recommendSongTip.setVisibility(View.VISIBLE);
                            recommendSongTip.setText(R.string.network_poor);
                            hotPlayTip.setVisibility(View.VISIBLE);
                            hotPlayTip.setText(R.string.network_poor);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterHomeVisible(BackEvent event) {

    }
}
