/*
 * A view that draws a faint full circle with a quarter arc on top, and turns the arc by feeding a
 * ValueAnimator's angle into onDraw. startLoading shows the view and starts an animator if none is
 * running. stopLoading and onDetachedFromWindow cancel and drop the animator, and stopLoading also
 * hides the view. The ring fits the smaller side of the view, is centred, and is inset by half the
 * stroke width.
 */
package com.cmcc.andmusic.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Spinning ring shown while a track loads: startLoading shows it turning, stopLoading stops and
 * hides it.
 */
public class RingLoading extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public RingLoading(Context context) {
        this(context, null);
    }

    public RingLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, shared by both paints so that the arc covers the track exactly.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // White at alpha 0x33, about 20 percent, for the track; the arc is opaque white.
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        // A second call while the ring is spinning only sets visibility, so the spin never
        // restarts or doubles.
        if (animator == null) {
            // 0 to 360 degrees in 1000 ms, linear and repeating forever: one even turn per second.
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public void stopLoading() {
        if (animator != null) {
            // Cancelling and dropping the animator lets the next startLoading build a fresh one.
            animator.cancel();
            animator = null;
        }
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40 dp is the wanted size; resolveSize gives way to an exact size or a smaller limit from
        // the parent.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Example: a 120 by 80 view with a 6 px stroke gives size 80 and bounds from 23,3 to
        // 97,77, so the stroke stays inside the view.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(bounds, trackPaint);
        // Subtracting 90 moves angle 0 to the top of the ring, and the arc sweeps 90 degrees
        // clockwise from there.
        canvas.drawArc(bounds, angle - 90, 90, false, arcPaint);
    }
}
