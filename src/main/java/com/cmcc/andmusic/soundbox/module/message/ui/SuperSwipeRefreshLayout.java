/*
 * Lays out a header above and a footer below one scrolling child, both hidden until a drag reveals
 * them. onInterceptTouchEvent decides whether a vertical drag is a pull (target at its top) or a
 * push (target at its bottom). onTouchEvent then turns finger travel into pullDistance or
 * pushDistance. onLayout reads those two distances to place the header, the footer and,
 * optionally, the target. animateTo moves the distances smoothly when a drag ends or when the
 * owner changes refreshing or loadingMore, and those two flags decide where the edges rest.
 */
package com.cmcc.andmusic.soundbox.module.message.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

/**
 * Swipe container for one scrolling child (the target). Pulling the target down at its top
 * opens the header; letting go past the header height refreshes. Pushing it up at its bottom
 * opens the footer and, past the footer height, loads more. The owner closes either with
 * {@link #setRefreshing(boolean)} and {@link #setLoadMore(boolean)}.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * onRefresh runs once per release past the header height, after the layout has already
     * switched to refreshing.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        /** Called while pulling when crossing the refresh threshold: true means releasing refreshes. */
        default void onPullStateChanged(boolean enable) {
        }
    }

    /**
     * Only a set listener can start a push: without one, startDragIfNeeded never begins it.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        /** Called while pushing when crossing the load threshold: true means releasing loads. */
        default void onPushStateChanged(boolean enable) {
        }
    }

    /**
     * Halves finger travel: a 40 px move changes pullDistance or pushDistance by 20 px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Wrappers that hold the custom or default header and footer. They are always the first two
     * children, which getTarget and getChildDrawingOrder rely on.
     */
    private final FrameLayout headContainer;
    private final FrameLayout footContainer;
    private View target;
    private TextView defaultHeaderText;
    private TextView defaultFooterText;

    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    /**
     * When true, the target moves with the opened header or footer; when false, it stays put and
     * they are drawn over it.
     */
    private boolean targetScrollWithLayout = true;
    private boolean loadMoreEnabled = true;
    /**
     * While refreshing or loadingMore is set, no new pull or push can start, and onLayout rests
     * the matching edge open.
     */
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * How far, in pixels, the header and footer are open; both stay at zero or above and drive
     * onLayout.
     */
    private float pullDistance;
    private float pushDistance;
    /**
     * Whether the current drag has passed its threshold; kept so listeners and text are told only
     * of changes.
     */
    private boolean pullBeyond;
    private boolean pushBeyond;

    /**
     * Finger travel in pixels from the down point that must be passed before a drag counts.
     */
    private final int touchSlop;
    /**
     * downY is where the gesture began and is used for the slop test; lastY is the previous move
     * and is used for the per-event delta.
     */
    private float downY;
    private float lastY;
    /**
     * beingPulled and beingPushed exclude each other: startDragIfNeeded sets at most one, and the
     * set one is cleared on down, up and cancel.
     */
    private boolean beingPulled;
    private boolean beingPushed;
    /**
     * Only one animation runs at a time: animateTo cancels the previous one, and onLayout leaves
     * the distances alone while it runs.
     */
    private ValueAnimator animator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headContainer = new FrameLayout(context);
        footContainer = new FrameLayout(context);
        // The wrappers are added in the constructor, before any children from XML, so they take
        // indices 0 and 1.
        addView(headContainer);
        addView(footContainer);
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * A null view leaves the current header in place. The view is first taken from any previous
     * parent, since a view can have only one parent. It then fills the header width at its own
     * height, and that height becomes the refresh threshold.
     */
    public void setHeaderView(View child) {
        if (child == null) {
            return;
        }
        headContainer.removeAllViews();
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        headContainer.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Works like setHeaderView for the footer; the footer's height becomes the load threshold.
     */
    public void setFooterView(View child) {
        if (child == null) {
            return;
        }
        footContainer.removeAllViews();
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        footContainer.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A plain header: one line of text that follows the pull state. */
    public View getDefaulHeader() {
        // Created once and reused, so its text follows the pull state from then on; it is seen
        // only once it is passed to setHeaderView.
        if (defaultHeaderText == null) {
            defaultHeaderText = createDefaultText(R.string.pull_to_refresh);
        }
        return defaultHeaderText;
    }

    /** A plain footer: one line of text that follows the push state. */
    public View getDefaulFooter() {
        // Created once and reused; setLoadMore and pushes update its text.
        if (defaultFooterText == null) {
            defaultFooterText = createDefaultText(R.string.pullup_to_load);
        }
        return defaultFooterText;
    }

    private TextView createDefaultText(int textId) {
        TextView text = new TextView(getContext());
        // 16 dp in pixels, rounded: at density 2.0 this is 32.5, cast to 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        text.setPadding(0, pad, 0, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF999999);
        text.setText(textId);
        return text;
    }

    public void setHeaderViewBackgroundColor(int color) {
        headContainer.setBackgroundColor(color);
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Animates the header open or closed while the footer stays where loadingMore puts it. A
     * release past the threshold also starts a refresh through this call with true.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (defaultHeaderText != null) {
            defaultHeaderText.setText(refreshing ? R.string.refreshing : R.string.pull_to_refresh);
        }
        animateTo(refreshing ? headContainer.getMeasuredHeight() : 0, loadingMore ? footContainer.getMeasuredHeight() : 0);
    }

    /**
     * Mirror of setRefreshing for the footer; the header keeps the place that refreshing gives it.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        if (defaultFooterText != null) {
            defaultFooterText.setText(loadMore ? R.string.loading : R.string.pullup_to_load);
        }
        animateTo(refreshing ? headContainer.getMeasuredHeight() : 0, loadMore ? footContainer.getMeasuredHeight() : 0);
    }

    /**
     * A cached target is dropped once it is no longer a child here. The first child that is
     * neither wrapper then becomes the target, or null when there is none.
     */
    private View getTarget() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headContainer && child != footContainer) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Direction -1 asks whether the content can move up (target not at its top); 1 asks whether it
     * can move down (target not at its bottom).
     */
    private boolean canScroll(int direction) {
        View t = getTarget();
        if (t == null) {
            return false;
        }
        if (ViewCompat.canScrollVertically(t, direction)) {
            return true;
        }
        // A target that does not scroll itself, such as a wrapper, counts as scrollable when any
        // visible direct child can.
        if (t instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) t;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && ViewCompat.canScrollVertically(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout, or one with no target, never takes the gesture, so touches go to the
        // children.
        if (!isEnabled() || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down records the start and clears any previous drag. It is not intercepted, so
                // the target still gets taps and its own scrolling.
                downY = lastY = ev.getY();
                beingPulled = false;
                beingPushed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            default:
                break;
        }
        // Returning true once a drag starts sends a cancel to the children and routes the rest of
        // the gesture to onTouchEvent.
        return beingPulled || beingPushed;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        // Positive dy means a downward move. With a slop of 16, a 20 px move down at the top
        // starts a pull, and a 20 px move up at the bottom starts a push.
        float dy = ev.getY() - downY;
        // A pull is refused while refreshing, while loading, or while the footer is still open, so
        // the two edges are never dragged together.
        if (dy > touchSlop && !refreshing && !loadingMore && pushDistance == 0 && !canScroll(-1)) {
            beingPulled = true;
            // lastY restarts here so the slop already travelled is not added to the distance.
            lastY = ev.getY();
        } else if (dy < -touchSlop && loadMoreEnabled && pushListener != null && !refreshing && !loadingMore
                && !canScroll(1)) {
            beingPushed = true;
            lastY = ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                beingPulled = false;
                beingPushed = false;
                // Taking the down event here keeps the gesture coming when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A gesture that reaches this point without a drag, because no child took it, can
                // still start one.
                if (!beingPulled && !beingPushed) {
                    startDragIfNeeded(ev);
                    return true;
                }
                // Scaled delta since the last move; downward travel is positive.
                float dy = (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                if (beingPulled) {
                    // Clamped at zero: moving back past the start closes the header but never
                    // gives it a negative distance.
                    pullDistance = Math.max(0, pullDistance + dy);
                    // The threshold is the header's measured height: with a 100 px header, 200 px
                    // of finger travel reaches it.
                    boolean beyond = pullDistance >= headContainer.getMeasuredHeight();
                    if (beyond != pullBeyond) {
                        pullBeyond = beyond;
                        if (defaultHeaderText != null) {
                            defaultHeaderText.setText(beyond ? R.string.release_to_refresh : R.string.pull_to_refresh);
                        }
                        if (pullListener != null) {
                            pullListener.onPullStateChanged(beyond);
                        }
                    }
                    // Layout reads pullDistance, so a new layout moves the header and the target.
                    requestLayout();
                } else if (beingPushed) {
                    // Subtracting turns upward travel into a growing pushDistance: a 30 px move up
                    // gives dy of -15 and adds 15.
                    pushDistance = Math.max(0, pushDistance - dy);
                    boolean beyond = pushDistance >= footContainer.getMeasuredHeight();
                    if (beyond != pushBeyond) {
                        pushBeyond = beyond;
                        if (defaultFooterText != null) {
                            defaultFooterText.setText(beyond ? R.string.release_to_load : R.string.pullup_to_load);
                        }
                        if (pushListener != null) {
                            pushListener.onPushStateChanged(beyond);
                        }
                    }
                    requestLayout();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingPulled) {
                    beingPulled = false;
                    // Only a real lift past the threshold refreshes. A cancel or a short pull
                    // slides the header closed and leaves the footer as it is.
                    if (pullBeyond && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        pullBeyond = false;
                        // setRefreshing(true) starts opening the header to its full height before
                        // the listener is told.
                        setRefreshing(true);
                        if (pullListener != null) {
                            pullListener.onRefresh();
                        }
                    } else {
                        pullBeyond = false;
                        animateTo(0, pushDistance);
                    }
                } else if (beingPushed) {
                    beingPushed = false;
                    // The same rule holds for the footer: it loads only on a lift past its height.
                    if (pushBeyond && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        pushBeyond = false;
                        setLoadMore(true);
                        if (pushListener != null) {
                            pushListener.onLoadMore();
                        }
                    } else {
                        pushBeyond = false;
                        // Closes the footer and keeps the header's current distance.
                        animateTo(pullDistance, 0);
                    }
                }
                return true;
            default:
                // Other actions, such as a second pointer, are consumed with no effect.
                return true;
        }
    }

    /**
     * Cancelling first stops an older animation from writing the distances alongside this one.
     */
    private void animateTo(final float pullTarget, final float pushTarget) {
        if (animator != null) {
            animator.cancel();
        }
        final float pullStart = pullDistance;
        final float pushStart = pushDistance;
        // Already at the targets, so only a layout is needed, which also applies the resting
        // positions.
        if (pullStart == pullTarget && pushStart == pushTarget) {
            requestLayout();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A linear blend over 200 ms: going from 120 toward 60, at f = 0.5 pullDistance is
                // 90.
                float f = (Float) animation.getAnimatedValue();
                pullDistance = pullStart + (pullTarget - pullStart) * f;
                pushDistance = pushStart + (pushTarget - pushStart) * f;
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The header and footer get the full width and an unbounded height, so each takes its
        // natural height, which serves as both its open size and its threshold.
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int edgeHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headContainer.measure(edgeWidthSpec, edgeHeightSpec);
        footContainer.measure(edgeWidthSpec, edgeHeightSpec);
        View t = getTarget();
        if (t != null) {
            // The target exactly fills the area inside the padding, whatever its own layout params
            // say; the header and footer ignore padding.
            t.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        // Takes the offered sizes as they are, whatever the spec modes.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Outside a drag or an animation the header and footer rest open while refreshing or
        // loading, and closed otherwise.
        if (!beingPulled && !beingPushed && (animator == null || !animator.isRunning())) {
            pullDistance = refreshing ? headContainer.getMeasuredHeight() : 0;
            pushDistance = loadingMore ? footContainer.getMeasuredHeight() : 0;
        }
        // Distances are truncated to whole pixels.
        int pull = (int) pullDistance;
        int push = (int) pushDistance;
        // The header hangs above the top edge by its own height and slides down with the pull: a
        // height of 100 and a pull of 40 place it from -60 to 40.
        headContainer.layout(0, pull - headContainer.getMeasuredHeight(), width, pull);
        // The footer starts just below the bottom edge and rises with the push.
        footContainer.layout(0, height - push, width, height - push + footContainer.getMeasuredHeight());
        View target = getTarget();
        if (target != null) {
            // A pull of 40 with no push moves the target 40 px down; a push of 30 moves it 30 px
            // up.
            int offset = targetScrollWithLayout ? pull - push : 0;
            int left = getPaddingLeft();
            int top = getPaddingTop() + offset;
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
    }

    /**
     * With three children (header, footer, target), drawing steps 0, 1 and 2 map to indices 2, 0
     * and 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The header and footer (the first two children) are drawn above the target.
        return i < childCount - 2 ? i + 2 : i - (childCount - 2);
    }
}
