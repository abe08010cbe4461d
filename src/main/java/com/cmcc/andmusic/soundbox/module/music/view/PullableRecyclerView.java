/*
 * A RecyclerView that tells a pull-to-refresh container when it may be pulled. It can be pulled
 * down only if its per-instance flag is on and the list shows its very first item at the top. It
 * can be pulled up only if a class-wide flag is on and the list is scrolled to its end. The
 * pull-up test is a static helper, so other RecyclerViews can be checked by the same rule.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.NestedScrollChecker;

public class PullableRecyclerView extends RecyclerView implements NestedScrollChecker
{
    public boolean pullDownEnabled = false;
    /**
     * Because this field is static, setting it turns pull-up on or off for every instance at once,
     * and for any list checked through isAtBottom.
     */
    public static boolean globalPullUpEnabled = false;

    public PullableRecyclerView( Context context )
    {
        super( context );
    }

    public PullableRecyclerView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public PullableRecyclerView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public final boolean canPullDown()
    {
        if ( pullDownEnabled )
        {
            if ( getChildCount() == 0 )
            {
                return false;
            }
            // A top at zero or below the edge alone is not enough, since a later item can line up
            // exactly with the top edge; the layout manager's first visible position must also be
            // 0.
            if ( getChildAt( 0 ).getTop() >= 0 )
            {
                if ( getLayoutManager() instanceof LinearLayoutManager )
                {
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
                    int iFirstVisiablePos = mLinearLayoutManager.findFirstVisibleItemPosition();
                    if ( iFirstVisiablePos == 0 )
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if ( getLayoutManager() instanceof GridLayoutManager )
                {
                    GridLayoutManager gm = (GridLayoutManager) this.getLayoutManager();
                    int iFirstVisiablePos = gm.findFirstVisibleItemPosition();
                    if ( iFirstVisiablePos == 0 )
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            // Any other layout manager, or a first child pushed above the top edge, gives false.
            return false;
        }
        else
        {
            return false;
        }
    }

    public static boolean isAtBottom( RecyclerView view )
    {
        // Extent plus offset reaching the range means the visible window touches the end of the
        // content; range 2000, extent 800 and offset 1200 give 2000 ≥ 2000, so true. An empty list
        // never counts as at the bottom.
        return globalPullUpEnabled && view.getChildCount() != 0 && ( view.computeVerticalScrollExtent()
            + view.computeVerticalScrollOffset() >= view.computeVerticalScrollRange() );
    }

    @Override
    public final boolean canPullUp()
    {
        // RecyclerView 最后一条可见
        return isAtBottom( this );
    }
}
