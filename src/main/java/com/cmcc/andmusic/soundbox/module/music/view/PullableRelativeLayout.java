/*
 * A RelativeLayout that answers pull-to-refresh checks from two public flags, both off by default.
 * An enclosing pull container can pull it down or up only once the owner turns on the matching
 * flag. No scroll position or child layout is consulted, so the answer does not change as content
 * moves.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.NestedScrollChecker;

public class PullableRelativeLayout extends RelativeLayout implements NestedScrollChecker
{
    public boolean pullDownEnabled = false;
    public boolean pullUpEnabled = false;

    public PullableRelativeLayout( Context context )
    {
        super( context );
    }

    public PullableRelativeLayout( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public PullableRelativeLayout( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public final boolean canPullDown()
    {
        return pullDownEnabled;
    }

    @Override
    public final boolean canPullUp()
    {
        return pullUpEnabled;
    }
}
