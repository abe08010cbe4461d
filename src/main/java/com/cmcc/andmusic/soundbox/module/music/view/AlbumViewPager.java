/*
 * A ViewPager that stops its parent from intercepting a gesture when the pager has more than one
 * child. It also records where the finger went down, so that a release less than 5 pixels from
 * that point is consumed after normal pager handling.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AlbumViewPager extends ViewPager{
    public AlbumViewPager(Context context){
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Set on each ACTION_DOWN and compared against on ACTION_UP.
     */
    PointF downPoint = new PointF();
    OnSingleTouchListener singleTouchListener;

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        switch(ev.getAction()){
        case MotionEvent.ACTION_DOWN:
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            // With one child or none there is nothing to swipe between, so the parent may still
            // intercept.
            if (this.getChildCount() > 1) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_UP:
            // a release that barely moved from the down point is consumed here
            if (PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y) < 5) {
                // The pager still handles the release; only the return value is forced to true.
                super.onTouchEvent(ev);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
        this.singleTouchListener = onSingleTouchListener;
    }
    public interface OnSingleTouchListener{

    }
}
