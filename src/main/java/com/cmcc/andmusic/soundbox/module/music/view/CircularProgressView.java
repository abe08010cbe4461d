/*
 * Draws a gray arc of 270 degrees that turns once a second, but only while the view is attached
 * and shown. The attach, detach and visibility callbacks all go through updateAnimation, which
 * builds one repeating ValueAnimator when both conditions hold and cancels and drops it otherwise.
 * Each animator update stores the angle and invalidates, and onDraw reads that angle.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate circular spinner: an arc that turns for as long as the view is shown.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * Current rotation in degrees, from 0 up to 360. The animator listener writes it and onDraw
     * reads it.
     */
    private float angle;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp wide. onDraw insets the arc by half of it so the round-capped stroke
        // stays inside the view.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF999999);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false when any ancestor is hidden, so hiding a parent also stops the
        // animator.
        if (isAttachedToWindow() && isShown()) {
            // The null check keeps repeated attach or visibility calls from starting a second
            // animator.
            if (animator == null) {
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
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets the next updateAnimation build a fresh animator; angle keeps
            // its last value, so the arc is redrawn where it stopped.
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 36 dp, for example 108 px at density 3. resolveSize returns it under
        // wrap_content, lowers it to an AT_MOST limit, or replaces it with an EXACTLY size.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The arc fits the largest centred square. For example, a 200x100 view with a 6 px stroke
        // gives size 100 and left 50+3=53, so bounds are 53..147 across and 3..97 down.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        // Canvas angle 0 points to 3 o'clock, so subtracting 90 starts the arc at the top when
        // angle is 0. The 270 degree sweep leaves a quarter-circle gap.
        canvas.drawArc(bounds, angle - 90, 270, false, paint);
    }
}
