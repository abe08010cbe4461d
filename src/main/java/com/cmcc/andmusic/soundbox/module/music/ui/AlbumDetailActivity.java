/*
 * Shows one song sheet or album: a collapsing header with cover, name and owner, and below it the
 * song list with play-all, share, push-to-speaker and edit actions. onCreate reads the sheet id,
 * type, name, cover and expected song count from the intent. It shows any cached copy, read on a
 * background thread, and then fetches online data. Type 5 sheets are fetched page by page through
 * MusicSheetApi; every other type comes from one SheetApi call. Each successful response is
 * written to a per-user cache and drawn by updateSheetView, which also builds the empty, retry and
 * removed states. EventBus events close the screen, reload it, delete a song after confirmation or
 * start the share animation.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.cache.JsonUtil;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.utils.LoadingHelper;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.MusicEvent;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.OpenEvent;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.event.VisibilityEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.input.TransitionListener;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseChannelDialog;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.message.ui.AppBarStateListener;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.AlbumDetailAdapter;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicSheetApi;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.MyDrawableTextView;
import com.cmcc.andmusic.widget.RoundImageView;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.callback.ResultCallback;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 歌单详情
 */

public class AlbumDetailActivity extends BaseMusicActivity {
    /**
     * emptyView and btnAddSong exist only while the empty state is shown; removeEmptyView sets
     * both back to null.
     */
    private LinearLayout emptyView;
    private Button btnAddSong;
    RecyclerView recyclerView;
    // 歌单/专辑的音乐数据
    SheetInfo sheetInfo;
    // 列表Adapter
    AlbumDetailAdapter mAdapter;
    // 专辑id，专辑类型，专辑名称
    String sheetId;
    /**
     * albumType drives most of the branching here. 5 means paged loading. 1 and 5 get the select
     * dialog from the menu instead of the edit dialog. 4 syncs collections and shows the
     * collection icon. 2 always gets the more icon.
     */
    int albumType;
    String albumName;
    // 专辑封面
    String albumPic;
    private LinearLayout push2Channel;
    private TextView tvcp2device;
    private ImageView iv_cp2device;
    private LinearLayout shareLayout;
    private TextView tvshare;
    private ImageView iv_share;
    private LinearLayoutManager layoutManager;
    private TransitionListener transitionListener;
    /**
     * Mirrors the last updateShareState call and gates the share and push clicks.
     */
    private boolean shareEnabled;
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    TextView tvTotalCount;

    /**
     * On Lollipop and later, when a transition view is given, the view animates in as a shared
     * element under the image_transition_name string; otherwise a plain start is used. The total
     * becomes the song limit used for type 5 sheets.
     */
    public static void start(Activity startingActivity, String id, int category, int total, String albumName, String picUrl, View transitionView) {
        Intent intent = new Intent(startingActivity, AlbumDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("sheetId", id);
        bundle.putInt("albumType", category);
        bundle.putInt("musicCount", total);
        bundle.putString("albumName", albumName);
        bundle.putString("albumPic", picUrl);

        intent.putExtras(bundle);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && transitionView != null) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(startingActivity, transitionView,
                    startingActivity.getResources().getString(R.string.image_transition_name));
            startingActivity.startActivity(intent, options.toBundle());
        } else {
            startingActivity.startActivity(intent);
        }
    }

    /**
     * Puts the same extras as start, but the type is fixed to 5, so the screen loads page by page,
     * and no shared-element transition is used.
     */
    public static void startRemote(Activity startingActivity, String sheetId, int total, String albumName, String picUrl) {
        Intent intent = new Intent(startingActivity, AlbumDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("sheetId", sheetId);
        bundle.putInt("albumType", 5);
        bundle.putInt("musicCount", total);
        bundle.putString("albumName", albumName);
        bundle.putString("albumPic", picUrl);

        intent.putExtras(bundle);

        startingActivity.startActivity(intent);
    }

    /**
     * 关闭acitivity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelete(OpenEvent event) {
        // With a network a SearchEvent is posted and then the screen finishes; offline the event
        // is ignored and the screen stays open.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new SearchEvent().post();
            finish();
        }
    }

    // 是否已显示过缓存数据，已显示则不再展示加载中
    boolean dataFromCache = false;

    // 把数据保存到缓存
    private void saveSheetCache(SheetInfo sheetInfo) {
        // The cache key joins the member id and sheet id, so each user keeps a separate copy per
        // sheet; loadFromCache must build the same key.
        // With no signed-in user no key can be built, so nothing is cached.
        if (BaseApplication.getInstance().getUserInfo() == null) return;
        String key = "albumDetail" + BaseApplication.getInstance().getUserInfo().getMemberId() + sheetId;
        BaseApplication.getInstance().getCache().putBytes(key, JsonUtil.toBytes(sheetInfo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // immersive is assigned before super.onCreate, so it already holds true while the base
        // class's onCreate runs.
        immersive = true;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_detail, true);

        // A current speaker whose getDevOs() is 3 gets the _g4 collapsing layout; any other case,
        // including no bound speakers, gets the default one. The isEmpty check comes first, so
        // with no speakers the current speaker is never asked for.
        if (!BaseApplication.getInstance().getSoundBoxes().isEmpty() && SoundBoxHelper.getCurrentSoundBox() != null
                && SoundBoxHelper.getCurrentSoundBox().getDevOs() == 3) {
            setCollapsingLayout(R.layout.layout_album_detail_collapsing_view_g4);
        } else {
            setCollapsingLayout(R.layout.layout_album_detail_collapsing_view);
        }
        initTitleBar();
        setBottomControlVisible(true);

        // The guard matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            sheetId = data.getString("sheetId");
            albumType = data.getInt("albumType");
            // The two prefixes are stripped from the passed name here, and updateSheetView strips
            // them again from the server's sheet name.
            albumName = data.getString("albumName").replace("Banner_", "").replace("专辑_", "");
            maxMusicCount = data.getInt("musicCount");
            // A missing or non-positive count falls back to 20, so a type 5 sheet then loads a
            // single page ending at 20.
            maxMusicCount = maxMusicCount > 0 ? maxMusicCount : 20;
            albumPic = data.getString("albumPic");
        } else {
            ToastUtils.show("参数有误");
            finish();
        }

        contentView = (LinearLayout) findViewById(R.id.album_detail_contentView);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // The listener removes itself on its first call, using the pre-Jelly Bean method name on
        // old systems, so it runs only once.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done but before display
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                appBarLayout.getMeasuredHeight();
                DensityUtil.getScreenWidth();
            }
        });
        // 监听顶部折叠状态
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(int state) {
                // The name is placed in the toolbar only when the header is fully collapsed; the
                // expanded and in-between states clear it while the header's own name view is on
                // screen.
                if (state == AppBarStateListener.ScrollState.EXPANDED) {
                    collapsingToolbar.setTitle("");
                    toolbarTitle.setVisibility(View.GONE);
                } else if (state == AppBarStateListener.ScrollState.COLLAPSED) {
                    collapsingToolbar.setTitle(albumName);
                    toolbarTitle.setText(albumName);
                    toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    toolbarTitle.setVisibility(View.VISIBLE);
                } else {
                    collapsingToolbar.setTitle("");
                    toolbarTitle.setVisibility(View.GONE);
                }
            }
        });
        push2Channel = (LinearLayout) findViewById(R.id.push_to_channel_linear);
        tvcp2device = (TextView) findViewById(R.id.channel_add2device_tv);
        iv_cp2device = (ImageView) findViewById(R.id.push_to_channel_img);
        // push2Channel is null-checked so a collapsing layout without it still loads. shareLayout
        // is not checked, so every collapsing layout used here must contain it.
        if (push2Channel != null) {
            push2Channel.setOnClickListener(this);
        }
        tvshare = (TextView) findViewById(R.id.share_album_tv);
        shareLayout = (LinearLayout) findViewById(R.id.share_album_linear);
        iv_share = (ImageView) findViewById(R.id.share_album_img);
        shareLayout.setOnClickListener(this);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        albumPicImage = (ImageView) findViewById(R.id.album_pic);
        mAlbumName = (MyDrawableTextView) findViewById(R.id.album_name);
        mAlbumName.setMText(albumName);
        mAlbumName.setTextColor(getResources().getColor(R.color.white));
        myCollectionImage = (ImageView) findViewById(R.id.iv_my_collection);
        myCollectionImage.setVisibility(View.GONE);
        llAlbumOwner = (LinearLayout) findViewById(R.id.layout_album_create_info);
        llAlbumOwner.setOnClickListener(this);
        ownerImage = (RoundImageView) findViewById(R.id.iv_album_create_avatar);
        ownerName = (TextView) findViewById(R.id.tv_album_creator);

        // The blurred default goes in first, so the header has a background until the album
        // picture loads, or for good when none was passed.
        ImageLoader.loadBlurredResource(appBarLayout, R.drawable.music_default);
        if (!StringUtil.isEmpty(albumPic)) {
            ImageLoader.loadRoundedSized(albumPicImage, albumPic,
                    R.drawable.music_default, R.drawable.music_default
            );
            ImageLoader.loadBlurred(appBarLayout, albumPic,
                    R.drawable.music_default);
        } else {
            ImageLoader.loadResource(albumPicImage, R.drawable.music_default);
        }

        backButton.setImageResource(R.mipmap.icon_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        toolbarTitle.setVisibility(View.GONE);
        moreButton = (ImageView) findViewById(R.id.right_iv);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.album_detail_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the sheet id and type at construction; the songs arrive later through
        // setItems.
        mAdapter = new AlbumDetailAdapter(this, getSupportFragmentManager(), sheetId, albumType);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        netExceptionLayout = (LinearLayout) findViewById(R.id.net_exception);
        netExceptionTitle = (TextView) findViewById(R.id.net_exception_tv1);
        netExceptionHint = (TextView) findViewById(R.id.net_exception_tv2);
        netExceptionImage = (ImageView) findViewById(R.id.no_book_im);
        // Types 1 and 5 leave the share controls and scroll flags as the layout sets them. Other
        // types start with share disabled and a fixed header until data arrives.
        if (1 == albumType || 5 == albumType) { // 默认歌单

        } else {
            updateShareState(false);
            setHeaderSnap(true);
        }

        headerLayout = (LinearLayout) findViewById(R.id.header_linear);
        // The play-all header is inflated into headerLayout and hidden, together with
        // playAllLayout, until updateSheetView finds songs.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_album_detail_play_all, headerLayout, false);
        headerLayout.removeAllViews();
        headerLayout.addView(headerView);
        playAllLayout = (LinearLayout) headerView.findViewById(R.id.layout_play_all);
        tvTotalCount = (TextView) headerView.findViewById(R.id.tv_list_total);
        playAllImage = (ImageView) headerView.findViewById(R.id.layout_play_all_img);
        playAllText = (TextView) headerView.findViewById(R.id.layout_play_all_txt);
        playAllLayout.setOnClickListener(this);

        headerLayout.setVisibility(View.GONE);
        playAllLayout.setVisibility(View.GONE);

        // 先加载缓存数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFromCache(true);
            }
        }).start();

        // 加载在线数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the network load is posted 50 ms later on uiHandler instead of
            // running inside onCreate; older systems have no transition and load at once.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 50);
        } else {
            // 跳过转场动画，加载数据
            skipDelay = true;
            loadData();
        }
    }

    /**
     * Nothing is written to outState and super is not called, so no state, not even the base
     * Activity's view state, is saved for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        // onStop clears the header background, so it is loaded again here each time the screen
        // comes back.
        super.onStart();
        if (appBarLayout != null) {
            ImageLoader.loadBlurred(appBarLayout, albumPic,
                    R.drawable.music_default);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();

        // 内存释放
        if (appBarLayout != null) {
            appBarLayout.setBackground(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the guarded register in onCreate, so events stop reaching a destroyed screen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow().getEnterTransition() != null) {
            getWindow().getEnterTransition().removeListener(transitionListener);
        }
    }

    // 低版本系统无转场动画时直接加载的标志
    private boolean skipDelay = false;

    // 咪咕歌单分页加载
    private MusicSheetApi sheetMusicLoader = new MusicSheetApi();
    // 最多只加载限定的首数
    private int maxMusicCount = 100;
    /**
     * Turns false after result code 999009; the failure view then shows the removed-resource
     * message with no tap-to-retry handler.
     */
    boolean canRetry = true;
    // 下一页的起始位置，以及本页的结束位置
    private int nextOffset = 0, pageEnd = 0;
    /**
     * 是否为第一次加载
     */
    private boolean isFirstPage = true;
    /**
     * 保存已经加载的音乐列表
     */
    private ArrayList<MusicModel> loadedMusic = new ArrayList<>();

    /**
     * 加载在线的歌单数据
     */
    void loadData() {
        // The loading text appears only when no cached copy was shown, so a cached list is not
        // covered by it.
        if (!dataFromCache) showLoading();

        // The first page ends at min(50, maxMusicCount): with 120 it asks for 0 to 50, and with 30
        // it asks for 0 to 30 and no further page follows.
        if (5 == albumType) { // 分页加载
            int end = maxMusicCount > 50 ? 50 : maxMusicCount;
            // A reload starts over from offset 0 with a new list, so pages from an earlier load
            // are not appended again.
            loadedMusic = new ArrayList<>();
            nextOffset = 0;
            loadSheetMusic(sheetId, nextOffset, end);
        } else {
            // The loading helper is hidden before the single-call request; the net exception
            // layout keeps its loading text until updateSheetView removes it.
            LoadingHelper.hide();
            final long start = System.currentTimeMillis();
            SheetApi.getMusicListBySheetId2(this, sheetId,
                    new MyCallback<BaseAckMsg<SheetInfo>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<SheetInfo> data, int page) {
                            BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                            LoadingHelper.hide();
                            System.currentTimeMillis();
                            if (code == 1) {
                                // The response can arrive after the screen is gone; returning here
                                // avoids touching destroyed views.
                                if (isDestroyed() || baseAckMsg == null)
                                    return;

                                sheetInfo = (SheetInfo) baseAckMsg.getData();

                                if (sheetInfo != null) {
                                    List<MusicModel> list = ((SheetInfo) baseAckMsg.getData()).getList();
                                    // Each song is tagged with album type 2 before caching, so
                                    // cached and live lists carry the same tag.
                                    for (MusicModel model : list) {
                                        model.setAlbumType(2);
                                    }
                                    sheetInfo.setList(list);
                                }
                                // Only type 4 sheets sync their collection state through
                                // MusicCollectHelper, and this happens before the result is cached
                                // and shown.
                                if (albumType == 4) {
                                    MusicCollectHelper.syncSheetCollections(sheetInfo);
                                }
                                // Saving before drawing means the next open of this sheet can show
                                // the same list straight from cache.
                                saveSheetCache(sheetInfo);
                                updateSheetView(sheetInfo);
                            } else {
                                // A refused request removes the loading layout and toasts the
                                // server message; whatever list was already shown, cached or none,
                                // stays as it is.
                                removeNetExceptionView();
                                showToast(baseAckMsg.getMsg());
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                            // A transport failure falls back to the cache. With init false, a miss
                            // draws the null state with the retry or removed message.
                            loadFromCache(false);
                        }
                    });
        }
    }

    /**
     * Requests one page, from start to end, of a type 5 sheet, and on success chains the next page
     * until maxMusicCount is reached. pageEnd is computed before the request because the callback
     * uses it as the end of the next page.
     */
    private void loadSheetMusic(final String id, final int start, final int end) {
        // Worked example with maxMusicCount 120. The call (0, 50) sets pageEnd to 100. The call
        // (51, 100) sets it to 150, clamped to 120. The call (101, 120) leaves pageEnd alone
        // because 120 is not above 120, and its callback stops chaining.
        if (maxMusicCount > end) {
            pageEnd = end + 50;

            if (pageEnd >= maxMusicCount) {
                pageEnd = maxMusicCount;
            }
        }

        sheetMusicLoader.queryMusicSheet(this, id, start, end, new ResultCallback() {
            @Override
            public void onResult(Result data) {
                QuerySheetMusicInfo infos = (QuerySheetMusicInfo) data;
                // Pages can arrive after the screen closes; a destroyed activity ignores them, and
                // the chain ends there.
                if (AlbumDetailActivity.this.isDestroyed()) {
                    return;
                }

                // "000000" appends the page. "-1" falls back to the cache. "999009" disables retry
                // before the cache fallback. Any other code toasts the server message and then
                // falls back to the cache.
                if ("000000".equals(infos.getResCode())) {
                    // The header SheetInfo is built only from the first page, with source 1 and an
                    // empty user id, so updateSheetView treats it as a sheet with no owner
                    // account; later pages reuse it.
                    if (isFirstPage) {
                        sheetInfo = new SheetInfo();
                        Sheet sheet = new Sheet();
                        sheet.setSheetId(id);
                        sheet.setSheetName(albumName);
                        sheet.setSheetSource(1);
                        sheet.setSheetPic(albumPic);
                        sheet.setSheetType(albumType);
                        sheet.setMusicCount(infos.getCount());
                        sheetInfo.setSheetInfo(sheet);
                        sheetInfo.setUserId("");
                        sheetInfo.setSum(infos.getCount());
                        sheetInfo.setHasDeleted(0);
                        sheetInfo.setMemberName(getString(R.string.migu_music_creat));
                        isFirstPage = false;
                    }

                    // Pages accumulate in loadedMusic, and the whole list so far is cached and
                    // drawn after every page, so the screen grows as pages arrive.
                    List<MusicInfo> musicInfos = infos.getMusicInfos();
                    for (MusicInfo musicInfo : musicInfos) {
                        loadedMusic.add(MusicConverter.fromMusicInfo(id, albumName, infos.getCount(), musicInfo));
                    }
                    sheetInfo.setList(loadedMusic);
                    saveSheetCache(sheetInfo);
                    updateSheetView(sheetInfo);
                    // Chaining continues only while the requested end is below the limit; the next
                    // start is end + 1, for example 51 after a page that ended at 50.
                    if (maxMusicCount > end) {
                        nextOffset = end + 1;
                        loadSheetMusic(id, nextOffset, pageEnd);
                    }
                } else if ("-1".equals(infos.getResCode())) {
                    loadFromCache(false);
                } else if ("999009".equals(infos.getResCode())) {
                    // Retry is switched off before the fallback, so a cache miss shows the
                    // removed-resource state rather than the retry prompt.
                    canRetry = false;
                    loadFromCache(false);
                } else {
                    showToast(infos.getResMsg());
                    loadFromCache(false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设置折叠区域的滚动标志：16 为吸附，3 为滚动并折叠退出
     */
    private void setHeaderSnap(boolean snap) {
        // In AppBarLayout, flag 1 is scroll and 2 is exit-until-collapsed, so 3 lets the header
        // collapse as the list scrolls. 16 alone lacks the scroll bit, so the header stays fixed.
        AppBarLayout.LayoutParams cp = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        if (snap) {
            cp.setScrollFlags(16);
        } else {
            cp.setScrollFlags(3);
        }
        // The params are set again so the changed flags are applied to the view.
        collapsingToolbar.setLayoutParams(cp);
    }

    /**
     * 专辑图片区域
     */
    ImageView albumPicImage;
    MyDrawableTextView mAlbumName;
    ImageView myCollectionImage;
    LinearLayout headerLayout;
    LinearLayout llAlbumOwner;
    RoundImageView ownerImage;
    TextView ownerName;
    ImageView moreButton;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;

    /**
     * 更新分享和推送按钮的可用状态
     */
    private void updateShareState(boolean enable) {
        // The share icon and text always follow enable. The push-to-device control is greyed only
        // when no speaker is bound; with any speaker the method returns before touching it,
        // leaving it as it was.
        shareEnabled = enable;
        iv_share.setImageResource(enable ? R.drawable.asset_music__ico_normal :
                R.drawable.asset_music__ico_disabled);
        tvshare.setTextColor(enable ? getResources().getColor(R.color.white) :
                getResources().getColor(R.color.text_color_hint));

        if (BaseApplication.getInstance().getSoundBoxes().size() > 0) return;

        iv_cp2device.setImageResource(R.drawable.asset_add__ico_disabled);
        tvcp2device.setTextColor(getResources().getColor(R.color.text_color_hint));
    }

    @SuppressWarnings("deprecation")
    private void updateSheetView(final SheetInfo currentSheet) {
        // Cache and page callbacks can run after the screen closes, so a destroyed activity draws
        // nothing.
        if (isDestroyed()) return;
        recyclerView.setVisibility(View.VISIBLE);
        if (currentSheet != null) {
            // Removing the net exception layout nulls its fields, so later showLoading calls and
            // the failure branch below find no layout and show nothing.
            removeNetExceptionView();
            albumName = currentSheet.getSheetInfo().getSheetName().replace("Banner_", "").replace("专辑_", "");
            mAlbumName.setMText(albumName);
            mAlbumName.setTextColor(getResources().getColor(R.color.white));
            // The count is the sum stored on the sheet; for paged sheets it is the full count from
            // the first page, even while later pages are still loading.
            tvTotalCount.setText(getString(R.string.text_music_count, sheetInfo.getSum()));

            myCollectionImage.setVisibility(4 == albumType ? View.VISIBLE : View.GONE);
            llAlbumOwner.setVisibility(View.VISIBLE);
            ownerName.setText(currentSheet.getMemberName());
            moreButton.setVisibility(View.VISIBLE);
            // An empty user id means no owner account and gives the add icon. An owner id equal to
            // the signed-in member, or any type 2 sheet, gives the more icon. A non-empty id is
            // parsed with Integer.parseInt, so it must be numeric.
            if (StringUtil.isEmpty(currentSheet.getUserId())) {
                moreButton.setImageResource(R.drawable.ic_add_album);
            } else {
                if (BaseApplication.getInstance().getUserInfo() != null
                        && Integer.parseInt(currentSheet.getUserId()) == BaseApplication.getInstance().getUserInfo().getMemberId()
                        || 2 == albumType) {
                    moreButton.setImageResource(R.drawable.ic_album_detail_more);
                } else {
                    moreButton.setImageResource(R.drawable.ic_add_album);
                }
            }
            String userPic = currentSheet.getMemberIcon();
            // A member icon is rewritten by replaceXWithM and turned into an https URL before
            // loading. Without one, type 5 sheets, ownerless sheets and owner id -1 get the logo
            // drawable, and any other case keeps the previous image.
            if (!StringUtil.isEmpty(userPic)) {
                String temp = StringUtil.replaceXWithM(userPic);
                temp = StringUtil.toHttpsUrl(temp);
                ImageLoader.loadUserIcon(ownerImage, temp);
            } else if (albumType == 5 || StringUtil.isEmpty(currentSheet.getUserId())
                    || Integer.parseInt(currentSheet.getUserId()) == -1) {
                ownerImage.setImageResource(R.drawable.migu_logo);
            }

            String _albumPic = currentSheet.getSheetInfo().getSheetPic();
            // A server cover replaces the header picture only when it differs from the one shown.
            // Without a cover, the first song's picture is used after the same URL rewriting.
            if (!StringUtil.isEmpty(_albumPic)) {
                if (StringUtil.isEmpty(albumPic) || !albumPic.equals(_albumPic)) {
                    ImageLoader.loadBlurred(appBarLayout, _albumPic,
                            R.drawable.music_default);
                    ImageLoader.loadRoundedWithRadius(albumPicImage, _albumPic, R.drawable.music_default);

                    albumPic = _albumPic;
                }
            } else if (!currentSheet.getList().isEmpty()) {
                String _musicPic = currentSheet.getList().get(0).getMusicPic();

                if (!StringUtil.isEmpty(_musicPic)) {
                    String temp = StringUtil.replaceXWithM(_musicPic);
                    temp = StringUtil.toHttpsUrl(temp);
                    ImageLoader.loadRoundedWithRadius(albumPicImage, temp, R.drawable.music_default);
                    ImageLoader.loadBlurred(appBarLayout, temp, R.drawable.music_default);
                    albumPic = temp;
                }
            }

            List<MusicModel> result = currentSheet.getList();
            // The empty flag switches several views together: header and play-all hidden, share
            // off, empty view shown and header fixed.
            boolean isMusicListEmpty = result.isEmpty();

            playAllLayout.setVisibility(isMusicListEmpty ? View.GONE : View.VISIBLE);
            headerLayout.setVisibility(isMusicListEmpty ? View.GONE : View.VISIBLE);
            updateShareState(!isMusicListEmpty);
            updateEmptyView(isMusicListEmpty);
            setHeaderSnap(isMusicListEmpty);

            // musicList is rebuilt on each draw, so the dialogs always get the latest sheet's
            // songs.
            musicList.clear();
            String id = sheetId;
            String name = albumName;

            // Every song is tagged in place with this sheet's id and name, and its play log id is
            // set to the list size; in a 3-song list each song gets 3.
            int count = result.size();
            if (result != null) {
                List<MusicModel> _list = new ArrayList<>();
                for (MusicModel m : result) {
                    m.setAlbumId(id);
                    m.setAlbumName(name);
                    m.setPlayLogId(count);
                    _list.add(m);
                }
                result = _list;
            }
            musicList.addAll(result);

            // Play-all is enabled only while sheetInfo has songs, and its text colour switches
            // with it.
            playAllImage.setEnabled(hasSheetMusic());
            playAllText.setTextColor(hasSheetMusic() ? getResources().getColor(R.color.text_black1) : getResources().getColor(R.color.text_color_3));

            mAdapter.setItems(result);
        } else {
            // Null means neither the network nor the cache gave data, so everything list-related
            // is hidden and share is disabled.
            playAllLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            updateShareState(false);
            setHeaderSnap(true);
            // Types 1 and 5 still show the default creator name and logo, so the owner row is not
            // blank.
            if (albumType == 1) {
                llAlbumOwner.setVisibility(View.VISIBLE);
                ownerName.setText(R.string.migu_music_creat);
                ownerImage.setImageResource(R.drawable.migu_logo);
            } else if (albumType == 5) {
                llAlbumOwner.setVisibility(View.VISIBLE);
                ownerName.setText(R.string.migu_music_creat);
                ownerImage.setImageResource(R.drawable.migu_logo);
            }

            recyclerView.setVisibility(View.GONE);

            removeEmptyView();

            // The retry prompt reloads on tap. Both branches need netExceptionLayout, so once a
            // successful draw has removed it, neither branch shows anything.
            if (canRetry) {
                if (netExceptionLayout != null) {
                    netExceptionLayout.setVisibility(View.VISIBLE);
                    netExceptionTitle.setVisibility(View.VISIBLE);
                    netExceptionImage.setVisibility(View.GONE);
                    netExceptionHint.setText("点击屏幕刷新重试");
                    netExceptionHint.setVisibility(View.VISIBLE);
                    netExceptionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            } else {
                if (netExceptionLayout != null) {
                    netExceptionLayout.setVisibility(View.VISIBLE);
                    netExceptionTitle.setVisibility(View.GONE);
                    netExceptionImage.setVisibility(View.VISIBLE);
                    netExceptionHint.setText("抱歉，资源已下架\n带来不便请谅解");
                    netExceptionLayout.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * 播放全部
     */
    LinearLayout playAllLayout;
    ImageView playAllImage;
    TextView playAllText;

    /**
     * 内容区域
     */
    private LinearLayout contentView;

    /**
     * Gates play-all, share and push; sheetInfo must be loaded and its list non-empty.
     */
    boolean hasSheetMusic() {
        return sheetInfo != null && !sheetInfo.getList().isEmpty();
    }

    /**
     * Holds the songs tagged by updateSheetView; it is passed to the add, select and edit screens.
     */
    List<MusicModel> musicList = new ArrayList<>();

    TextView netExceptionTitle;
    TextView netExceptionHint;
    ImageView netExceptionImage;

    /**
     * Reads the entry under the same key saveSheetCache writes. Without a signed-in user nothing
     * is read, and that counts as a miss.
     */
    private void loadFromCache(final boolean init) {
        byte[] data = null;
        if (BaseApplication.getInstance().getUserInfo() != null) {
            data = BaseApplication.getInstance().getCache().getBytes("albumDetail" + BaseApplication.getInstance().getUserInfo().getMemberId() + sheetId);
        }
        // A hit sets dataFromCache so loadData skips the loading view. The data is parsed on the
        // calling thread, which at startup is a background thread, and then drawn on the UI
        // thread.
        if (data != null && data.length != 0) {
            dataFromCache = true;
            sheetInfo = (SheetInfo) JsonUtil.fromBytes(data);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSheetView(sheetInfo);
                }
            });
        } else {
            dataFromCache = false;

            // 无缓存，且不是首次读取缓存时，显示无数据提示
            if (!init) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSheetView(null);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the double-click guard, so only the cases
        // below are skipped on a fast repeat.
        super.onClick(v);
        if (!StatusBarHelper.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_album_detail_empty:
                case R.id.btn_empty_add_song:
                    // This case needs no network check and opens the song picker with the current
                    // musicList.
                    AlbumListToAddActivity.start(this, sheetId, albumName, albumType, musicList);
                    break;
                case R.id.push_to_channel_linear:
                    // Offline the click does nothing and shows no message, the same as the share,
                    // play-all and menu cases.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // shareEnabled is checked first, with song_null, and then hasSheetMusic,
                        // with song_disable. The analytics event is logged even when no speaker
                        // was found.
                        if (!shareEnabled) {
                            ToastUtils.show(R.string.song_null);
                            return;
                        }
                        if (!hasSheetMusic()) {
                            ToastUtils.show(R.string.song_disable);
                            return;
                        }
                        SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
                        if (soundBox == null) {
                            ToastUtils.show("请先添加音箱");
                        } else {
                            // The dialog gets the current speaker's device id along with the sheet
                            // header and the full song list from sheetInfo.
                            ChooseChannelDialog.newInstance(this.sheetId, soundBox.getmDid(), this.sheetInfo.getSheetInfo(), this.sheetInfo.getList())
                                    .show(getSupportFragmentManager(), "chooseChannelAdapter");
                        }
                        MobclickAgent.onEvent(this, "click_13");                       // 歌单详情-推送到频道
                    }
                    break;
                case R.id.share_album_linear:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        if (!shareEnabled) {
                            ToastUtils.show(R.string.song_null);
                            return;
                        }
                        if (!hasSheetMusic()) {
                            ToastUtils.show(R.string.song_disable);
                            return;
                        }

                        if (sheetInfo != null) {
                            // The conversation picker receives the sheet's id, name, cover, total
                            // and source.
                            RecentConversationActivity.startForAlbum(this,
                                    new AlbumInfo(sheetId, sheetInfo.getSheetInfo().getSheetName(),
                                            sheetInfo.getSheetInfo().getSheetPic(), sheetInfo.getSum(),
                                            sheetInfo.getSheetInfo().getSheetSource()));
                        } else {
                            ToastUtils.show("歌单信息有误");
                        }
                        MobclickAgent.onEvent(this, "click_14");                       // 歌单详情-分享
                    }
                    break;
                case R.id.layout_play_all:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        if (hasSheetMusic()) {
                            // Play-all hands the adapter's current items, not sheetInfo's list, to
                            // the player screen.
                            PlayNewAlbumActivity.start(this, sheetId, mAdapter.getItems(), null);
                        } else {
                            ToastUtils.show(R.string.song_disable);
                        }
                    }
                    break;
                case R.id.right_iv:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // Types 1 and 5 open SelectAlbumDialogFragment with the songs and log
                        // click_20, and do nothing when the list is empty; other types open
                        // AlbumEditDialog.
                        if (1 == albumType || 5 == albumType) {
                            if (musicList != null && !musicList.isEmpty()) {
                                SelectAlbumDialogFragment.newInstance(musicList, sheetId, albumName)
                                        .show(getSupportFragmentManager(), "music");
                                MobclickAgent.onEvent(this, "click_20");
                            }
                        } else {
                            AlbumEditDialog dlg = AlbumEditDialog.newInstance(sheetId, albumName, albumType, musicList);
                            dlg.show(getSupportFragmentManager(), "editAlbum");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteSong(MusicEvent event) {
        // Offline, or when the event carries no song, nothing happens. Otherwise a confirmation
        // dialog opens: only the right button removes the song, and the left one just closes it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            final MusicModel model = event.music;
            if (model == null) return;

            final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, R.string.text_delete_song_dialog);
            dialog.setRightTextColor(Color.RED);
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeMusicFromAlbum(model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void updateEmptyView(boolean isEmpty) {

        if (isEmpty) {
            if (emptyView == null) {
                // The empty view is inflated once and added to contentView at full size. It has to
                // be attached before findViewById, which searches the activity's views, can find
                // btn_empty_add_song.
                emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_album_detail_empty, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                contentView.addView(emptyView, params);

                btnAddSong = (Button) findViewById(R.id.btn_empty_add_song);
                emptyView.setOnClickListener(this);
                btnAddSong.setOnClickListener(this);
            }
        } else {
            removeEmptyView();
        }

        // The list is hidden whenever the empty view is shown, and shown otherwise.
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    void removeEmptyView() {
        // Clearing the listeners and fields lets the next empty state inflate a fresh view.
        if (emptyView != null) {
            contentView.removeView(emptyView);
            emptyView.setOnClickListener(null);
            btnAddSong.setOnClickListener(null);
            btnAddSong = null;
            emptyView = null;
        }
    }

    void removeNetExceptionView() {
        // Removal lasts for the rest of this screen's life: the fields stay null, so showLoading
        // and the retry or removed messages no longer appear.
        if (netExceptionLayout != null) {
            contentView.removeView(netExceptionLayout);
            netExceptionLayout = null;
            netExceptionTitle = null;
            netExceptionHint = null;
            netExceptionImage = null;
        }
    }

    private void showLoading() {
        // Reuses the net exception layout as a loading indicator and drops its tap handler, so a
        // tap cannot start a second load during loading.
        if (netExceptionLayout != null) {
            netExceptionLayout.setVisibility(View.VISIBLE);
            netExceptionTitle.setVisibility(View.GONE);
            netExceptionImage.setVisibility(View.GONE);
            netExceptionHint.setText("努力加载中...");
            netExceptionHint.setVisibility(View.VISIBLE);
            netExceptionLayout.setOnClickListener(null);
        }
    }

    /**
     * Marked final so subclasses cannot override it; it only forwards to the base class.
     */
    @Override
    public final void updatePlayState() {
        super.updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadAlbum(VisibilityEvent event) {
        // This activity also receives the VisibilityEvent that removeMusicFromAlbum posts after
        // its own loadData.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAlbum(OpenEvent event) {
        // Takes the same OpenEvent as onDelete, but only finishes, without posting a SearchEvent.
        if (NetworkUtils.isNetworkAvailable(AlbumDetailActivity.this)) {
            finish();
        }
    }

    /**
     * The song is removed locally first and the server is asked afterwards, so the list and count
     * change at once, whatever the server answers.
     */
    private void removeMusicFromAlbum(MusicModel music) {
        AlbumDetailAdapter mAdapter = this.mAdapter;
        // Matching is by music id, so every copy of the song leaves the list, not just the tapped
        // one.
        if (music != null && mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {
            // After a removal the index steps back, so a duplicate right after it is checked too.
            for (int i = 0; i < mAdapter.getItems().size(); i++) {
                MusicModel _model = (MusicModel) mAdapter.getItems().get(i);
                if (music.getMusicId().equals(_model.getMusicId())) {
                    mAdapter.getItems().remove(i);
                    i--;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        // Removing one of 3 songs sets the count to 2; removing the last one also disables share
        // and shows the empty view.
        tvTotalCount.setText(getString(R.string.text_music_count, mAdapter.getItems().size()));
        if (mAdapter.getItems().size() == 0) {
            updateShareState(false);
            updateEmptyView(true);
        }

        if (music != null) {
            String sheetId = this.sheetId;
            if (sheetId != null) {
                String musicId = music.getMusicId();
                int musicType = music.getMusicSource();
                final MusicModel _model = music;
                // The request carries the session params, then sheetId only when it is non-empty,
                // then musicId and the source as a string.
                HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                if (!StringUtil.isEmpty(sheetId))
                    params.put("sheetId", sheetId);
                params.put("musicId", musicId);
                params.put("musicSource", String.valueOf(musicType));

                // Tagging the request with this activity lets OkHttpUtils cancel it by tag.
                OkHttpUtils.post()
                        .url(ApiUrls.getUrl("/musesapp/sheet/deleteMusicById"))
                        .tag(this)
                        .params(params)
                        .build()
                        .execute(new MyCallback<BaseAckMsg<Object>>() {

                            @Override
                            public void onResult(int code, BaseAckMsg<Object> data, int page) {
                                // Any answer, whatever its code, removes the song from the player
                                // queue, reloads the sheet and posts SearchEvent and
                                // VisibilityEvent; a transport error does nothing, and the local
                                // removal stays.
                                BaseApplication.getInstance().musicService.player.removeMusic(_model); // 同步从播放列表中删除
                                loadData();
                                new SearchEvent().post();
                                new VisibilityEvent(false).post();
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                            }
                        });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playShareAnimation(OnlineEvent event) {
        // An offline event does nothing. An online one loads the share GIF with a loop count of 1,
        // so it plays once; a resource that fails to load is only logged.
        if (event.online) {
            gifImageView = (GifImageView) findViewById(R.id.giv_share_album);
            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.gif_share_album);
                gifDrawable.setLoopCount(1);
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
