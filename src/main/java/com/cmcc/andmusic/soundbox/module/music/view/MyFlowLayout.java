/*
 * Lays children out left to right in rows, starting a new row when the next child would pass the
 * right padding. onMeasure and onLayout run the same wrap pass: measuring adds up the row heights
 * to get the layout's height, and layout places each child where that pass puts it. GONE children
 * take no space. Gaps between children and between rows come from XML attributes, which default to
 * 5dp, or from the setters.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.andmusic.res.Styleable;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DensityUtil;

public class MyFlowLayout extends ViewGroup {

    /**
     * Converted once through the application context when the class loads.
     */
    private static final int DEFAULT_HORIZONTAL_SPACING = DensityUtil.dipToPx(BaseApplication.getInstance(), (float) 5);
    private static final int DEFAULT_VERTICAL_SPACING = DensityUtil.dipToPx(BaseApplication.getInstance(), (float) 5);
    private int horizontalSpacing;
    private int verticalSpacing;
    
    /**
     * Built without attributes, both spacings stay 0 rather than the 5dp default.
     */
    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Entries 0 and 1 of Styleable.FlowLayout are read as horizontal and vertical spacing;
        // recycle in finally releases the array even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FlowLayout);

        try {
            horizontalSpacing = a.getDimensionPixelSize(0, DEFAULT_HORIZONTAL_SPACING);
            verticalSpacing = a.getDimensionPixelSize(1, DEFAULT_VERTICAL_SPACING);
        } finally {
            a.recycle();
        }
    }
    
    /**
     * Takes effect on the next measure and layout; no relayout is requested here.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }
    
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is all the width the parent allows, not the children's total, and rows wrap
        // against it.
        int widthSize = resolveSize(0, widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int childLeft = paddingLeft; //标记当前摆放控件的开始摆放位置
        int childTop = paddingTop; //标记当前摆放控件的顶部位置
        int lineHeight = 0; //标记行的高度
 
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Row height grows before the wrap test, so a taller child that wraps also counts for
            // the row it leaves; e.g. a row 40 tall and a 60-tall child that wraps move childTop
            // down by the spacing plus 60.
            lineHeight = Math.max(childHeight, lineHeight);

            // A child wraps when its right edge plus the right padding exceeds the width; spacing
            // after the last child of a row is not counted.
            if (childLeft + childWidth + paddingRight > widthSize) { //换行
                childLeft = paddingLeft;
                childTop += verticalSpacing + lineHeight;
                lineHeight = childHeight;
            }
            childLeft += childWidth + horizontalSpacing;
        }

        // 加上padding
        int width = widthSize;
        // Height is the last row's top plus its height plus the bottom padding, then fitted to the
        // height spec.
        int height = resolveSize(childTop + lineHeight + paddingBottom, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given, which matches onMeasure only when that equals
        // the measured width.
        int widthSize = r - l;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int childLeft = paddingLeft; //标记当前摆放控件的开始摆放位置
        int childTop = paddingTop; //标记当前摆放控件的顶部位置
        int lineHeight = 0; //标记行的高度
 
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            lineHeight = Math.max(childHeight, lineHeight);

            if (childLeft + childWidth + paddingRight > widthSize) { //换行
                childLeft = paddingLeft;
                childTop += verticalSpacing + lineHeight;
                lineHeight = childHeight;
            }
            // Children keep the sizes measured in onMeasure and are not measured again here.
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft += childWidth + horizontalSpacing;
        }
    }
}
