/*
 * Swaps the list's header for a compact title bar as the grid scrolls. While position 0, the
 * header row, is the first visible item, the title bar's left text is cleared and searchButton is
 * hidden. Once it scrolls off, the title bar shows "技能" and the button appears. The button is
 * added to titleBar.titleLayout only on the first such scroll, guarded by titleShown; after that
 * only its visibility changes.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.widget.TitleBar;

final class ScrollListener extends RecyclerView.OnScrollListener {

    final DeviceSkillFragmentFactory fragment;

    ScrollListener(DeviceSkillFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            int firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // Position 0 is the header row, since onCreateView always adds a header.
            if (firstVisibleItemPosition == 0) {
                fragment.titleBar.setLeftText("");
                fragment.titleBar.setLeftTextColor(Color.argb(255, 11, 11, 11));

                // Before its first attach the button has no parent, so there is nothing to hide
                // yet.
                if (fragment.titleShown) {
                    fragment.searchButton.setVisibility(View.GONE);
                }
            } else {
                // These setters run on every scroll event while the header is off screen.
                fragment.titleBar.setLeftText("技能");
                fragment.titleBar.setmLeftTextMargeStart(60);
                fragment.titleBar.setLeftTextSize(18);
                fragment.titleBar.setLeftTextColor(Color.argb(255, 11, 11, 11));

                if (!fragment.titleShown) {
                    // Flipped before the add, so the button is attached exactly once.
                    fragment.titleShown = !fragment.titleShown;
                    TitleBar titleBar = fragment.titleBar;
                    View view1 = fragment.searchButton;
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(titleBar.getContext(), 20),
                            DensityUtil.dipToPx(titleBar.getContext(), 20));
                    ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                    ((LinearLayout.LayoutParams) layoutParams).setMarginEnd(DensityUtil.dipToPx(titleBar.getContext(), 20));

                    view1.setTag(1);
                    int childCount = titleBar.titleLayout.getChildCount();
                    // Appended after the existing children, so the button sits at the end of the
                    // title bar with a 20dp end margin.
                    titleBar.titleLayout.addView(view1, childCount, layoutParams);
                } else {
                    fragment.searchButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
