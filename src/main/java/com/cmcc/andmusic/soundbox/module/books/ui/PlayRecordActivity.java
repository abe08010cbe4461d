/*
 * Hosts three play-history pages, for songs, song sheets and audiobooks, in a ViewPager linked to
 * a CommonTabLayout. Tapping a tab moves the pager, and changing the page moves the tab marker.
 * Both directions use the same index, so titles and fragments must stay in the same order. The
 * back arrow in the title bar closes the activity with the swipe-back exit animation.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.presenter.BooksEmptyPresenter;
import com.cmcc.andmusic.soundbox.module.books.view.BaseBooksView;
import com.cmcc.andmusic.soundbox.module.music.ui.SheetPlayLogFragment;
import com.cmcc.andmusic.widget.IndexListener;
import com.cmcc.andmusic.widget.TitleBar;
import com.cmcc.andmusic.widget.mytablayout.CommonTabLayout;
import com.cmcc.andmusic.widget.mytablayout.CustomTabEntity;
import com.cmcc.andmusic.widget.mytablayout.TabEntity;

import java.util.ArrayList;
import java.util.List;

/***
 * 播放记录
 */
public class PlayRecordActivity extends BaseActivity implements BaseBooksView {
    CommonTabLayout tabLayout;
    ViewPager viewPager;
    private TitleBar titleBar;

    private SheetPlayLogFragment musicRecordFragment;
    private BookPlayHistoryFragment bookHistoryFragment;
    private MusicPlayHistoryFragment playHistoryFragment;
    private ArrayList<TabEntity> tabEntities = new ArrayList<>();
    /**
     * Tab labels in page order. Index i here must match index i in fragments.
     */
    private String[] titles = {"歌曲", "歌单", "听书"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public final BasePresenter createPresenter() {
        return new BooksEmptyPresenter();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PlayRecordActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        setSwipeBackEnable(true);
        tabLayout = (CommonTabLayout) findViewById(R.id.play_record_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.play_record_viewpager);
        titleBar = (TitleBar) findViewById(R.id.play_history_title);
        // One tab entry per title, in the same order.
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        playHistoryFragment = MusicPlayHistoryFragment.newInstance();
        musicRecordFragment = SheetPlayLogFragment.newInstance();
        bookHistoryFragment = BookPlayHistoryFragment.newInstance();
        // The order must match titles: song history, sheet log, then audiobook history.
        fragments.add(playHistoryFragment);
        fragments.add(musicRecordFragment);
        fragments.add(bookHistoryFragment);
        tabLayout.setTabData(tabEntities);
        // Choosing a tab moves the pager to the page with the same index.
        tabLayout.setOnTabSelectListener(new IndexListener() {
            @Override
            public void onIndexChanged(int toTabIndex) {
                viewPager.setCurrentItem(toTabIndex);
            }
        });

        viewPager.setAdapter(new PlayRecordPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages and a limit of 3, every page's view is created and kept around the
        // current one. So BookPlayHistoryFragment starts its first load even before its tab is
        // chosen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page updates the tab marker, the reverse of the tab listener.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        titleBar = (TitleBar) findViewById(R.id.play_history_title);
        titleBar.setLeftImageResource(R.drawable.ic_all_back_normal);
        titleBar.setTitle(R.string.recent_play);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Must come right after finish. It replaces the exit transition with no enter
                // animation and the swipe-back close animation.
                overridePendingTransition(0, R.anim.swipeback_activity_close_exit);
            }
        });
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the same list object the activity fills, so that list's size is the page count.
     */
    static final class PlayRecordPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public PlayRecordPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager doesn't already
            // hold a fragment for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
