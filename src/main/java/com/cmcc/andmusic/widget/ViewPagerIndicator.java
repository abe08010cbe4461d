/*
 * Draws a centred row of dots. setItemCount sets the number of dots, and the pager given to
 * setViewPager decides which one is highlighted. The width it asks for depends on the item count,
 * so setItemCount both re-measures and redraws. A page change only redraws, through the listener
 * registered on the pager.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.cmcc.andmusic.R;

/**
 * Row of dots under a pager, one per item; the dot of the pager's current item (modulo the item
 * count, for pagers that loop) is highlighted.
 */
public class ViewPagerIndicator extends View {
    private ViewPager viewPager;
    private int itemCount;
    private final Drawable normalDot;
    private final Drawable selectedDot;
    private final int dotSize;
    private final int dotSpacing;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = (int) (6 * density + 0.5f);
        dotSpacing = (int) (6 * density + 0.5f);
        normalDot = ContextCompat.getDrawable(context, R.drawable.view_pager_default);
        selectedDot = ContextCompat.getDrawable(context, R.drawable.view_pager_selector);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // A page selection only forces a redraw; onDraw reads the pager's current item itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // Needed because the width onMeasure computes depends on itemCount.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 items and 6dp dots at density 3 (18px each), this is 5*18 + 4*18 = 162px plus
        // horizontal padding; 0 items give just the padding.
        int width = itemCount * dotSize + Math.max(0, itemCount - 1) * dotSpacing + getPaddingLeft() + getPaddingRight();
        int height = dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single item needs no indicator.
        if (itemCount <= 1) {
            return;
        }
        // The modulo maps looping pagers onto real items: current item 13 with 5 items lights dot
        // 3. With no pager set, the first dot is lit.
        int current = viewPager != null ? viewPager.getCurrentItem() % itemCount : 0;
        int total = itemCount * dotSize + (itemCount - 1) * dotSpacing;
        // Centres the dots within the view's full width and height.
        int left = (getWidth() - total) / 2;
        int top = (getHeight() - dotSize) / 2;
        for (int i = 0; i < itemCount; i++) {
            Drawable dot = i == current ? selectedDot : normalDot;
            int x = left + i * (dotSize + dotSpacing);
            dot.setBounds(x, top, x + dotSize, top + dotSize);
            dot.draw(canvas);
        }
    }
}
