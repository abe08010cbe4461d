/*
 * Hosts a two-page discover screen, music at index 0 and books at index 1, in a pager whose header
 * tabs change size, color and gravity with the collapsing app bar and with page swipes.
 * onCreateView inflates and binds the views and registers with EventBus. onViewCreated builds the
 * pages, wires the clicks, attaches the presenter to the pager and listens to app bar offsets;
 * when a current device id exists, it also fetches that device's album, then the music list of the
 * first channel's sheet, and syncs collections from it. The shared fields expanded, currentTab and
 * appBarState link the offset listener to updateTabStyles, selectPage and scrollPage. The tips
 * line shows only while the device list is empty, which lazyLoad and each LoadingEvent check.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.LoadingEvent;
import com.cmcc.andmusic.soundbox.module.books.ui.DiscoverBooksFragment2;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.music.presenter.PagerPresenter;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;
import com.cmcc.andmusic.soundbox.module.music.view2.PagerView;
import com.cmcc.andmusic.text.Settings;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.widget.NoScrollViewPager;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverHomeFragment2 extends BaseMvpFragment implements View.OnClickListener, PagerView {

    @Bind(R.id.discover_music_tv)
    TextView musicSelectedTv;
    @Bind(R.id.discover_book_tv)
    TextView bookSelectedTv;
    @Bind(R.id.discover_home_viewpager)
    NoScrollViewPager discoverViewPager;
    @Bind(R.id.home_search)
    ImageView homeSearchImg;
    @Bind(R.id.tv_top_tips)
    TextView tvTopTips;
    @Bind(R.id.discover_home_appbarlayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.discover_home_header_tab)
    LinearLayout tabLinearLayout;
    /**
     * Order matters: the index of each fragment must match titles and the tab cases in
     * updateTabStyles, selectPage and onClick (0 is music, 1 is books).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The adapter's getPageTitle reads this array by index, so it needs at least as many entries
     * as fragments; a larger position throws.
     */
    private String[] titles = {"音乐", "听书"};

    private View rootView;

    /**
     * Both pages are kept in fields so the app bar listener can switch their pull behaviour. Both
     * are null-checked there.
     */
    DiscoverMusicFragment musicFragment;
    DiscoverBooksFragment2 booksFragment;

    /**
     * In the expanded style the selected tab uses 34 and the other uses 17. In the collapsed style
     * both use 18. scrollPage blends between 34 and 17.
     */
    private int selectedTextSize = 34;
    private int unselectedTextSize = 17;
    private int normalTextSize = 18;
    /**
     * Holds the last index given to updateTabStyles or selectPage, so a later app bar change
     * restyles the tab that is showing.
     */
    int currentTab = 0;
    /**
     * Starts true to match the expanded sizes set in onViewCreated. Only the collapsed branch of
     * the offset listener sets it to false.
     */
    boolean expanded = true;
    /**
     * Is 0 until the first offset callback, then 2 for fully expanded, 1 for collapsed and 3 for
     * in between. The listener acts only when this value changes, not on every scroll pixel.
     */
    int appBarState = 0;
    @Override
    public BasePresenter createPresenter() {
        // onViewCreated casts presenterHolder's presenter to PagerPresenter, so that cast depends
        // on the type returned here.
        return new PagerPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String className = DiscoverHomeFragment2.this.getClass()
                .getSimpleName();
        // The layout is inflated with a null parent, so its root's layout params are not resolved
        // against container.
        rootView = inflater.inflate(R.layout.fragment_discover_home2, null);
        ButterKnife.bind(this, rootView);
        // isViewCreated is inherited and set only after binding, so code that checks it can
        // assume the bound views exist.
        isViewCreated = true;

        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment instance and this list can outlive a destroyed view, so the list is cleared
        // before refilling. Without this, a recreated view would add duplicate pages.
        fragments.clear();
        booksFragment = new DiscoverBooksFragment2();
        musicFragment = new DiscoverMusicFragment();
        // Insertion order fixes the indexes: music must be added first to be page 0.
        fragments.add(musicFragment);
        fragments.add(booksFragment);
        discoverViewPager.setAdapter(new DiscoverPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of 1 keeps both page fragments alive whichever one is
        // shown.
        discoverViewPager.setOffscreenPageLimit(1);
        discoverViewPager.setNoScroll(true);
        discoverViewPager.setCurrentItem(0);
        // These sizes match tab 0 in the expanded style, because currentTab is 0 and expanded is
        // true at this point.
        musicSelectedTv.setTextSize(selectedTextSize);
        bookSelectedTv.setTextSize(unselectedTextSize);

        String text = getResources().getString(R.string.top_tips_text);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int len = text.length();
        int highlightColor = Color.parseColor("#2fb3ff");
        // Characters from index 6 to the end get the highlight color. The string resource needs at
        // least six characters, or the span range is invalid.
        style.setSpan(new ForegroundColorSpan(highlightColor), 6, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTopTips.setText(style);
        homeSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicSearchActivity.start(getActivity());
            }
        });
        // Both tab labels and the tips line share this fragment's onClick, which tells them apart
        // by view id.
        tvTopTips.setOnClickListener(this);
        musicSelectedTv.setOnClickListener(this);
        bookSelectedTv.setOnClickListener(this);

        ((PagerPresenter) presenterHolder.getPresenter()).bindPager(discoverViewPager);
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // Each of the three bands below switches page pull behaviour and, when the tab style
        // changes, restyles currentTab.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // This is fully expanded: pulling is enabled on both pages. The expanded style is
                // reapplied on entry even if expanded was already true.
                if (verticalOffset == 0) {
                    if (appBarState != 2) {
                        //展开
                        expanded = true;
                        updateTabStyles(currentTab);
                        if (booksFragment != null) {
                            booksFragment.setPullDownEnabled(true);
                        }
                        if (musicFragment != null) {
                            musicFragment.setPullable(true);
                        }
                    }
                    appBarState = 2;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 15) {
                    if (appBarState != 1) {
                        //折叠
                        if (expanded) {
                            expanded = false;
                            updateTabStyles(currentTab);
                        }
                        if (booksFragment != null) {
                            booksFragment.setPullDownEnabled(false);
                        }
                        if (musicFragment != null) {
                            musicFragment.setPullable(false);
                        }
                    }
                    appBarState = 1;
                } else {
                    // In the middle band pulling stays disabled, but the tabs return to the
                    // expanded style as soon as the bar leaves the collapsed band.
                    if (appBarState != 3) {
                        if (booksFragment != null) {
                            booksFragment.setPullDownEnabled(false);
                        }
                        if (musicFragment != null) {
                            musicFragment.setPullable(false);
                        }
                        if(!expanded){
                            expanded = true;
                            updateTabStyles(currentTab);
                        }
                    }
                    appBarState = 3;
                }

            }
        });
        // The album sync below runs only when a current device id exists. With an empty id, no
        // request is made.
        String devid = SoundBoxHelper.getCurrentDid();
        if (!StringUtil.isEmpty(devid)) {
            DeviceApi.fetchDevAlbum(devid)
                    .observeOn(Schedulers.io())
                    .subscribe(new CommonRetrofitImplObserver() {
                        @Override
                        public void onResultCode(int code, Object t) {
                            BaseAckMsg baseAckMsg = (BaseAckMsg) t;
                            // Only a result code of 1 is handled. Any other code, and every
                            // failure, is dropped without effect.
                            if (code == 1) {
                                DeviceAlbumAck deviceAlbumAck = (DeviceAlbumAck) baseAckMsg.getData();
                                if (deviceAlbumAck.getList() != null && !deviceAlbumAck.getList().isEmpty()) {
                                    // Only the first channel in the album list is used. An empty
                                    // list, or a null first entry, ends the chain here.
                                    Channel channel = deviceAlbumAck.getList().get(0);
                                    if (channel != null) {
                                        String sheetId = channel.getSheetId();
                                        // The sheet id is stored in the shared Settings instance
                                        // before the second request, so it is set even if that
                                        // request fails.
                                        Settings.getInstance().text = sheetId;
                                        SheetApi.fetchMusicListBySheetId(sheetId)
                                                .observeOn(Schedulers.io())
                                                .subscribe(new CommonRetrofitImplObserver() {
                                                    @Override
                                                    public void onResultCode(int code, Object t) {
                                                        BaseAckMsg baseAckMsg = (BaseAckMsg) t;
                                                        if (code == 1) {
                                                            SheetInfo sheetInfo = (SheetInfo) baseAckMsg.getData();
                                                            // The fetched sheet is passed on only on result code
                                                            // 1, the same rule as the outer request.
                                                            MusicCollectHelper.syncSheetCollections(sheetInfo);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure() {}
                                                });
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure() {}
                    });
        }

    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Glide's memory cache is cleared each time the fragment is hidden.
        Glide.get(getContext()).clearMemory();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The tips line is visible exactly when the application's device list is empty;
        // updateNoDeviceTip repeats this same check.
        List<SoundBox> deviceList = BaseApplication.getInstance().getSoundBoxes();
        tvTopTips.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound before unregistering. EventBus delivery stops only at unregister.
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each page comes from the shared fragments list, so the page count and order follow that
     * list.
     */
    final class DiscoverPagerAdapter extends FragmentStatePagerAdapter {
        DiscoverPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and
            // recreate all pages instead of reusing them.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Applies a full tab style for pos and records it in currentTab. Expanded: bottom gravity and
     * sizes 34/17. Collapsed: centered, both 18, and the unselected tab gets the second color. A
     * pos other than 0 or 1 only updates currentTab.
     */
    private void updateTabStyles(int pos) {
        currentTab = pos;
        switch (pos){
            case 0:
                musicSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                if (expanded){
                    tabLinearLayout.setGravity(Gravity.BOTTOM);
                    musicSelectedTv.setTextSize(selectedTextSize);
                    bookSelectedTv.setTextSize(unselectedTextSize);
                    bookSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    tabLinearLayout.setGravity(Gravity.CENTER);
                    musicSelectedTv.setTextSize(normalTextSize);
                    bookSelectedTv.setTextSize(normalTextSize);
                    bookSelectedTv.setTextColor(getResources().getColor(R.color.gray2));
                }
                break;
            case 1:
                bookSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                if (expanded){
                    tabLinearLayout.setGravity(Gravity.BOTTOM);
                    musicSelectedTv.setTextSize(unselectedTextSize);
                    bookSelectedTv.setTextSize(selectedTextSize);
                    musicSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    tabLinearLayout.setGravity(Gravity.CENTER);
                    musicSelectedTv.setTextSize(normalTextSize);
                    bookSelectedTv.setTextSize(normalTextSize);
                    musicSelectedTv.setTextColor(getResources().getColor(R.color.gray2));
                }
                break;
        }

    }
    /**
     * Unlike updateTabStyles, the expanded branch here sets no text size. When expanded, the sizes
     * come from scrollPage's interpolation.
     */
    @Override
    public void selectPage(int position) {
        // Recording the position here lets later app bar transitions restyle this tab through
        // updateTabStyles.
        currentTab = position;
        switch (position) {
            case 0:
                musicSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                if (expanded){
                    tabLinearLayout.setGravity(Gravity.BOTTOM);
                    bookSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    tabLinearLayout.setGravity(Gravity.CENTER);
                    musicSelectedTv.setTextSize(normalTextSize);
                    bookSelectedTv.setTextSize(normalTextSize);
                    bookSelectedTv.setTextColor(getResources().getColor(R.color.gray2));
                }
                break;
            case 1:
                bookSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                if (expanded){
                    tabLinearLayout.setGravity(Gravity.BOTTOM);
                    musicSelectedTv.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    tabLinearLayout.setGravity(Gravity.CENTER);
                    musicSelectedTv.setTextSize(normalTextSize);
                    bookSelectedTv.setTextSize(normalTextSize);
                    musicSelectedTv.setTextColor(getResources().getColor(R.color.gray2));
                }
                break;
        }

    }

    @Override
    public void scrollPage(int position, float positionOffset) {
        // When collapsed, both tabs keep size 18. At offset 0 nothing is changed, so the sizes
        // last set stay.
        if (expanded && positionOffset != 0f){
            if (position == 0){
                float musicSize = selectedTextSize - (selectedTextSize - unselectedTextSize) * positionOffset;
                musicSelectedTv.setTextSize(musicSize);
                float bookSize = unselectedTextSize + (selectedTextSize - unselectedTextSize) * positionOffset;
                bookSelectedTv.setTextSize(bookSize);
            }else{
                float musicSize = unselectedTextSize + (selectedTextSize - unselectedTextSize) * positionOffset;
                musicSelectedTv.setTextSize(musicSize);
                float bookSize = selectedTextSize - (selectedTextSize - unselectedTextSize) * positionOffset;
                bookSelectedTv.setTextSize(bookSize);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping a tab label only changes the pager page; tab styling is left to selectPage and
        // scrollPage.
        switch (view.getId()){
            case R.id.discover_music_tv:
                discoverViewPager.setCurrentItem(0);
                break;
            case R.id.discover_book_tv:
                discoverViewPager.setCurrentItem(1);
                break;
            case R.id.tv_top_tips:
                // The tips line is the shortcut to adding a device, which fits its showing only
                // while no device exists.
                AddDeviceSelectActivity.launch(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it changes a view. It can arrive only between onCreateView
     * and onDestroyView, the span of the EventBus registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNoDeviceTip(LoadingEvent loadingEvent) {
        List<SoundBox> deviceList = BaseApplication.getInstance().getSoundBoxes();
        tvTopTips.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
