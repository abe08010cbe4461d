/*
 * Draws the theme's list divider drawable between RecyclerView items and reserves room for it
 * under each item. The constructor reads the platform listDivider attribute once and fixes the
 * orientation to 1, the vertical-list case. getItemOffsets adds the divider's intrinsic height
 * below every child, and onDraw paints the divider into exactly that gap, inset by 15 dp on both
 * sides. The other orientation branch places a divider to the right of each child, spanning the
 * parent's padded height.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.common.util.DensityUtil;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration
{

    /**
     * A one-element attribute array, so the divider is read back at index 0 of the styled
     * attributes.
     */
    private static final int ATTRS[] = { android.R.attr.listDivider };
    private Drawable divider;
    private int orientation;
    private Context context;

    public DividerItemDecoration( Context context )
    {
        this.context = context;
        final TypedArray styledAttributes = context.obtainStyledAttributes( ATTRS );
        divider = styledAttributes.getDrawable( 0 );
        // The TypedArray is recycled once read; the drawable stays held in the field.
        styledAttributes.recycle();
        orientation = 1;
    }

    @Override
    public final void onDraw( Canvas canvas, RecyclerView parent )
    {
        if ( orientation == 1 )
        {
            // If 15 dp comes to 45 px, a 1080 px list with no padding gets a line from x 45 to x
            // 1035.
            int padding = DensityUtil.dipToPx( context, 15 );
            final int left = parent.getPaddingLeft() + padding;
            final int right = parent.getWidth() - parent.getPaddingRight() - padding;

            final int childCount = parent.getChildCount();
            for ( int i = 0; i < childCount; i++ )
            {
                final View child = parent.getChildAt( i );
                RecyclerView mRecyclerView = new RecyclerView( parent.getContext() );
                final RecyclerView.LayoutParams params
                    = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starting below the child's bottom margin puts the divider in the gap
                // getItemOffsets added, and it is as tall as the drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds( left, top, right, bottom );
                divider.draw( canvas );
            }
        }
        else
        {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for ( int i = 0; i < childCount; i++ )
            {
                final View child = parent.getChildAt( i );
                final RecyclerView.LayoutParams params
                    = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicHeight();
                divider.setBounds( left, top, right, bottom );
                divider.draw( canvas );
            }
        }
    }

    @Override
    public final void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
    {
        if ( orientation == 1 )
        {
            // Only the bottom edge is offset, so the first item has no line above it and the last
            // item still gets one below.
            outRect.set( 0, 0, 0, divider.getIntrinsicHeight() );
        }
        else
        {
            outRect.set( 0, 0, divider.getIntrinsicWidth(), 0 );
        }
    }
}
