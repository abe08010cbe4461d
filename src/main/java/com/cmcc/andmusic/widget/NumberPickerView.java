/*
 * Renders the wheel from a float position rather than a pixel offset: drawing places each value at
 * its distance from position times the row height, touch moves position directly, and release
 * animates it to a whole value through animateTo. Only when an animation ends does settle round
 * the position and call the listener, and only if the value differs from settledValue, so setValue
 * and refresh update the selection silently. The range fields are public, which is why refresh
 * re-clamps after direct writes.
 */
package com.cmcc.andmusic.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * Vertical wheel picker of the integers minDate..maxDate. The selected value sits in the middle
 * row; a drag or fling scrolls the wheel and the listener hears the value it settles on. With
 * displayedValues set, row v shows displayedValues[v - minDate] instead of the number.
 */
public class NumberPickerView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(NumberPickerView picker, int newVal);
    }

    /**
     * The inner height is split into this many rows by itemHeight, and the middle one, the third,
     * holds the selection.
     */
    private static final int VISIBLE_ROWS = 5;

    /** Lowest and highest value; after setting them directly, call {@link #refresh()}. */
    public int minDate = 0;
    public int maxDate = 0;
    /** Texts shown for the values, from minDate on; null shows the numbers. */
    public String[] displayedValues;

    /** Continuous wheel position: the value in the middle row, with the fraction scrolled past it. */
    private float position;
    /**
     * The last value reported or set; settle compares against it to skip repeat callbacks, and
     * getContentByCurrValue reads it rather than position, so a half-scrolled wheel still returns
     * the old value.
     */
    private int settledValue;
    private OnValueChangedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float downY;
    private float lastY;
    /**
     * Set once the finger moves beyond touchSlop from the down point; until then a release counts
     * as a tap.
     */
    private boolean dragged;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        // At least one pixel wide, so the selection lines still show on low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, density));
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int minValue) {
        minDate = minValue;
        refresh();
    }

    public void setMaxValue(int maxValue) {
        maxDate = maxValue;
        refresh();
    }

    /** Shows value in the middle row at once, without telling the listener. */
    public void setValue(int value) {
        // Stopping any animation first keeps its end handler from overwriting the new position and
        // calling the listener.
        stopAnimation();
        // With range 1..12, setValue(20) shows 12 and settledValue becomes 12.
        position = clamp(value);
        settledValue = Math.round(position);
        invalidate();
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        refresh();
    }

    /** Takes new texts and makes the range 0..values.length - 1 to match them. */
    public void refreshDisplayedValues(String[] values) {
        displayedValues = values;
        minDate = 0;
        // An empty array gives maxDate -1, below minDate 0, which clamp, onDraw and onTouchEvent
        // treat as an empty picker.
        maxDate = values == null ? 0 : values.length - 1;
        refresh();
    }

    /** Applies minDate, maxDate and displayedValues after they were set directly. */
    public void refresh() {
        // While an animation runs, its end handler sets the final position, so refresh only
        // redraws; otherwise the position snaps to the nearest whole value inside the new range.
        if (animator == null || !animator.isRunning()) {
            position = clamp(Math.round(position));
            settledValue = Math.round(position);
        }
        invalidate();
    }

    /** The text of the selected row. */
    public String getContentByCurrValue() {
        // settledValue is clamped again in case the range changed after it was set. With
        // displayedValues {"Jan", "Feb"} and minDate 1, value 2 gives "Feb"; an index outside the
        // array gives null here, not the empty text that drawing uses.
        int value = Math.round(clamp(settledValue));
        if (displayedValues != null) {
            int index = value - minDate;
            return index >= 0 && index < displayedValues.length ? displayedValues[index] : null;
        }
        return String.valueOf(value);
    }

    /** Scrolls the wheel to value and tells the listener when it is there. */
    public void scrollToValue(int value) {
        animateTo(clamp(value));
    }

    /**
     * An inverted range collapses to minDate, so callers get a usable value even with no items.
     */
    private float clamp(float value) {
        if (maxDate < minDate) {
            return minDate;
        }
        return Math.max(minDate, Math.min(maxDate, value));
    }

    private float itemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the height is 0, so the row height falls back to 36 dp, the same
        // row height onMeasure asks for.
        return height > 0 ? height / (float) VISIBLE_ROWS : 36 * density;
    }

    private String textOf(int value) {
        if (displayedValues != null) {
            int index = value - minDate;
            return index >= 0 && index < displayedValues.length ? displayedValues[index] : "";
        }
        return String.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp wide and five 36 dp rows tall plus padding; resolveSize lets an exact or
        // at-most spec from the parent override that.
        int width = resolveSize((int) (80 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (VISIBLE_ROWS * 36 * density) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxDate < minDate) {
            return;
        }
        float itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2, linePaint);
        // Covers the visible rows plus one more on each side, so rows sliding in at the edges are
        // drawn. For position 7.4 it walks 4 through 11, skipping values outside the range.
        int first = (int) Math.floor(position) - VISIBLE_ROWS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ROWS / 2 + 1;
        for (int value = first; value <= last; value++) {
            if (value < minDate || value > maxDate) {
                continue;
            }
            float distance = value - position;
            float y = centerY + distance * itemHeight;
            // The middle row is large and dark; rows fade and shrink away from it.
            float near = Math.max(0f, 1f - Math.abs(distance) / (VISIBLE_ROWS / 2f + 0.5f));
            // near is 1 at the center and falls to 0 at 2.5 rows away: the middle row is 20 dp and
            // black, a row one away is about 18 dp with grey 51, and two away about 15 dp with
            // grey 122.
            textPaint.setTextSize((14 + 6 * near) * density);
            int grey = (int) (0x99 * (1f - near));
            textPaint.setColor(Color.rgb(grey, grey, grey));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centers the glyphs on y instead of resting
            // them on the baseline.
            canvas.drawText(textOf(value), centerX, y - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch go to views underneath.
        if (!isEnabled() || maxDate < minDate) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag once the wheel
                    // has the down event.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // The slop is measured from the down point, but lastY follows every move, so once
                // dragging starts only movement after that point scrolls the wheel.
                if (!dragged && Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Dragging down brings the smaller values into the middle.
                    position -= (y - lastY) / itemHeight;
                    // Allows half a row of overscroll past either end during the drag; the release
                    // snaps back inside the range.
                    position = Math.max(minDate - 0.5f, Math.min(maxDate + 0.5f, position));
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float target;
                if (dragged) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    target = position;
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // A fling carries on by a quarter second of its speed: at -2000 px/s with
                        // 50 px rows the target rises by 10 values.
                        target -= velocity * 0.25f / itemHeight;
                    }
                } else {
                    // A tap on a row above or below the middle moves that row to the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // A tap 1.6 rows below the center rounds to 2 and targets the value two
                    // higher.
                    target = position + Math.round((event.getY() - centerY) / itemHeight);
                }
                recycleTracker();
                // Clamping, then rounding, then clamping again makes the wheel always settle on a
                // whole value inside the range, even after a fling far past an end.
                animateTo(clamp(Math.round(clamp(target))));
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                // A cancelled gesture gives no release speed or tap point, so the wheel only snaps
                // to the nearest value.
                animateTo(clamp(Math.round(position)));
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            // Listeners go before cancel, because cancel also fires onAnimationEnd, which would
            // otherwise jump to the old target and call settle.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(final float target) {
        stopAnimation();
        final float start = position;
        animator = ValueAnimator.ofFloat(start, target);
        // The duration grows 60 ms per row travelled from a base of 150 ms and is capped at 600: a
        // 3-row move takes 330 ms, and moves of 7.5 rows or more take 600.
        animator.setDuration((long) Math.min(600, 150 + 60 * Math.abs(target - start)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing animator before settle lets code run from the listener see the wheel as
                // idle, and setting position to target removes any rounding left from the last
                // frame.
                animator = null;
                position = target;
                invalidate();
                settle();
            }
        });
        animator.start();
    }

    private void settle() {
        // Only a change from settledValue reaches the listener, so snapping back to the same value
        // after a short drag stays silent.
        int value = Math.round(position);
        if (value != settledValue) {
            settledValue = value;
            if (listener != null) {
                listener.onValueChanged(this, value);
            }
        }
    }
}
