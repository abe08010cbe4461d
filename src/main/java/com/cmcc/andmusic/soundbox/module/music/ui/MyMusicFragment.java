/*
 * Shows the signed-in user's music home: a header row, song sheets and books in one RecyclerView,
 * with a title bar that fades in as the list scrolls. onCreateView only inflates the layout and
 * registers the fragment on EventBus. Views, adapter and listeners are bound on the first
 * fetchData, which also loads locally stored sheets and books and then asks SheetPresenter to load
 * the home data. The presenter answers through the SheetView methods, which write into the adapter
 * and redraw it, while EventBus events trigger reloads or redraw row 0, the header. onDestroyView
 * undoes the registration, cancels tagged requests and lets the next fetchData bind again.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.event.ClearCacheEvent;
import com.cmcc.andmusic.event.CloseEvent;
import com.cmcc.andmusic.event.ConnectEvent;
import com.cmcc.andmusic.event.MusicEvent;
import com.cmcc.andmusic.event.NextEvent;
import com.cmcc.andmusic.event.ProgressEvent;
import com.cmcc.andmusic.event.ReloadEvent;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.event.ShowEvent;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.view2.SheetView;
import com.cmcc.andmusic.soundbox.module.music.presenter.BookListConsumer;
import com.cmcc.andmusic.soundbox.module.music.presenter.SheetListConsumer;
import com.cmcc.andmusic.soundbox.module.music.presenter.SheetPresenter;
import com.cmcc.andmusic.soundbox.module.music.presenter.ZipFunction;
import com.cmcc.andmusic.soundbox.module.music.presenter.ZipResultConsumer;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.MusicMineAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.PullToRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.view.PullableLinearLayout;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As a TouchListener of MusicHomeActivity it watches user touches only while the switch tips are
 * shown, to turn them off once a sound box exists.
 */
public final class MyMusicFragment extends MvpFragment<SheetView, SheetPresenter> implements SheetView, MusicHomeActivity.TouchListener {
    /**
     * Package-private so ScrollListener can change its alpha while the list scrolls.
     */
    FrameLayout titleLayout;
    /**
     * Stays null until the user pulls to refresh, when RefreshListener stores it; setRefreshing
     * does nothing before that.
     */
    PullToRefreshLayout refreshLayout;
    private MusicMineAdapter sheetAdapter;
    /**
     * Mirrors the "switch_tips" preference; it is cleared, and the preference written false, once
     * at least one sound box is known.
     */
    private boolean tipsShown;
    /**
     * Both lists are handed to the adapter when it is built; showSheets and showBooks later
     * replace the adapter's own fields, not these.
     */
    private List<Sheet> sheets = new ArrayList<>();
    private List<MusicModel> musicList = new ArrayList<>();
    private TextView titleText;
    private PullableLinearLayout pullLayout;
    private RecyclerView recyclerView;

    @Override
    public final SheetPresenter createPresenter() {
        return new SheetPresenter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.content_my_fragment, null);
        isViewCreated = true;
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // a previous view already registered this fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // Drops Glide's in-memory image cache each time this page is lazily loaded.
        Glide.get(getContext()).clearMemory();
        // On API 23 and up the status bar becomes an opaque white bar drawn by the window.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getActivity().getWindow().getDecorView();
            getActivity().getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }

        // This second call replaces the visibility flags set above, so on API 23 and up the end
        // state is full-screen layout plus light status bar, which gives dark icons on the white
        // bar; older devices get only the full-screen layout.
        if (Build.VERSION.SDK_INT >= 23) {
            getActivity().getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getActivity().getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public final void onHidden() {
        super.onHidden();
        // Undoes the white bar from lazyLoad when the page is hidden: the status bar color is set
        // to 0 and the light-status flag is dropped.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
    }

    @Override
    public final void fetchData() {
        super.fetchData();
        // One-time view setup; onDestroyView clears isInitialized so a recreated view is bound
        // again.
        if (!isInitialized) {
            titleLayout = (FrameLayout) rootView.findViewById(R.id.my_fragment_title);
            titleText = (TextView) rootView.findViewById(R.id.my_title_tv);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
            // The title bar height is fixed at 73 dp, converted to pixels for the current screen.
            layoutParams.height = DensityUtil.dipToPx(getContext(), 73.0F);
            titleLayout.setLayoutParams(layoutParams);
            rootView.findViewById(R.id.my_setting_iv).setOnClickListener(new SettingClickListener(this));
            ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view_my_fragment)).setOnRefreshListener(new RefreshListener(this));
            pullLayout = (PullableLinearLayout) rootView.findViewById(R.id.pull_LinearLayout);
            // Turns off pull-down on the inner layout.
            pullLayout.pullDownEnabled = false;
            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_fragment);
            sheetAdapter = new MusicMineAdapter(this.getActivity(), sheets, musicList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(sheetAdapter);
            recyclerView.addOnScrollListener(new ScrollListener(this, layoutManager));
            // Defaults to true, so the tips show until a sound box is known.
            tipsShown = (boolean) PreferenceUtil.getPreference(activity, "switch_tips", true);
            if (tipsShown) {
                ((MusicHomeActivity) getActivity()).touchListeners.add(this);
            }
            SheetPresenter presenter = this.presenterDelegate.getPresenter();
            // zip waits until both local sources emit, merges them with ZipFunction and delivers
            // the result on the main thread; the presenter load in refreshData is started right
            // after.
            Observable.zip(presenter.getLocalSheets(), presenter.getLocalBooks(), new ZipFunction(presenter))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ZipResultConsumer(presenter));
            refreshData();
            isInitialized = true;
        }

        // Runs on every fetchData, not just the first, so a changed member name shows when the
        // page is fetched again; without user info the title is left as it is.
        UserInfo info = BaseApplication.getInstance().getUserInfo();
        if (info != null) {
            titleText.setText(info.getMemberName());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Same rule as onUserTouch, without redrawing the header, so the tips stop for good once a
        // sound box exists by the time the page stops.
        if (tipsShown) {
            boolean connected = !BaseApplication.getInstance().getSoundBoxes().isEmpty();
            if (connected) {
                PreferenceUtil.putPreference(activity, "switch_tips", false);
                tipsShown = false;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.currentTimeMillis();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        isInitialized = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels OkHttpUtils requests whose tag is this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        ((MusicHomeActivity) getActivity()).touchListeners.remove(this);
    }

    /**
     * Package-private because RefreshListener calls it on a pull; each call starts another
     * loadMyHome.
     */
    final void refreshData() {
        SheetPresenter sheetPresenter = presenterDelegate.getPresenter();
        sheetPresenter.loadMyHome();
    }

    /**
     * SearchEvent and ShowEvent both lead to a full reload of the home data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void reloadHome(SearchEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refreshDevices(ProgressEvent event) {
        SheetPresenter sheetPresenter = presenterDelegate.getPresenter();
        Context context = getContext();
        // Delegates device refresh to the presenter's repository, passing false as its second
        // argument.
        sheetPresenter.sheetRepo.refreshDevices(context, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refreshHeader(ConnectEvent event) {
        // Row 0 is the header; ConnectEvent, CloseEvent, SoundBox events and onUserTouch all
        // redraw just that row. The null check drops events that arrive before fetchData has built
        // the adapter.
        if (sheetAdapter != null) {
            sheetAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refreshPersonalData(CloseEvent event) {
        if (sheetAdapter != null) {
            sheetAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void reloadHome(ShowEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refreshPersona(ClearCacheEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDeleteSong(MusicEvent event) {

    }

    /**
     * ASYNC delivery runs this on a background thread, so loadSheetInfo does not block the UI;
     * nothing happens while the repository is null.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onUpdateCollectDB(ReloadEvent event) {
        SheetPresenter presenter = presenterDelegate.getPresenter();
        if (presenter.sheetRepo != null) {
            presenter.sheetRepo.loadSheetInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDeviceStateChange(SoundBox event) {
        if (sheetAdapter != null) {
            sheetAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSwitchSoundBox(NextEvent event) {
        ToastUtils.show("当前音箱已切换");
    }

    /**
     * Stores the data on the adapter and redraws it.
     */
    @Override
    public final void showSheets(List<Sheet> sheets, boolean isLoaded) {
        // Before the first fetchData the adapter is null and the result is dropped.
        if (sheetAdapter != null) {
            sheetAdapter.sheets = sheets;
            sheetAdapter.loaded = isLoaded;
            sheetAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void showBooks(List<BookInfo> books, String empty) {
        if (sheetAdapter != null) {
            sheetAdapter.books = books;
            // The presenter's empty string is passed to the adapter unchanged as emptyReason.
            sheetAdapter.emptyReason = empty;
            sheetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        // Only a load started by a pull can be finished here; true is passed to refreshFinish as 0
        // and false as 1.
        if (refreshLayout != null) {
            if (refreshing) {
                refreshLayout.refreshFinish(0);
            } else {
                refreshLayout.refreshFinish(1);
            }
        }
    }

    @Override
    public final void showError() {
        // On error the page falls back to locally stored sheets and books, each delivered on the
        // main thread through its own consumer.
        SheetPresenter sheetPresenter;
        sheetPresenter = this.presenterDelegate.getPresenter();
        sheetPresenter.getLocalSheets().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SheetListConsumer(sheetPresenter));

        sheetPresenter = this.presenterDelegate.getPresenter();
        sheetPresenter.getLocalBooks().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookListConsumer(sheetPresenter));

        // This redraw runs at once, before either consumer has received local data.
        if (sheetAdapter != null) {
            sheetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showEmpty() {
        if (sheetAdapter != null) {
            sheetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onUserTouch() {
        // Dismisses the tips on the first touch after a sound box exists: the preference is
        // written false, tipsShown cleared and the header row redrawn.
        if (tipsShown) {
            boolean connected = !BaseApplication.getInstance().getSoundBoxes().isEmpty();
            if (connected) {
                PreferenceUtil.putPreference(activity, "switch_tips", false);
                tipsShown = false;

                if (sheetAdapter != null) {
                    sheetAdapter.notifyItemChanged(0);
                }
            }
        }
        // Returns false in every case.
        return false;
    }
}
