/*
 * A LinearLayout that answers pull-to-refresh checks from two public flags, both off by default.
 * An enclosing pull container can pull it down or up only after the owner turns on the matching
 * flag. Unlike the list and scroll variants, it looks at no scroll position.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.NestedScrollChecker;

public class PullableLinearLayout extends LinearLayout implements NestedScrollChecker
{
    public boolean pullDownEnabled = false;
    public boolean pullUpEnabled = false;

    public PullableLinearLayout( Context context )
    {
        super( context );
    }

    public PullableLinearLayout( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public PullableLinearLayout( Context context, AttributeSet attrs, int defStyleAttr )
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
