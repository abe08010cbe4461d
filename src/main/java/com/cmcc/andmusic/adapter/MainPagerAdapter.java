/*
 * Feeds a ViewPager from a fixed list of MvpFragment instances, handing back the stored fragment
 * for each position rather than building new ones.
 */
package com.cmcc.andmusic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cmcc.andmusic.base.MvpFragment;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    ArrayList<MvpFragment> fragments;


    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already held
        // by the manager, so the same instance is reused.
        return fragments.get(position);
    }

    public MainPagerAdapter(FragmentManager fm, ArrayList<MvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        // A null list means zero pages instead of an exception.
        return fragments != null ? fragments.size() : 0;
    }
}
