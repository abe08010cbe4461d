/*
 * setTabData builds one view tree per tab and keeps the entities in a list parallel to the tab
 * views, so index i in tabs always describes child i of tabsContainer. Selection is a single
 * currentTab index. Both setCurrentTab and taps store that index and call updateTabs, which
 * recolours titles, swaps icons and sets the selected state on every tab. Only taps notify the
 * IndexListener, and only after the selection has been applied. showMsg and updateTabs find views
 * by child position, so the order in which setTabData adds them must not change.
 */
package com.cmcc.andmusic.widget.mytablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.widget.IndexListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal tabs, each an optional icon over a title. Tapping a tab selects it and tells the
 * listener its index; {@link #setCurrentTab(int)} selects one from code. A tab can carry a
 * red message count ({@link #showMsg(int, int)}).
 */
public class CommonTabLayout extends FrameLayout {
    /**
     * Title colours for the selected tab and for the others; these are fixed, not configurable.
     */
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF999999;

    private final LinearLayout tabsContainer;
    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private int currentTab;
    private IndexListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTabData(List<? extends CustomTabEntity> tabData) {
        tabs.clear();
        tabs.addAll(tabData);
        // The old views are removed and rebuilt from scratch, so badge counts set through showMsg
        // do not survive a new call.
        tabsContainer.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < tabs.size(); i++) {
            CustomTabEntity entity = tabs.get(i);
            FrameLayout tab = new FrameLayout(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            // The icon is hidden only when both icons are 0; a tab with just one icon keeps its
            // 24dp slot in both states.
            if (entity.getTabSelectedIcon() == 0 && entity.getTabUnselectedIcon() == 0) {
                icon.setVisibility(View.GONE);
            }
            content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(context);
            title.setText(entity.getTabTitle());
            title.setGravity(Gravity.CENTER);
            // Titles are 15sp when the icon is hidden and 11sp under an icon.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, icon.getVisibility() == View.GONE ? 15 : 11);
            content.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tab.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // This badge is child 1 of the tab frame, and showMsg relies on that position.
            TextView badge = new TextView(context);
            badge.setTextColor(0xFFFFFFFF);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable round = new GradientDrawable();
            round.setColor(0xFFE53935);
            round.setCornerRadius(dp(8));
            badge.setBackground(round);
            badge.setVisibility(View.GONE);
            LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The badge is placed at top centre and then shifted 20dp right, so its centre sits
            // 20dp right of the tab's centre.
            badgeParams.leftMargin = dp(20);
            badgeParams.topMargin = dp(2);
            tab.addView(badge, badgeParams);

            // Copied into a final local so each listener keeps its own tab's index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab that is already selected still notifies the listener.
                    setCurrentTab(index);
                    if (listener != null) {
                        listener.onIndexChanged(index);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps an old selection past the end of the new list from pointing at no tab: a 4-tab
        // layout on tab 3 that is given 2 tabs falls back to tab 0.
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(IndexListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        // Any int is stored; an index outside 0 to tab count minus 1 leaves no tab selected, and
        // the listener is not called from here.
        this.currentTab = currentTab;
        updateTabs();
    }

    /** Shows num on the tab at position as a red count; 0 or less hides it. */
    public void showMsg(int position, int num) {
        // Ignores out-of-range positions, including any call made before setTabData.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        TextView badge = (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
        if (num > 0) {
            // Counts above 99 are capped in the text: 150 shows as 99+.
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabs.get(i);
            LinearLayout content = (LinearLayout) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            ImageView icon = (ImageView) content.getChildAt(0);
            TextView title = (TextView) content.getChildAt(1);
            int iconRes = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // An icon of 0 leaves the image view unchanged, so the last icon set stays visible.
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            // Sets the selected state on the tab frame, so state-list backgrounds on it follow the
            // selection.
            tabsContainer.getChildAt(i).setSelected(selected);
        }
    }
}
