/*
 * A ScrollView that takes over vertical drags from its children once the finger has moved past the
 * touch slop. It also tracks its scroll position after a finger lift by polling. For a
 * pull-to-refresh container, it reports that it can be pulled down only at the top and can never
 * be pulled up. onInterceptTouchEvent records the down point and compares later moves with it.
 * onTouchEvent records the scroll offset and, on ACTION_UP, starts the handler loop that keeps
 * re-checking until the offset settles.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.NestedScrollChecker;

public class MyScrollView extends ScrollView implements NestedScrollChecker
{
    /**
     * The offset from the last touch event or polling pass; the handler compares the current
     * offset against it to tell whether a fling is still moving the content.
     */
    private int lastScrollY;
    private OnScrollListener scrollListener;
    private int downX;
    private int downY;
    /**
     * The distance in pixels a move must exceed before it counts as a drag; every constructor sets
     * it from the platform's scaled touch slop.
     */
    private int touchSlop;

    public MyScrollView( Context context )
    {
        this( context, null );
        touchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
    }

    public MyScrollView( Context context, AttributeSet attributeSet )
    {
        this( context, attributeSet, 0 );
        touchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
    }

    public MyScrollView( Context context, AttributeSet attributeSet, int style )
    {
        super( context, attributeSet, style );
        touchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
    }

    /**
     * 设置滚动接口
     */
    public void setOnScrollListener( OnScrollListener onScrollListener )
    {
        scrollListener = onScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev )
    {
        // The raw action is compared, so multi-touch pointer actions, which carry a pointer index,
        // match neither case and go straight to the superclass.
        switch ( ev.getAction() )
        {
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only vertical distance in raw screen coordinates is tested, so horizontal swipes
                // stay with the child; with a slop of 24 px, a move from y 500 to 530 is
                // intercepted and one to 520 is not.
                if ( Math.abs( moveY - downY ) > touchSlop )
                {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
        }

        return super.onInterceptTouchEvent( ev );
    }

    @Override
    public boolean onTouchEvent( MotionEvent ev )
    {
        if ( scrollListener != null )
        {
            lastScrollY = this.getScrollY();
        }
        switch ( ev.getAction() )
        {
            case MotionEvent.ACTION_UP:
                // The first check comes 5 ms after the lift, which catches a fling that keeps
                // scrolling after the finger leaves.
                scrollHandler.sendMessageDelayed( scrollHandler.obtainMessage(), 5 );
        }
        return super.onTouchEvent( ev );
    }

    // Keeps polling the scroll position every 5 ms until it stops changing
    private Handler scrollHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            int scrollY = MyScrollView.this.getScrollY();

            // Offsets of 300, 340 and 340 on three passes queue two more checks, and the loop ends
            // at the third because the value no longer changes.
            if ( lastScrollY != scrollY )
            {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed( scrollHandler.obtainMessage(), 5 );
            }
            if ( scrollListener != null )
            {
                OnScrollListener listener = scrollListener;
            }
        }
    };

    public interface OnScrollListener
    {
    }

    @Override
    public final boolean canPullDown()
    {
        // Only at the very top of the content may a downward pull pass to the enclosing container.
        return getScrollY() == 0;
    }

    @Override
    public final boolean canPullUp()
    {
        return false;
    }
}
