/*
 * Discovery home screen that holds two child pages, music and books, in a pager the user cannot
 * swipe. The pages change only when the header labels are tapped. selectPage then recolours those
 * labels, and the presenter receives the pager through bindPager. A top tip is shown while no
 * sound box is known, and it is rechecked in lazyLoad and whenever a LoadingEvent arrives.
 * onCreateView binds the views and registers with EventBus, onViewCreated builds the pages, and
 * onDestroyView undoes both steps.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.books.ui.DiscoverBooksFragment2;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.music.presenter.PagerPresenter;
import com.cmcc.andmusic.soundbox.module.music.view2.PagerView;
import com.cmcc.andmusic.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 首页
 */
public class DiscoverHomeFragment extends BaseMvpFragment implements View.OnClickListener, PagerView {

    @Bind(R.id.home_search)
    ImageView homeSearchImg;
    @Bind(R.id.discover_music_tv)
    TextView musicSelectedTv;
    @Bind(R.id.discover_book_tv)
    TextView bookSelectedTv;
    @Bind(R.id.discover_home_viewpager)
    NoScrollViewPager discoverViewPager;
    @Bind(R.id.discover_home_header)
    LinearLayout mHeader;
    @Bind(R.id.tv_top_tips)
    TextView tvTopTips;

    private View rootView;
    /**
     * Position in this list is the page index: 0 is music and 1 is books, which matches tabTitles,
     * selectPage and onClick.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * getPageTitle reads this by position, so it needs at least as many entries as fragments.
     */
    private String[] tabTitles = {"音乐", "听书"};

    @Override
    public final BasePresenter createPresenter() {
        return new PagerPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DiscoverHomeFragment.this.getClass().getSimpleName();
        rootView = inflater.inflate(R.layout.fragment_discover_home, null);
        ButterKnife.bind(this, rootView);
        isViewCreated = true;
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first keeps a recreated view from adding a second pair of pages, which would
        // give getCount 4 and push getPageTitle past tabTitles.
        fragments.clear();
        fragments.add(new MusicHallHomeFragment());// discover music
        fragments.add(new DiscoverBooksFragment2());// discover books
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        discoverViewPager.setAdapter(new DiscoverPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of one keeps the page that is not shown alive as well.
        discoverViewPager.setOffscreenPageLimit(1);
        discoverViewPager.setNoScroll(true);
        discoverViewPager.setCurrentItem(0);

        String text = getResources().getString(R.string.top_tips_text);
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        // The colour runs from character 6 to the end of the string. For a 10-character string,
        // characters 6 to 9 are coloured. The string needs at least 6 characters, or setSpan
        // fails.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2fb3ff")), 6, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTopTips.setText(ss);

        homeSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = DiscoverHomeFragment.this.getActivity();
                MusicSearchActivity.start(activity);
            }
        });
        // These three views share onClick, which handles each one by its view id.
        tvTopTips.setOnClickListener(this);
        musicSelectedTv.setOnClickListener(this);
        bookSelectedTv.setOnClickListener(this);
        ((PagerPresenter) presenterHolder.getPresenter()).bindPager(discoverViewPager);
    }

    @Override
    public final void onHidden() {
        // Glide's memory cache is freed whenever this page is hidden.
        super.onHidden();
        // 清除 Glide 内存缓存
        Glide.get(getContext()).clearMemory();
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        //显示音响未绑定时的提示
        List<SoundBox> soundBoxArrayList = BaseApplication.getInstance().getSoundBoxes();
        // The tip is shown only while no sound box is bound. updateNoDeviceTip repeats the same
        // check.
        if (soundBoxArrayList.isEmpty()) {
            tvTopTips.setVisibility(View.VISIBLE);
        } else {
            tvTopTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unbind nulls the view fields, so nothing may use them after this point.
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    final class DiscoverPagerAdapter extends FragmentStatePagerAdapter {
        DiscoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public final Fragment getItem(int position) {
            // This returns the instance stored in the list instead of creating a new one, so the
            // pager shows the fragments built in onViewCreated.
            Fragment fragment = fragments.get(position);
            return fragment;
        }
    }

    @Override
    public final void selectPage(int position) {
        // Position 0 highlights the music label and position 1 the books label, and each greys the
        // other label. Any other position leaves both colours unchanged.
        switch (position) {
            case 0:
                musicSelectedTv.setTextColor(getResources().getColor(R.color.text_color_5));
                bookSelectedTv.setTextColor(getResources().getColor(R.color.gray2));
                break;
            case 1:
                bookSelectedTv.setTextColor(getResources().getColor(R.color.text_color_5));
                musicSelectedTv.setTextColor(getResources().getColor(R.color.gray2));
                break;
        }
    }

    @Override
    public final void scrollPage(int position, float bias) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_music_tv:
                discoverViewPager.setCurrentItem(0);
                break;
            case R.id.discover_book_tv:
                discoverViewPager.setCurrentItem(1);
                break;
            case R.id.tv_top_tips:
                // Tapping the tip opens the screen for adding a device.
                AddDeviceSelectActivity.launch(getActivity());
                break;
        }
    }

    /**
     * The event is delivered on the main thread because the handler changes a view's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNoDeviceTip(LoadingEvent loadingEvent) {
        List<SoundBox> soundBoxArrayList = BaseApplication.getInstance().getSoundBoxes();
        if (soundBoxArrayList.isEmpty()) {
            tvTopTips.setVisibility(View.VISIBLE);
        } else {
            tvTopTips.setVisibility(View.GONE);
        }
    }
}
