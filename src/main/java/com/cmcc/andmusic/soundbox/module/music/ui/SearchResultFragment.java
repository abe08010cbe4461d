/*
 * Shows results for one search keyword as two pages, a music page and a book page, in a
 * non-swiping pager mirrored by a CommonTabLayout. Arguments from newInstance are read in
 * onCreateView, where the pages and tab entries are rebuilt, and tab taps and page changes drive
 * each other. onResume and lazyLoad both pick the visible page from searchType.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.widget.IndexListener;
import com.cmcc.andmusic.widget.NoScrollViewPager;
import com.cmcc.andmusic.widget.mytablayout.CommonTabLayout;
import com.cmcc.andmusic.widget.mytablayout.CustomTabEntity;
import com.cmcc.andmusic.widget.mytablayout.TabEntity;

import java.util.ArrayList;

/**
 * 搜索结果
 */

public class SearchResultFragment extends MvpFragment {
    /**
     * Index 0 holds the music page and index 1 the book page, matching tabTitles and both icon
     * arrays.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"音乐", "听书"};
    /**
     * The tab loop indexes both icon arrays by tabTitles.length, so each array needs at least as
     * many entries as tabTitles.
     */
    private int[] selectedIcons = {
            R.drawable.nav_music_ico_selectedl,
            R.drawable.nav_listenbook_ico_selectedl
    };
    //未选中图标
    private int[] unselectedIcons = {
            R.drawable.nav_music_ico_nomal,
            R.drawable.nav_listenbook_ico_nomal,

    };
    //CustomTabEntity的集合
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

    /**
     * 搜索类型，0、1显示音乐页，其余显示听书页
     */
    private int searchType = 0;

    /**
     * Passed only to the music page; the book page receives just the keyword.
     */
    private int searchFlag = 0;
    @Bind(R.id.search_result_tab_layout)
    CommonTabLayout mSearchResultTabLayout;
    @Bind(R.id.search_result_viewpager)
    NoScrollViewPager mSearchResultViewpager;

    private String searchKeyword;


    /**
     * Values are stored in the arguments Bundle and read back in onCreateView, so they survive the
     * fragment being re-created by the framework.
     */
    public static SearchResultFragment newInstance(String keyword,int searchFlag,int searchType) {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        args.putString("key",keyword);
        args.putInt("searchFlag", searchFlag);
        args.putInt("searchType", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getClass().getSimpleName();
        // Inflated with a null root, so the layout's root layout params are not resolved against a
        // parent.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_search_result, null);
        isViewCreated = true;
        ButterKnife.bind(this, rootView);
        // Without arguments the fields keep their defaults: keyword null, flag 0 and type 0, which
        // selects the music page.
        if(getArguments() != null){
            searchKeyword = getArguments().getString("key");
            searchFlag = getArguments().getInt("searchFlag");
            searchType = getArguments().getInt("searchType");
        }

        // Index 0 is the music results page and index 1 the book page; onResume and lazyLoad
        // select tabs by these indexes.
        fragments.clear();
        // Both lists are cleared because onCreateView can run again on the same instance after
        // onDestroyView, and appending would double the pages and tabs.
        tabItems.clear();
        fragments.add(SearchResultFragment2.newInstance(searchKeyword, searchFlag));

        fragments.add(BookSearchFragment.newInstance(searchKeyword));

        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        // The child fragment manager nests the pages inside this fragment's lifecycle.
        SearchResultPagerAdapter pagerAdapter = new SearchResultPagerAdapter(getChildFragmentManager());
        mSearchResultViewpager.setAdapter(pagerAdapter);
        // A limit of 1 with only two pages keeps both pages alive once created.
        mSearchResultViewpager.setOffscreenPageLimit(1);
        mSearchResultTabLayout.setTabData(tabItems);

        // Tab taps move the pager, and onPageSelected below moves the tab, so the two stay in step
        // whichever one changes.
        mSearchResultTabLayout.setOnTabSelectListener(new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                mSearchResultViewpager.setCurrentItem(index);
            }
        });
        mSearchResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSearchResultTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: searchType 2 selects page 1, the book results; 0 or 1 selects the music page.
        if (searchType == 0 || searchType == 1) {
            mSearchResultViewpager.setCurrentItem(0);
        } else {
            mSearchResultViewpager.setCurrentItem(1);
        }
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // Repeats the onResume selection, so the initial page is set whichever of the two runs.
        if (searchType == 0 || searchType == 1) {
            mSearchResultViewpager.setCurrentItem(0);
        } else {
            mSearchResultViewpager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views so the fragment drops them along with its view.
        ButterKnife.unbind(this);
    }

    /**
     * Reads the outer fragments list and tabTitles directly, so its count follows fragments.size()
     * at each call.
     */
    final class SearchResultPagerAdapter extends FragmentPagerAdapter {

        SearchResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child fragment manager has no
            // fragment yet for that position.
            return fragments.get(position);
        }

    }
}
